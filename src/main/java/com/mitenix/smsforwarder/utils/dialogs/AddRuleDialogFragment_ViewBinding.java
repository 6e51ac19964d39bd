/*
 * Connects the rule dialog's two radio buttons, text field and two buttons to the inflated layout
 * by id. unbind later clears them. Each lookup is required, so a missing or wrongly typed view
 * stops binding with an error that names the field.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;
import com.google.android.material.textfield.TextInputEditText;

public class AddRuleDialogFragment_ViewBinding implements Unbinder {
  private AddRuleDialogFragment target;

  public AddRuleDialogFragment_ViewBinding(AddRuleDialogFragment target, View source) {
    this.target = target;
    target.radioButtonIncluding = Utils.findRequiredViewAsType(source, R.id.radioButtonIncluding, "field 'radioButtonIncluding'", RadioButton.class);
    target.radioButtonExcluding = Utils.findRequiredViewAsType(source, R.id.radioButtonExcluding, "field 'radioButtonExcluding'", RadioButton.class);
    target.editTextText = Utils.findRequiredViewAsType(source, R.id.editTextText, "field 'editTextText'", TextInputEditText.class);
    target.buttonCancel = Utils.findRequiredViewAsType(source, R.id.buttonCancel, "field 'buttonCancel'", Button.class);
    target.buttonAdd = Utils.findRequiredViewAsType(source, R.id.buttonAdd, "field 'buttonAdd'", Button.class);
  }

  @Override
  public void unbind() {
    AddRuleDialogFragment target = this.target;
    // Returns on a repeated call, because the first unbind set target to null.
    if (target == null) return;
    this.target = null;
    // After this, the fragment's view fields are null, so using them fails until the fragment is
    // bound again.
    target.radioButtonIncluding = null;
    target.radioButtonExcluding = null;
    target.editTextText = null;
    target.buttonCancel = null;
    target.buttonAdd = null;
  }
}
