package com.mitenix.smsforwarder.data.entity;

public class Criterion {

    public long id;

    public String text;

    public int type;

    public long filterId;

    public Criterion() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Criterion)) return false;

        Criterion criterion = (Criterion) o;

        // filterId takes part, so the same criterion attached to another filter is unequal.
        if (id != criterion.id) return false;
        if (type != criterion.type) return false;
        if (filterId != criterion.filterId) return false;
        return text != null ? text.equals(criterion.text) : criterion.text == null;

    }

    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (text != null ? text.hashCode() : 0);
        result = 31 * result + type;
        result = 31 * result + (int) (filterId ^ (filterId >>> 32));
        return result;
    }

    /**
     * id and filterId stay 0 until the caller sets them.
     */
    public Criterion(String text, int type) {
        this.text = text;
        this.type = type;
    }
}
