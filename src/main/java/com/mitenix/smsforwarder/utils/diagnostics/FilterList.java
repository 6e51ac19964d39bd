/*
 * Wraps a list of FilterModel objects and answers diagnostic questions about it: whether any
 * active filter has OPTION_OUTGOING set to true, whether any filter is active, and a text dump of
 * all filters. The list is held by reference, and the no-arg constructor leaves it null until
 * setFilters is called.
 */
package com.mitenix.smsforwarder.utils.diagnostics;

import com.mitenix.smsforwarder.models.FilterModel;

import java.util.ArrayList;

public class FilterList {
    private ArrayList<FilterModel> filters;

    public FilterList() {
    }

    public FilterList(ArrayList<FilterModel> filters){
        this.filters=filters;
    }

    public boolean hasOutgoingEnabled() {
        for (FilterModel f : this.filters) {
            // The option must exist, the filter must be active and Boolean.parseBoolean must read
            // the value as true, so "TRUE" counts but "1" does not.
            if (f.getOption("OPTION_OUTGOING") != null &&
                    f.isActive() &&
                    Boolean.parseBoolean(f.getOption("OPTION_OUTGOING").getValue())) {
                return true;
            }
        }
        return false;
    }
    public boolean hasActiveFilter() {
        for (FilterModel f : filters) {
            if (f.isActive()) return true;
        }
        return false;
    }
    public String describeFilters() {
        if (this.filters == null) return "";
        StringBuilder builder = new StringBuilder();
        builder.append("\n\nFilters: \n");
        for (FilterModel f : this.filters) {
            builder.append(f.toString()).append("\n");
        }
        return builder.append("\n").toString();
    }

    public void setFilters(ArrayList<FilterModel> filters) {
        this.filters = filters;
    }
}
