/*
 * Assigns the eight @BindView fields of FragmentNewFilterName from its inflated layout.
 * ButterKnife.bind(this, view) in onCreateView locates this class by name.
 */
package com.mitenix.smsforwarder.views.filter_edit.fragments;

import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;
import com.google.android.material.textfield.TextInputEditText;

public class FragmentNewFilterName_ViewBinding implements Unbinder {
    /**
     * findRequiredViewAsType throws if an id is missing or the view is not of the requested type,
     * such as a Switch or Spinner. The quoted string names the field in the message. All of these
     * views must exist in fragment_new_filter_name, since loadFilter and collectFilter use every
     * one.
     */
    public FragmentNewFilterName_ViewBinding(FragmentNewFilterName fragmentNewFilterName, View view) {
        fragmentNewFilterName.editTextName = Utils.findRequiredViewAsType(view, R.id.editTextName, "field 'editTextName'", TextInputEditText.class);
        fragmentNewFilterName.switchRoaming = Utils.findRequiredViewAsType(view, R.id.switchRoaming, "field 'switchRoaming'", Switch.class);
        fragmentNewFilterName.switchHistory = Utils.findRequiredViewAsType(view, R.id.switchHistory, "field 'switchHistory'", Switch.class);
        fragmentNewFilterName.spinnerDualSim = Utils.findRequiredViewAsType(view, R.id.spinnerDualSim, "field 'spinnerDualSim'", Spinner.class);
        fragmentNewFilterName.textViewDualSimTitle = Utils.findRequiredViewAsType(view, R.id.textViewDualSimTitle, "field 'textViewDualSimTitle'", TextView.class);
        fragmentNewFilterName.switchIncoming = Utils.findRequiredViewAsType(view, R.id.switchIncoming, "field 'switchIncoming'", Switch.class);
        fragmentNewFilterName.switchOutgoing = Utils.findRequiredViewAsType(view, R.id.switchOutgoing, "field 'switchOutgoing'", Switch.class);
        fragmentNewFilterName.switchSchedules = Utils.findRequiredViewAsType(view, R.id.switchSchedules, "field 'switchSchedules'", Switch.class);
    }

    @Override
    public void unbind() {
    }
}
