/*
 * Label and value option attached to a filter by filterId, with equality and hashing over all four
 * fields.
 */
package com.mitenix.smsforwarder.data.entity;

public class FilterOption {

    public long id;

    public String label;

    public String value;

    public long filterId;

    public FilterOption() {
    }

    /**
     * filterId takes part in equality and hashing, so the same option on another filter is
     * unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FilterOption)) return false;

        FilterOption that = (FilterOption) o;

        if (id != that.id) return false;
        if (filterId != that.filterId) return false;
        // label is dereferenced without a null check, so equals throws NullPointerException when
        // this option's label is null.
        if (!label.equals(that.label)) return false;
        return value != null ? value.equals(that.value) : that.value == null;

    }

    @Override
    public int hashCode() {
        // The long fields are folded to int by XOR of their high and low halves, then combined
        // with the multiplier 31. A null label throws here as well.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + label.hashCode();
        result = 31 * result + (value != null ? value.hashCode() : 0);
        result = 31 * result + (int) (filterId ^ (filterId >>> 32));
        return result;
    }

    /**
     * id and filterId stay 0 until the caller sets them.
     */
    public FilterOption(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
