/*
 * Binds SendTestDialogFragment's text field and two buttons from its inflated layout by resource
 * id, failing at bind time if any is missing or of another type, and clears them again in
 * unbind().
 */
package com.mitenix.smsforwarder.utils.dialogs;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;
import com.google.android.material.textfield.TextInputEditText;

public class SendTestDialogFragment_ViewBinding implements Unbinder {
  private SendTestDialogFragment target;

  public SendTestDialogFragment_ViewBinding(SendTestDialogFragment target, View source) {
    this.target = target;
    target.editTextText = Utils.findRequiredViewAsType(source,
        R.id.editTextText, "field 'editTextText'", TextInputEditText.class);
    target.buttonCancel = Utils.findRequiredViewAsType(source,
        R.id.buttonCancel, "field 'buttonCancel'", Button.class);
    target.buttonAdd = Utils.findRequiredViewAsType(source,
        R.id.buttonAdd, "field 'buttonAdd'", Button.class);
  }

  @Override
  public void unbind() {
    SendTestDialogFragment target = this.target;
    // A second unbind() returns here, because the first one cleared target.
    if (target == null) return;
    this.target = null;
    target.editTextText = null;
    target.buttonCancel = null;
    target.buttonAdd = null;
  }
}
