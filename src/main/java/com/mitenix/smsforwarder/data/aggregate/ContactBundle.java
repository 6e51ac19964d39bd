/*
 * Holds one contact or group together with the member contacts read for it, and gives value
 * equality over those two fields.
 */
package com.mitenix.smsforwarder.data.aggregate;

import com.mitenix.smsforwarder.data.entity.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * A Contact with its member Contacts (for a group). Equality and hash use only contact and
 * members, not count, so bundles that differ only in count are equal.
 */
public class ContactBundle {

    public Contact contact = new Contact();

    /**
     * This may be a list shared with other bundles of the same contact, so adding to it shows up
     * in each of them.
     */
    public List<Contact> members = new ArrayList<>();

    public int count;

    public ContactBundle() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ContactBundle)) return false;

        ContactBundle that = (ContactBundle) o;

        if (contact != null ? !contact.equals(that.contact) : that.contact != null) return false;
        return members != null ? members.equals(that.members) : that.members == null;

    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal bundles always hash equally.
        int result = contact != null ? contact.hashCode() : 0;
        result = 31 * result + (members != null ? members.hashCode() : 0);
        return result;
    }
}
