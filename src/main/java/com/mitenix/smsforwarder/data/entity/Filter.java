package com.mitenix.smsforwarder.data.entity;

public class Filter {

    public long id;

    public String text = "";

    public boolean matchCase;

    public boolean negated;

    public boolean enabled;

    public boolean notify;

    public int mode = 0;

    /**
     * A new filter starts with all four flags true, mode 0, id 0 and empty text.
     */
    public Filter() {
        matchCase = true;
        negated = true;
        enabled = true;
        notify = true;
    }

    /**
     * Every field takes part, so the same id with any changed setting is unequal. hashCode uses
     * the same fields to stay consistent with this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Filter)) return false;

        Filter filter = (Filter) o;

        if (id != filter.id) return false;
        if (matchCase != filter.matchCase) return false;
        if (negated != filter.negated) return false;
        if (enabled != filter.enabled) return false;
        if (notify != filter.notify) return false;
        if (mode != filter.mode) return false;
        return text.equals(filter.text);

    }

    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + text.hashCode();
        result = 31 * result + (matchCase ? 1 : 0);
        result = 31 * result + (negated ? 1 : 0);
        result = 31 * result + (enabled ? 1 : 0);
        result = 31 * result + (notify ? 1 : 0);
        result = 31 * result + mode;
        return result;
    }
}
