/*
 * Label and value option attached to a forward goal through forwardGoalId, with equality and
 * hashing over all four fields.
 */
package com.mitenix.smsforwarder.data.entity;

public class ForwardGoalOption {

    public long id;

    public String label;

    public String value;

    public long forwardGoalId;

    public ForwardGoalOption() {
    }

    /**
     * Unlike FilterOption, a null label is compared here without throwing. Two options with null
     * labels and equal other fields are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ForwardGoalOption)) return false;

        ForwardGoalOption that = (ForwardGoalOption) o;

        if (id != that.id) return false;
        if (forwardGoalId != that.forwardGoalId) return false;
        if (label != null ? !label.equals(that.label) : that.label != null) return false;
        // value uses the same null-tolerant check, so options are equal only with the same id,
        // goal id, label and value.
        return value != null ? value.equals(that.value) : that.value == null;

    }

    @Override
    public int hashCode() {
        // A null label or value adds 0, so hashCode never throws. For example, id 0, both strings
        // null and forwardGoalId 0 hash to 0.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        result = 31 * result + (int) (forwardGoalId ^ (forwardGoalId >>> 32));
        return result;
    }

    /**
     * id and forwardGoalId stay 0 until the caller sets them.
     */
    public ForwardGoalOption(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
