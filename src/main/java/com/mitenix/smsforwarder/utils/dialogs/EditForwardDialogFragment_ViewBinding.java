/*
 * Fills the six @BindView fields of EditForwardDialogFragment from its inflated layout when
 * ButterKnife.bind runs. Each lookup checks that the id exists and that the view has the expected
 * class, and the quoted field name goes into the exception message when it does not.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class EditForwardDialogFragment_ViewBinding implements Unbinder {
    /**
     * The target's fields are package-private, so this class in the same package can assign them
     * directly.
     */
    public EditForwardDialogFragment_ViewBinding(EditForwardDialogFragment target, View source) {
        target.buttonCancel = Utils.findRequiredViewAsType(source, R.id.buttonCancel, "field 'buttonCancel'", Button.class);
        target.buttonAdd = Utils.findRequiredViewAsType(source, R.id.buttonAdd, "field 'buttonAdd'", Button.class);
        target.outlinedTextFieldTarget = Utils.findRequiredViewAsType(source, R.id.outlinedTextFieldTarget, "field 'outlinedTextFieldTarget'", TextInputLayout.class);
        target.editTextTarget = Utils.findRequiredViewAsType(source, R.id.editTextTarget, "field 'editTextTarget'", TextInputEditText.class);
        target.linearLayoutOptions = Utils.findRequiredViewAsType(source, R.id.linearLayoutOptions, "field 'linearLayoutOptions'", LinearLayout.class);
        target.spinnerTypeMethod = Utils.findRequiredViewAsType(source, R.id.spinnerTypeMethod, "field 'spinnerTypeMethod'", Spinner.class);
    }

    @Override
    public void unbind() {
    }
}
