/*
 * Assigns FeedbackFragment's bound view fields from its inflated layout when ButterKnife.bind is
 * called. Each lookup uses Utils.findRequiredViewAsType, which throws if the id is absent or the
 * view has another type, and names the field in the message.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class FeedbackFragment_ViewBinding implements Unbinder {
    /**
     * The target's fields are package-private, which lets this class, in the same package, assign
     * them directly. This runs once for each bind call.
     */
    public FeedbackFragment_ViewBinding(FeedbackFragment target, View source) {
        target.editTextComment = Utils.findRequiredViewAsType(source,
                R.id.editTextComment, "field 'editTextComment'", TextInputEditText.class);
        target.outlinedTextFieldComment = Utils.findRequiredViewAsType(source,
                R.id.outlinedTextFieldComment, "field 'outlinedTextFieldComment'", TextInputLayout.class);
        target.progressBarLoading = Utils.findRequiredViewAsType(source,
                R.id.progressBarLoading, "field 'progressBarLoading'", ProgressBar.class);
        target.buttonCancel = Utils.findRequiredViewAsType(source,
                R.id.buttonCancel, "field 'buttonCancel'", Button.class);
        target.buttonAdd = Utils.findRequiredViewAsType(source,
                R.id.buttonAdd, "field 'buttonAdd'", Button.class);
    }

    @Override
    public void unbind() {
    }
}
