/*
 * Finds each view the fragment needs in the inflated layout by id and assigns it to the matching
 * field. Utils.findRequiredViewAsType throws if a view is missing or has another type, and names
 * the field in the message. unbind releases nothing, so the fields keep their views afterwards.
 */
package com.mitenix.smsforwarder.views.filter_edit.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class FragmentSimpleEditFilter_ViewBinding implements Unbinder {
  public FragmentSimpleEditFilter_ViewBinding(FragmentSimpleEditFilter target, View source) {
    target.textViewGoalTitle = Utils.findRequiredViewAsType(source, R.id.textViewGoalTitle, "field 'textViewGoalTitle'", TextView.class);
    target.outlinedTextFieldGoal = Utils.findRequiredViewAsType(source, R.id.outlinedTextFieldGoal, "field 'outlinedTextFieldGoal'", TextInputLayout.class);
    target.editTextGoal = Utils.findRequiredViewAsType(source, R.id.editTextGoal, "field 'editTextGoal'", TextInputEditText.class);
    target.buttonMoreSettings = Utils.findRequiredViewAsType(source, R.id.buttonMoreSettings, "field 'buttonMoreSettings'", Button.class);
    // The layout id textView10 is bound to the textViewWarning field.
    target.textViewWarning = Utils.findRequiredViewAsType(source, R.id.textView10, "field 'textViewWarning'", TextView.class);
  }

  @Override
  public void unbind() {
    // Nothing to release.
  }
}
