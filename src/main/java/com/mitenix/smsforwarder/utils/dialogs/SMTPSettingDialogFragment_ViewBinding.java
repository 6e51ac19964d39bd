/*
 * Butter Knife binding for the SMTP settings dialog: the constructor looks up the two buttons,
 * four text fields and two switches by id in the inflated layout and stores each one in the
 * fragment's matching field, so they are ready before onViewCreated runs setupViews. unbind sets
 * all eight fields and its own target to null. The description string given with each lookup names
 * the field in the error raised when a required view is missing or of another type.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;
import com.google.android.material.textfield.TextInputEditText;

public class SMTPSettingDialogFragment_ViewBinding implements Unbinder {
    private SMTPSettingDialogFragment target;

    public SMTPSettingDialogFragment_ViewBinding(SMTPSettingDialogFragment target, View source) {
        this.target = target;
        target.buttonCancel = Utils.findRequiredViewAsType(source, R.id.buttonCancel,
                "field 'buttonCancel'", Button.class);
        target.buttonSave = Utils.findRequiredViewAsType(source, R.id.buttonSave, "field 'buttonSave'", Button.class);
        target.editTextLogin = Utils.findRequiredViewAsType(source, R.id.editTextLogin,
                "field 'editTextLogin'", TextInputEditText.class);
        target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.editTextPassword,
                "field 'editTextPassword'", TextInputEditText.class);
        target.editTextHost = Utils.findRequiredViewAsType(source, R.id.editTextHost,
                "field 'editTextHost'", TextInputEditText.class);
        target.editTextPort = Utils.findRequiredViewAsType(source, R.id.editTextPort,
                "field 'editTextPort'", TextInputEditText.class);
        target.switchSsl = Utils.findRequiredViewAsType(source, R.id.switchSsl, "field 'switchSsl'", Switch.class);
        target.switchAuth = Utils.findRequiredViewAsType(source, R.id.switchAuth, "field 'switchAuth'", Switch.class);
    }

    @Override
    public void unbind() {
        SMTPSettingDialogFragment target = this.target;
        // A null target means unbind already ran, so repeated calls do nothing.
        if (target == null) return;
        this.target = null;
        target.buttonCancel = null;
        target.buttonSave = null;
        target.editTextLogin = null;
        target.editTextPassword = null;
        target.editTextHost = null;
        target.editTextPort = null;
        target.switchSsl = null;
        target.switchAuth = null;
    }
}
