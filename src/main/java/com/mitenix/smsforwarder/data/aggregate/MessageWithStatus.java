/*
 * Value aggregate that pairs one forwarded message with its per-target status rows, compared and
 * hashed on both fields.
 */
package com.mitenix.smsforwarder.data.aggregate;

import com.mitenix.smsforwarder.data.entity.ForwardMessage;
import com.mitenix.smsforwarder.data.entity.MessageForFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a ForwardMessage together with its statuses, one MessageForFilter per target. Both
 * fields start non-null.
 */
public class MessageWithStatus {

    public ForwardMessage forwardMessage = new ForwardMessage();

    public List<MessageForFilter> statuses = new ArrayList<>();

    public MessageWithStatus() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MessageWithStatus)) return false;
        MessageWithStatus that = (MessageWithStatus) o;
        // Null-safe checks keep equals working if a caller sets either public field to null;
        // statuses must match in the same order.
        if (forwardMessage != null ? !forwardMessage.equals(that.forwardMessage) : that.forwardMessage != null)
            return false;
        return statuses != null ? statuses.equals(that.statuses) : that.statuses == null;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, combined with the usual 31 multiplier, so equal
        // instances share a hash.
        int result = forwardMessage != null ? forwardMessage.hashCode() : 0;
        result = 31 * result + (statuses != null ? statuses.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Relies on the toString of ForwardMessage and of each list element for its text.
        return "MessageWithStatus{" +
                "forwardMessage=" + forwardMessage +
                ", statuses=" + statuses +
                '}';
    }
}
