package com.mitenix.smsforwarder.data.aggregate;

import com.mitenix.smsforwarder.data.entity.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups a Contact with a list of Contacts. Equality and hash use only message and messages, not
 * count, so groups that differ only in count are equal.
 */
public class MessageGroup {

    public Contact message = new Contact();

    public List<Contact> messages = new ArrayList<>();

    public int count;

    public MessageGroup() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MessageGroup)) return false;

        MessageGroup that = (MessageGroup) o;

        if (message != null ? !message.equals(that.message) : that.message != null) return false;
        return messages != null ? messages.equals(that.messages) : that.messages == null;

    }

    @Override
    public int hashCode() {
        int result = message != null ? message.hashCode() : 0;
        result = 31 * result + (messages != null ? messages.hashCode() : 0);
        return result;
    }
}
