/*
 * Stored received message: text, sender number, contact name, receive time, message type, resend
 * count and subscription id, keyed by id. equals and hashCode cover all eight fields in the same
 * order, so changing any field, even countResend after a retry, makes a copy unequal and moves it
 * within a hash set. MessageMapper builds it inside a MessageWithStatus and copies it back to a
 * MessageModel.
 */
package com.mitenix.smsforwarder.data.entity;

public class ForwardMessage {

    public long id;

    public String text;

    public String number;

    public String contact;

    public long dateReceive;

    public int typeMessage;

    public int countResend;

    public long subscriptionId;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ForwardMessage)) return false;

        ForwardMessage that = (ForwardMessage) o;

        if (id != that.id) return false;
        if (dateReceive != that.dateReceive) return false;
        if (typeMessage != that.typeMessage) return false;
        if (countResend != that.countResend) return false;
        if (subscriptionId != that.subscriptionId) return false;
        // Null-safe comparison: two null texts are equal, while a null and a non-null text are
        // not.
        if (text != null ? !text.equals(that.text) : that.text != null) return false;
        if (number != null ? !number.equals(that.number) : that.number != null) return false;
        return contact != null ? contact.equals(that.contact) : that.contact == null;

    }

    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (text != null ? text.hashCode() : 0);
        result = 31 * result + (number != null ? number.hashCode() : 0);
        result = 31 * result + (contact != null ? contact.hashCode() : 0);
        // Each long field is folded to int by XOR with its upper half, as id is; a value of 1L<<32
        // contributes 1.
        result = 31 * result + (int) (dateReceive ^ (dateReceive >>> 32));
        result = 31 * result + typeMessage;
        result = 31 * result + countResend;
        result = 31 * result + (int) (subscriptionId ^ (subscriptionId >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "ForwardMessage{" +
                "id=" + id +
                ", text='" + text + '\'' +
                ", number='" + number + '\'' +
                ", contact='" + contact + '\'' +
                ", dateReceive=" + dateReceive +
                ", typeMessage=" + typeMessage +
                ", countResend=" + countResend +
                ", subscriptionId=" + subscriptionId +
                '}';
    }
}
