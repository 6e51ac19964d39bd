/*
 * Holds an error as a description, a title and a numeric code, with value equality and Android
 * Parcelable support so it can travel in Intents or Bundles. Equality and hashing both use all
 * three fields, and either string may be null.
 */
package com.mitenix.smsforwarder.utils.errors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;

public class ErrorServer implements android.os.Parcelable {
    String description;
    String title;
    int code;

    public ErrorServer(String description, String title, int code) {
        this.description = description;
        this.title = title;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ErrorServer)) return false;
        ErrorServer that = (ErrorServer) o;
        // Guava's Objects.equal treats two nulls as equal, so errors with a missing description or
        // title still compare by their remaining fields.
        return code == that.code &&
                Objects.equal(description, that.description) &&
                Objects.equal(title, that.title);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(description, title, code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The fields are written as description, then title, then code. The Parcel constructor must
     * read them in exactly this order, or the strings and the int would be misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.description);
        dest.writeString(this.title);
        dest.writeInt(this.code);
    }

    /**
     * Used by CREATOR to rebuild an instance, reading back in the same order that writeToParcel
     * writes.
     */
    public ErrorServer(Parcel in) {
        this.description = in.readString();
        this.title = in.readString();
        this.code = in.readInt();
    }

    public static final Parcelable.Creator<ErrorServer> CREATOR = new Parcelable.Creator<ErrorServer>() {
        @Override
        public ErrorServer createFromParcel(Parcel source) {
            return new ErrorServer(source);
        }

        @Override
        public ErrorServer[] newArray(int size) {
            return new ErrorServer[size];
        }
    };
}
