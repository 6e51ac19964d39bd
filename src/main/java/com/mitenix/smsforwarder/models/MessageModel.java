/*
 * Holds one SMS message, which can be filled from raw SmsMessage parts, packed into WorkManager
 * Data with toData and rebuilt by the Data constructor, or moved through a Parcel. Its hashCode
 * uses the text, sender, type and the date rounded to 10 seconds, so copies stamped a few seconds
 * apart can hash alike.
 */
package com.mitenix.smsforwarder.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.SmsMessage;

import androidx.work.Data;

import java.util.ArrayList;

public class MessageModel implements Parcelable {
    String message = "";
    String number = "";
    String contactName;
    String numberTo;

    ArrayList<StatusForwardModel> statusForwardModels = new ArrayList<>();

    /**
     * Defaults to the moment of construction; the Parcel and Data constructors overwrite it.
     */
    long date = System.currentTimeMillis();
    long id = 0L;
    long sub = -1L;

    int type = 429;
    int countResend = 0;

    /**
     * These keys are shared by toData and the Data constructor, so both sides must use the same
     * strings.
     */
    public static final String KEY_CONTACT_NAME = "messageModel_contact_name";
    public static final String KEY_MESSAGE = "messageModel_message";
    public static final String KEY_FROM = "messageModel_from";
    public static final String KEY_TO = "messageModel_to";
    public static final String KEY_SUB = "messageModel_sub";
    public static final String KEY_TYPE = "messageModel_type";
    public static final String KEY_DATE = "messageModel_date";

    public MessageModel() {
    }

    public String getContactName() {
        return contactName;
    }

    public int getCountResend() {
        return countResend;
    }

    public Data toData() {
        Data.Builder builder = new Data.Builder();

        // Writes contact name, text, both numbers, sub, type and date; id and countResend are not
        // included, so a rebuilt model has id 0 and countResend 0.
        builder.putString(KEY_CONTACT_NAME, contactName);
        builder.putString(KEY_MESSAGE, message);
        builder.putString(KEY_FROM, number);
        builder.putString(KEY_TO, numberTo);
        builder.putLong(KEY_SUB, sub);
        builder.putInt(KEY_TYPE, type);
        builder.putLong(KEY_DATE, date);
        // Status rows are merged in by StatusForwardModel.toStorage and read back by
        // StatusForwardModel.fromStorage in the Data constructor.
        builder.putAll(StatusForwardModel.toStorage(statusForwardModels));

        return builder.build();
    }

    public long getDate() {
        return date;
    }

    public long getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getNumber() {
        return number;
    }

    public ArrayList<StatusForwardModel> getStatusForwardModels() {
        return statusForwardModels;
    }

    @Override
    public int hashCode() {
        int result = message != null ? message.hashCode() : 0;
        result = 31 * result + (number != null ? number.hashCode() : 0);
        // Rounds the date before hashing and folds its high 32 bits into the low ones, the usual
        // way to hash a long.
        result = 31 * result + (int) (roundTime(date) ^ (roundTime(date) >>> 32));
        result = 31 * result + type;
        return result;
    }

    public long getSub() {
        return sub;
    }

    public int getType() {
        return type;
    }

    public long roundTime(long millis) {
        // Rounds to the nearest 10000 ms: 12345 gives 1.2345, which rounds to 1, so the result is
        // 10000; 15000 gives 1.5, which Math.round takes up to 2, so the result is 20000.
        return Math.round(millis / 10000.0) * 10000L;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setCountResend(int countResend) {
        this.countResend = countResend;
    }

    public void setDate(long date) {
        // Stored rounded, so getDate returns a multiple of 10000 after this setter; the Data and
        // Parcel constructors assign date directly without rounding.
        this.date = roundTime(date);
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setFromSmsMessages(SmsMessage[] msgs) {
        // An empty array leaves number and message unchanged. Otherwise the sender comes from the
        // first part and the bodies are joined in array order, as for a multipart SMS.
        if (msgs.length >= 1) {
            setNumber(msgs[0].getDisplayOriginatingAddress());

            StringBuilder sb = new StringBuilder();

            for (SmsMessage msg : msgs) {
                sb.append(msg.getMessageBody());
            }

            this.message = sb.toString();
        }
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setNumberTo(String numberTo) {
        this.numberTo = numberTo;
    }

    public void setStatusForwardModels(ArrayList<StatusForwardModel> statusForwardModels) {
        this.statusForwardModels = statusForwardModels;
    }

    public void setSub(long sub) {
        this.sub = sub;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "MessageModel{" +
                "message='" + message + '\'' +
                ", number='" + number + '\'' +
                ", contact='" + contactName + '\'' +
                ", numberTo='" + numberTo + '\'' +
                ", date_receive=" + date +
                ", id=" + id +
                ", sub=" + sub +
                ", type=" + type +
                ", count_resend=" + countResend +
                ", statusForwardModels=" + statusForwardModels +
                ", hash = " + hashCode() +
                '}';
    }

    /*
        PARCELABLE
    */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is message, number, numberTo, contactName, date, id, sub, type, then the status
        // list, and the Parcel constructor reads in the same order. countResend is not written, so
        // it comes back as 0.
        dest.writeString(message);
        dest.writeString(number);
        dest.writeString(numberTo);
        dest.writeString(contactName);
        dest.writeLong(date);
        dest.writeLong(id);
        dest.writeLong(sub);
        dest.writeInt(type);

        dest.writeList(statusForwardModels);
    }

    public MessageModel(Data data) {
        contactName = data.getString(KEY_CONTACT_NAME);
        message = data.getString(KEY_MESSAGE);
        number = data.getString(KEY_FROM);
        numberTo = data.getString(KEY_TO);
        // Missing keys fall back to 0 for sub and type and to the current time for date.
        sub = data.getLong(KEY_SUB, 0L);
        type = data.getInt(KEY_TYPE, 0);
        date = data.getLong(KEY_DATE, System.currentTimeMillis());

        statusForwardModels = StatusForwardModel.fromStorage(data);
    }

    protected MessageModel(Parcel in) {
        this.message = in.readString();
        this.number = in.readString();
        this.numberTo = in.readString();
        this.contactName = in.readString();
        this.date = in.readLong();
        this.id = in.readLong();
        this.sub = in.readLong();
        this.type = in.readInt();

        // Elements are rebuilt with the StatusForwardModel class loader.
        this.statusForwardModels = in.readArrayList(StatusForwardModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<MessageModel> CREATOR = new Parcelable.Creator<MessageModel>() {
        @Override
        public MessageModel createFromParcel(Parcel source) {
            return new MessageModel(source);
        }

        @Override
        public MessageModel[] newArray(int size) {
            return new MessageModel[size];
        }
    };
}
