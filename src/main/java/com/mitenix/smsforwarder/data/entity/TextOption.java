package com.mitenix.smsforwarder.data.entity;

public class TextOption {

    public long id;

    public String label;

    public String value;

    public long order;

    public TextOption() {
    }

    /**
     * order takes part in equality and hashing. Moving an option to a new position makes it
     * unequal to its earlier copy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TextOption)) return false;

        TextOption that = (TextOption) o;

        if (id != that.id) return false;
        if (order != that.order) return false;
        if (!label.equals(that.label)) return false;
        return value != null ? value.equals(that.value) : that.value == null;

    }

    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + label.hashCode();
        result = 31 * result + (value != null ? value.hashCode() : 0);
        result = 31 * result + (int) (order ^ (order >>> 32));
        return result;
    }

    /**
     * id and order stay 0 until the caller sets them.
     */
    public TextOption(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
