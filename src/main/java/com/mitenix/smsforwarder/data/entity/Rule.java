package com.mitenix.smsforwarder.data.entity;

public class Rule {

    public long id;

    public String text;

    public int type;

    public long value;

    public boolean enabled;

    public Rule() {
    }

    /**
     * enabled takes part, so switching a rule on or off makes it unequal to its earlier copy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Rule)) return false;

        Rule rule = (Rule) o;

        if (id != rule.id) return false;
        if (enabled != rule.enabled) return false;
        if (type != rule.type) return false;
        if (value != rule.value) return false;
        return text != null ? text.equals(rule.text) : rule.text == null;

    }

    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (text != null ? text.hashCode() : 0);
        result = 31 * result + (enabled ? 1 : 0);
        result = 31 * result + type;
        result = 31 * result + (int) (value ^ (value >>> 32));
        return result;
    }

    /**
     * id, type and value stay 0 until the caller sets them.
     */
    public Rule(String text, boolean enabled) {
        this.text = text;
        this.enabled = enabled;
    }
}
