package com.mitenix.smsforwarder.data.entity;

public class Rule {

    public long id;

    public String text;

    public int groupId;

    public long filterId;

    public boolean including;

    public Rule() {
    }

    /**
     * including takes part, so switching a rule between including and excluding makes it unequal
     * to its earlier copy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Rule)) return false;

        Rule rule = (Rule) o;

        if (id != rule.id) return false;
        if (including != rule.including) return false;
        if (groupId != rule.groupId) return false;
        if (filterId != rule.filterId) return false;
        return text != null ? text.equals(rule.text) : rule.text == null;

    }

    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (text != null ? text.hashCode() : 0);
        result = 31 * result + (including ? 1 : 0);
        result = 31 * result + groupId;
        result = 31 * result + (int) (filterId ^ (filterId >>> 32));
        return result;
    }

    /**
     * id, groupId and filterId stay 0 until the caller sets them.
     */
    public Rule(String text, boolean including) {
        this.text = text;
        this.including = including;
    }
}
