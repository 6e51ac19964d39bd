/*
 * Parcelable contact record that can also hold a nested list of contacts; count follows the size
 * of that list when the list is set through setContactModels. Identity is the id alone, and only
 * the scalar fields cross a Parcel, written and read in the same fixed order.
 */
package com.mitenix.smsforwarder.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ContactModel implements Parcelable {

    private int id = 0;

    private int type = 0;
    private int count = 0;

    private String name = "";

    private String number = "";

    // Not restored from a Parcel, so it stays null for unparcelled instances.
    private ArrayList<ContactModel> contactModels;

    public ContactModel() {
        contactModels = new ArrayList<>();
    }

    public ContactModel(int id, int type, int count, String name) {
        this.id = id;
        this.type = type;
        this.count = count;
        this.name = name;
        contactModels = new ArrayList<>();
    }

    public ArrayList<ContactModel> getContactModels() {
        return contactModels;
    }

    public int getCount() {
        return count;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ContactModel)) return false;
        ContactModel that = (ContactModel) o;
        // Only id is compared, so two contacts with the same id but different names or numbers
        // count as equal and collapse to one entry in a set or as a map key.
        return id == that.id;
    }

    @Override
    public int hashCode() {
        // Returns id directly, which keeps hashCode consistent with the id-only equals.
        return id;
    }

    public int getType() {
        return type;
    }

    public void setContactModels(ArrayList<ContactModel> contactModels) {
        this.contactModels = contactModels;
        // Count is recomputed from the new list, so a list of 3 contacts sets count to 3; a null
        // list throws here because size() is called.
        count = contactModels.size();
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        // Null is stored as an empty string, so number is never null after this setter.
        if (number == null) {
            this.number = "";
            return;
        }

        this.number = number;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ContactModel{" +
                "id=" + id +
                ", type=" + type +
                ", count=" + count +
                ", name='" + name + '\'' +
                ", number='" + number + '\'' +
                ", contactModels=" + contactModels +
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
        // Order here is id, name, number, type, count, and it must match the private Parcel
        // constructor exactly, since a Parcel is read by position.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(number);
        dest.writeInt(type);
        dest.writeInt(count);
    }

    public static final Parcelable.Creator<ContactModel> CREATOR
            = new Parcelable.Creator<ContactModel>() {

        public ContactModel createFromParcel(Parcel in) {
            return new ContactModel(in);
        }

        public ContactModel[] newArray(int size) {
            return new ContactModel[size];
        }
    };

    private ContactModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        number = in.readString();
        type = in.readInt();
        count = in.readInt();
    }
}
