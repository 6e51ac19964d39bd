/*
 * Assigns the four @BindView fields of EditGroupDialogFragment by id from the inflated layout, and
 * each lookup throws if the view is missing or of another class. unbind leaves the fields set.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;
import com.google.android.material.textfield.TextInputEditText;

public class EditGroupDialogFragment_ViewBinding implements Unbinder {
    /**
     * Runs during ButterKnife.bind in the fragment's onCreateView.
     */
    public EditGroupDialogFragment_ViewBinding(EditGroupDialogFragment target, View source) {
        target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", TextInputEditText.class);
        target.buttonCancel = Utils.findRequiredViewAsType(source, R.id.buttonCancel, "field 'buttonCancel'", Button.class);
        target.buttonSave = Utils.findRequiredViewAsType(source, R.id.buttonSave, "field 'buttonSave'", Button.class);
        target.buttonEditContacts = Utils.findRequiredViewAsType(source, R.id.buttonEditContacts, "field 'buttonEditContacts'", Button.class);
    }

    @Override
    public void unbind() {
    }
}
