/*
 * Holds a value-style aggregate whose public fields callers fill in directly. Two bundles are
 * equal when the filter and all four lists are equal, and hashCode is built from the same five
 * fields, so equal bundles hash alike.
 */
package com.mitenix.smsforwarder.data.aggregate;

import com.mitenix.smsforwarder.data.entity.Filter;
import com.mitenix.smsforwarder.data.entity.FilterOption;
import com.mitenix.smsforwarder.data.entity.Rule;

import java.util.ArrayList;
import java.util.List;

/**
 * Bundles a Filter with its options, rules, forwards and contacts. Every list starts empty, not
 * null.
 */
public class FilterBundle {

    public Filter filter = new Filter();

    public List<FilterOption> options = new ArrayList<>();

    public List<Rule> rules = new ArrayList<>();

    public List<ForwardBundle> forwards = new ArrayList<>();

    public List<ContactBundle> contacts = new ArrayList<>();

    public FilterBundle() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FilterBundle)) return false;

        FilterBundle that = (FilterBundle) o;

        // Each field check is null-safe because the public fields can be reassigned to null. Lists
        // compare element by element in order, so the same rules in another order make two bundles
        // unequal.
        if (filter != null ? !filter.equals(that.filter) : that.filter != null) return false;
        if (options != null ? !options.equals(that.options) : that.options != null)
            return false;
        if (rules != null ? !rules.equals(that.rules) : that.rules != null) return false;
        if (forwards != null ? !forwards.equals(that.forwards) : that.forwards != null)
            return false;
        return contacts != null ? contacts.equals(that.contacts) : that.contacts == null;

    }

    @Override
    public int hashCode() {
        // Folds the fields in the order equals checks them, multiplying by 31 at each step; a null
        // field contributes 0.
        int result = filter != null ? filter.hashCode() : 0;
        result = 31 * result + (options != null ? options.hashCode() : 0);
        result = 31 * result + (rules != null ? rules.hashCode() : 0);
        result = 31 * result + (forwards != null ? forwards.hashCode() : 0);
        result = 31 * result + (contacts != null ? contacts.hashCode() : 0);
        return result;
    }
}
