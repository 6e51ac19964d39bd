/*
 * Records the forwarding status of one message to one target, and carries lists of these records
 * through two formats. In a WorkManager Data map, toStorage spreads the list over seven parallel
 * arrays keyed by field, and fromStorage rebuilds the records by index, so element i of every
 * array describes the same record. For an Android Parcel, the writer and the parcel constructor
 * handle the fields in one fixed order.
 */
package com.mitenix.smsforwarder.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.work.Data;

import com.mitenix.smsforwarder.App;

import java.util.ArrayList;

public class StatusForwardModel implements Parcelable {
    private static final String KEY_STATUS = "statusModel_status";
    private static final String KEY_ID = "statusModel_id";
    private static final String KEY_ID_FILTER = "statusModel_idFilter";
    private static final String KEY_ID_FORWARD = "statusModel_idForward";
    private static final String KEY_ID_MESSAGE = "statusModel_idMessage";
    private static final String KEY_TARGET = "statusModel_target";
    private static final String KEY_DATE = "statusModel_date";
    /**
     * The status is -1 until setStatus runs, and the id is 0 until setId assigns one.
     */
    private int status = -1;
    private int id = 0;
    private int idFilter;
    private int idForward;
    private int idMessage;
    private String target = "";
    private long dateSending = 0;

    /**
     * Builds one record per element of the id array, so the other arrays must be at least as long.
     * WorkManager returns null for a missing array key, which raises NullPointerException the
     * first time that array is indexed. The exception is caught and reported, and the list comes
     * back empty because the failure happens at index 0 before any record is added. With an id
     * array of length 0 the loop does not run and no other array is indexed.
     */
    public static ArrayList<StatusForwardModel> fromStorage(Data data){
        ArrayList<StatusForwardModel> list = new ArrayList<>();
        try{
            int[] status = data.getIntArray(KEY_STATUS);
            int[] id = data.getIntArray(KEY_ID);
            int[] idFilter = data.getIntArray(KEY_ID_FILTER);
            int[] idForward = data.getIntArray(KEY_ID_FORWARD);
            int[] idMessage = data.getIntArray(KEY_ID_MESSAGE);
            long[] dateSending= data.getLongArray(KEY_DATE);
            String[] target = data.getStringArray(KEY_TARGET);

            for (int i=0; i < id.length; i++){
                StatusForwardModel statusForwardModel = new StatusForwardModel();
                statusForwardModel.setId(id[i]);
                statusForwardModel.setStatus(status[i]);
                statusForwardModel.setIdFilter(idFilter[i]);
                statusForwardModel.setIdForward(idForward[i]);
                statusForwardModel.setIdMessage(idMessage[i]);
                statusForwardModel.setDateSending(dateSending[i]);
                statusForwardModel.setTarget(target[i]);
                list.add(statusForwardModel);
            }

        }catch (NullPointerException nullPointerException){
            App.getInstance().getCrashReporter().logException(nullPointerException);
        }

        return list;
    }

    /**
     * Writes the list as parallel arrays that are each as long as the list. For two records, every
     * key gets a two-element array whose index 0 belongs to the first record. An empty list writes
     * empty arrays, which fromStorage turns back into an empty list.
     */
    public static Data toStorage(ArrayList<StatusForwardModel> list){
        Data.Builder data = new Data.Builder();
        int[] status = new int[list.size()];
        int[] id = new int[list.size()];
        int[] idFilter = new int[list.size()];
        int[] idForward = new int[list.size()];
        int[] idMessage = new int[list.size()];
        long[] dateSending = new long[list.size()];
        String[] target = new String[list.size()];
        int iter = 0;
        for (StatusForwardModel forwardModel : list){
            status[iter] = forwardModel.getStatus();
            id[iter] = forwardModel.getId();
            idFilter[iter] = forwardModel.getIdFilter();
            idForward[iter] = forwardModel.getIdForward();
            idMessage[iter] = forwardModel.getIdMessage();
            dateSending[iter] = forwardModel.getDateSending();
            target[iter] = forwardModel.getTarget();
            iter++;
        }

        data.putIntArray(KEY_STATUS, status);
        data.putIntArray(KEY_ID, id);
        data.putIntArray(KEY_ID_FILTER, idFilter);
        data.putIntArray(KEY_ID_FORWARD, idForward);
        data.putIntArray(KEY_ID_MESSAGE, idMessage);
        data.putLongArray(KEY_DATE, dateSending);
        data.putStringArray(KEY_TARGET, target);

        return data.build();
    }

    public long getDateSending() {
        return dateSending;
    }

    public int getId() {
        return id;
    }

    public int getIdFilter() {
        return idFilter;
    }

    public int getIdForward() {
        return idForward;
    }

    public int getIdMessage() {
        return idMessage;
    }

    public int getStatus() {
        return status;
    }

    public String getTarget() {
        return target;
    }

    public void setDateSending(long dateSending) {
        this.dateSending = dateSending;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdFilter(int idFilter) {
        this.idFilter = idFilter;
    }

    public void setIdForward(int idForward) {
        this.idForward = idForward;
    }

    public void setIdMessage(int idMessage) {
        this.idMessage = idMessage;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    @Override
    public String toString() {
        return "StatusForwardModel{" +
                "status=" + status +
                ", id=" + id +
                ", idFilter=" + idFilter +
                ", idForward=" + idForward +
                ", idMessage=" + idMessage +
                ", target='" + target + '\'' +
                ", dateSending=" + dateSending +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly, because a Parcel is read
     * back in the order it was written.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(status);
        parcel.writeInt(id);
        parcel.writeInt(idFilter);
        parcel.writeInt(idForward);
        parcel.writeInt(idMessage);
        parcel.writeString(target);
        parcel.writeLong(dateSending);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: status, id, filter id, forward
     * id, message id, target, then date.
     */
    protected StatusForwardModel(Parcel in) {
        status = in.readInt();
        id = in.readInt();
        idFilter = in.readInt();
        idForward = in.readInt();
        idMessage = in.readInt();
        target = in.readString();
        dateSending = in.readLong();
    }

    public StatusForwardModel() {

    }

    /**
     * Lets Android rebuild records, and arrays of records, from a Parcel through the protected
     * constructor.
     */
    public static final Creator<StatusForwardModel> CREATOR = new Creator<StatusForwardModel>() {
        @Override
        public StatusForwardModel createFromParcel(Parcel in) {
            return new StatusForwardModel(in);
        }

        @Override
        public StatusForwardModel[] newArray(int size) {
            return new StatusForwardModel[size];
        }
    };
}
