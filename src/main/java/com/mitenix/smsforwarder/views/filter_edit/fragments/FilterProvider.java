/*
 * Lets an edit step hand back the filter it built.
 */
package com.mitenix.smsforwarder.views.filter_edit.fragments;

import com.mitenix.smsforwarder.models.FilterModel;

public interface FilterProvider {
    FilterModel collectFilter();
}
