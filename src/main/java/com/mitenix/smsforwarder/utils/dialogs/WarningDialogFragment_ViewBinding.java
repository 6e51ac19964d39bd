/*
 * Looks up WarningDialogFragment's two buttons and its warning text view by resource id in the
 * inflated layout, throwing during construction when any is missing or of the wrong type, and
 * clears the fields again in unbind().
 */
package com.mitenix.smsforwarder.utils.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;

public class WarningDialogFragment_ViewBinding implements Unbinder {
  private WarningDialogFragment target;

  public WarningDialogFragment_ViewBinding(WarningDialogFragment target, View source) {
    this.target = target;
    target.buttonSave = Utils.findRequiredViewAsType(source,
        R.id.buttonSave, "field 'buttonSave'", Button.class);
    target.buttonClose = Utils.findRequiredViewAsType(source,
        R.id.buttonClose, "field 'buttonClose'", Button.class);
    // The id textView10 differs from the field name textViewWarning; the quoted field name is what
    // a lookup failure reports.
    target.textViewWarning = Utils.findRequiredViewAsType(source,
        R.id.textView10, "field 'textViewWarning'", TextView.class);
  }

  @Override
  public void unbind() {
    WarningDialogFragment target = this.target;
    if (target == null) return;
    this.target = null;
    target.buttonSave = null;
    target.buttonClose = null;
    target.textViewWarning = null;
  }
}
