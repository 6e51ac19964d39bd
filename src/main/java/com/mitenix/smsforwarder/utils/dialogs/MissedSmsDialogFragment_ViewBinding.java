/*
 * Keeps the fragment that bind filled so unbind can later clear its three view fields. The
 * reference itself is also cleared, so the dialog's views are no longer held.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;

/**
 * Binds the cancel, OK and checkbox views. Lookups throw if an id is missing.
 */
public class MissedSmsDialogFragment_ViewBinding implements Unbinder {
    private MissedSmsDialogFragment target;

    public MissedSmsDialogFragment_ViewBinding(MissedSmsDialogFragment target, View source) {
        this.target = target;
        target.buttonCancel = Utils.findRequiredViewAsType(source,
                R.id.buttonCancel, "field 'buttonCancel'", Button.class);
        target.buttonOk = Utils.findRequiredViewAsType(source,
                R.id.buttonOk, "field 'buttonOk'", Button.class);
        target.checkBox = Utils.findRequiredViewAsType(source,
                R.id.checkBox, "field 'checkBox'", CheckBox.class);
    }

    @Override
    public void unbind() {
        MissedSmsDialogFragment target = this.target;
        // A second unbind returns here, because the first call already set target to null.
        if (target == null) return;
        this.target = null;
        target.buttonCancel = null;
        target.buttonOk = null;
        target.checkBox = null;
    }
}
