/*
 * Assigns IdSimDialogFragment's buttons and its two SIM text fields from the inflated layout when
 * ButterKnife.bind runs. Each lookup goes through Utils.findRequiredViewAsType, which throws with
 * the field name if the id is missing or the view type differs.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;
import com.google.android.material.textfield.TextInputEditText;

public class IdSimDialogFragment_ViewBinding implements Unbinder {
    public IdSimDialogFragment_ViewBinding(IdSimDialogFragment target, View source) {
        target.buttonCancel = Utils.findRequiredViewAsType(source,
                R.id.buttonCancel, "field 'buttonCancel'", Button.class);
        target.buttonSave = Utils.findRequiredViewAsType(source,
                R.id.buttonSave, "field 'buttonSave'", Button.class);
        target.editTextSim1 = Utils.findRequiredViewAsType(source,
                R.id.editTextSim1, "field 'editTextSim1'", TextInputEditText.class);
        target.editTextSim2 = Utils.findRequiredViewAsType(source,
                R.id.editTextSim2, "field 'editTextSim2'", TextInputEditText.class);
    }

    @Override
    public void unbind() {
    }
}
