/*
 * Connects PasswordFragment's view fields to the views of its inflated layout and releases them
 * again, as a ButterKnife Unbinder. The constructor looks up each id in the source view and casts
 * it to the field's type. unbind clears every field so the fragment no longer holds its views.
 * Ids, field names and types here must match the @BindView fields in PasswordFragment, or
 * findRequiredViewAsType throws when the layout is bound.
 */
package com.mitenix.smsforwarder.utils.safe;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;

public class PasswordFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; the null check there makes a second unbind return without touching
     * the fragment.
     */
    private PasswordFragment target;

    public PasswordFragment_ViewBinding(PasswordFragment target, View source) {
        this.target = target;
        // The quoted text names the field in the error raised when the view is missing or of the
        // wrong type.
        target.button0 = Utils.findRequiredViewAsType(source, R.id.button0, "field 'button0'", Button.class);
        target.button1 = Utils.findRequiredViewAsType(source, R.id.button1, "field 'button1'", Button.class);
        target.button2 = Utils.findRequiredViewAsType(source, R.id.button2, "field 'button2'", Button.class);
        target.button3 = Utils.findRequiredViewAsType(source, R.id.button3, "field 'button3'", Button.class);
        target.button4 = Utils.findRequiredViewAsType(source, R.id.button4, "field 'button4'", Button.class);
        target.button5 = Utils.findRequiredViewAsType(source, R.id.button5, "field 'button5'", Button.class);
        target.button6 = Utils.findRequiredViewAsType(source, R.id.button6, "field 'button6'", Button.class);
        target.button7 = Utils.findRequiredViewAsType(source, R.id.button7, "field 'button7'", Button.class);
        target.button8 = Utils.findRequiredViewAsType(source, R.id.button8, "field 'button8'", Button.class);
        target.button9 = Utils.findRequiredViewAsType(source, R.id.button9, "field 'button9'", Button.class);
        target.buttonEnter = Utils.findRequiredViewAsType(source, R.id.buttonEnter, "field 'buttonEnter'", Button.class);
        target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.editTextPassword, "field 'editTextPassword'", EditText.class);
        target.textViewInfo = Utils.findRequiredViewAsType(source, R.id.textViewInfo, "field 'textViewInfo'", TextView.class);
        target.buttonClear = Utils.findRequiredViewAsType(source, R.id.buttonClear, "field 'buttonClear'", ImageButton.class);
        target.buttonExit = Utils.findRequiredViewAsType(source, R.id.buttonExit, "field 'buttonExit'", Button.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        PasswordFragment target = this.target;
        if (target == null) return;
        // Cleared before the fields, so the binding also drops its own reference to the fragment.
        this.target = null;
        target.button0 = null;
        target.button1 = null;
        target.button2 = null;
        target.button3 = null;
        target.button4 = null;
        target.button5 = null;
        target.button6 = null;
        target.button7 = null;
        target.button8 = null;
        target.button9 = null;
        target.buttonEnter = null;
        target.editTextPassword = null;
        target.textViewInfo = null;
        target.buttonClear = null;
        target.buttonExit = null;
    }
}
