package com.mitenix.smsforwarder.utils.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;

/**
 * Fills the three view fields of WarningDialogFragment from source by id.
 */
public class WarningDialogFragment_ViewBinding implements Unbinder {
  public WarningDialogFragment_ViewBinding(WarningDialogFragment target, View source) {
    target.buttonSave = Utils.c(source,
        R.id.buttonSave, "field 'buttonSave'", Button.class);
    target.buttonClose = Utils.c(source,
        R.id.buttonClose, "field 'buttonClose'", Button.class);
    // The field is named textView while its id is textView10.
    target.textView = Utils.c(source,
        R.id.textView10, "field 'textView'", TextView.class);
  }
}
