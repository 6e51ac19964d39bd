/*
 * Extends the base item callbacks with filter selection and switch toggling, passing along the
 * toggled Switch.
 */
package com.mitenix.smsforwarder.utils.filters;

import android.widget.Switch;

import com.mitenix.smsforwarder.models.FilterModel;

public interface FilterListener extends BaseItemListener {

    void onFilterSelected(FilterModel filter);

    void onFilterSwitched(FilterModel filter, Switch aSwitch);
}
