/*
 * Butter Knife binding for the pattern text dialog: the constructor finds each of the six views by
 * id in the inflated layout and assigns it to the fragment's matching field, and unbind clears
 * them again. The description string passed with each lookup names the field in the error raised
 * when a required view is absent or of another type.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;
import com.google.android.material.textfield.TextInputEditText;

public class PatternTextDialogFragment_ViewBinding implements Unbinder {
    private PatternTextDialogFragment target;

    /**
     * Run when ButterKnife.bind is called in onCreateView, so every field is set before initViews
     * uses it.
     */
    public PatternTextDialogFragment_ViewBinding(PatternTextDialogFragment target, View source) {
        this.target = target;
        target.buttonCancel = Utils.findRequiredViewAsType(source, R.id.buttonCancel,
                "field 'buttonCancel'", Button.class);
        target.buttonSave = Utils.findRequiredViewAsType(source, R.id.buttonSave, "field 'buttonSave'", Button.class);
        target.editTextSubject = Utils.findRequiredViewAsType(source, R.id.editTextSubject,
                "field 'editTextSubject'", TextInputEditText.class);
        target.editTextBody = Utils.findRequiredViewAsType(source, R.id.editTextBody, "field 'editTextBody'", TextInputEditText.class);
        target.textViewSubjectExample = Utils.findRequiredViewAsType(source, R.id.textViewSubjectExample,
                "field 'textViewSubjectExample'", TextView.class);
        target.textViewBodyExample = Utils.findRequiredViewAsType(source, R.id.textViewBodyExample,
                "field 'textViewBodyExample'", TextView.class);
    }

    @Override
    public void unbind() {
        PatternTextDialogFragment target = this.target;
        // Because target is cleared first, a second unbind call returns here without touching the
        // fragment.
        if (target == null) return;
        this.target = null;
        target.buttonCancel = null;
        target.buttonSave = null;
        target.editTextSubject = null;
        target.editTextBody = null;
        target.textViewSubjectExample = null;
        target.textViewBodyExample = null;
    }
}
