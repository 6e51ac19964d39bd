/*
 * A named string option attached to a forwarding goal, with an id and a related id that both start
 * at 0 and change only through setters or a parcel. Equality and hash codes cover all four fields,
 * so lists of options compare by content. The class is Parcelable, writing and reading the fields
 * in the same fixed order.
 */
package com.mitenix.smsforwarder.models.forwards;

import android.os.Parcel;
import android.os.Parcelable;

public class Option implements Parcelable {

    /**
     * Both ids default to 0 for options built from a name and value, so freshly made options with
     * the same name and value compare equal.
     */
    private int id = 0;
    private int relatedId = 0;
    private String name;
    private String value;

    public Option(String name, String value) {
        this.name = name;
        this.value = value;
    }

    private Option(Parcel in) {
        id = in.readInt();
        relatedId = in.readInt();
        name = in.readString();
        value = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getRelatedId() {
        return relatedId;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares all four fields with null-safe checks on name and value; hashCode below combines
     * the same four fields, keeping the two consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Option)) return false;

        Option option = (Option) o;

        if (id != option.id) return false;
        if (relatedId != option.relatedId) return false;
        if (name != null ? !name.equals(option.name) : option.name != null) return false;
        return value != null ? value.equals(option.value) : option.value == null;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRelatedId(int relatedId) {
        this.relatedId = relatedId;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + relatedId;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Option{" +
                "id =" + id +
                ", relatedId =" + relatedId +
                ", name ='" + name + '\'' +
                ", value ='" + value + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads them: id, relatedId, name, value.
        dest.writeInt(this.id);
        dest.writeInt(this.relatedId);
        dest.writeString(this.name);
        dest.writeString(this.value);
    }

    public static final Creator<Option> CREATOR = new Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel in) {
            return new Option(in);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };
}
