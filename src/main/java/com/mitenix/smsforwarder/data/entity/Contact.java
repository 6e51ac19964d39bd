/*
 * Value record for a stored contact or contact group, compared and hashed over all four fields.
 */
package com.mitenix.smsforwarder.data.entity;

public class Contact {

    public long id = 0;

    public int type;

    public String name;

    public String number;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Contact)) return false;

        Contact contact = (Contact) o;

        // id takes part, so an unsaved copy with id 0 never equals its stored twin with a real id.
        if (id != contact.id) return false;
        if (type != contact.type) return false;
        if (name != null ? !name.equals(contact.name) : contact.name != null) return false;
        return number != null ? number.equals(contact.number) : contact.number == null;

    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits of id into the low ones before the 31-multiply chain; id 1L<<32
        // contributes 1, and equal ids always give equal hashes as equals requires.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + type;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (number != null ? number.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Contact{" +
                "id=" + id +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", number='" + number + '\'' +
                '}';
    }
}
