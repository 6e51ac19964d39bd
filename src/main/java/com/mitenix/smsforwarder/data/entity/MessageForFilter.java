/*
 * Mutable status record for one message, filter and forward target. It has value equality over all
 * seven fields and a toString that lists every field.
 */
package com.mitenix.smsforwarder.data.entity;

/**
 * One MESSAGE_FOR_FILTER row: the forward status of a message for one target of a filter.
 */
public class MessageForFilter {

    public long id;

    public long messageId;

    public long filterId;

    public long forwardId;

    public String target;

    public long dateSending;

    public int status;

    public MessageForFilter() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MessageForFilter)) return false;

        MessageForFilter that = (MessageForFilter) o;

        // Because id and dateSending take part, the same message and target saved twice with
        // different ids or send times are unequal.
        if (id != that.id) return false;
        if (messageId != that.messageId) return false;
        if (filterId != that.filterId) return false;
        if (forwardId != that.forwardId) return false;
        if (dateSending != that.dateSending) return false;
        if (status != that.status) return false;
        return target != null ? target.equals(that.target) : that.target == null;
    }

    @Override
    public int hashCode() {
        // Every long is folded to int by XOR of its high and low halves before the 31-based
        // combine. A null target adds 0.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (int) (messageId ^ (messageId >>> 32));
        result = 31 * result + (int) (filterId ^ (filterId >>> 32));
        result = 31 * result + (int) (forwardId ^ (forwardId >>> 32));
        result = 31 * result + (target != null ? target.hashCode() : 0);
        result = 31 * result + (int) (dateSending ^ (dateSending >>> 32));
        result = 31 * result + status;
        return result;
    }

    @Override
    public String toString() {
        // target is wrapped in single quotes, so a null target prints as 'null'.
        return "MessageForFilter{" +
                "id=" + id +
                ", messageId=" + messageId +
                ", filterId=" + filterId +
                ", forwardId=" + forwardId +
                ", target='" + target + '\'' +
                ", dateSending=" + dateSending +
                ", status=" + status +
                '}';
    }
}
