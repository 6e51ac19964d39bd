/*
 * Lets the user edit the labels stored for SIM 1 and SIM 2 in the app settings. setupViews reads
 * the SimSettingModel once, fills the fields, and hides the second field when SimUtils.hasSimCards
 * returns false. Saving writes the fields back into that same model object and stores it through
 * the settings.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.SimSettingModel;
import com.mitenix.smsforwarder.utils.SimUtils;
import com.google.android.material.textfield.TextInputEditText;

public class IdSimDialogFragment extends DialogFragment {
    /**
     * Loaded in setupViews and changed in place on save, so fields the dialog doesn't show keep
     * their stored values.
     */
    private SimSettingModel simModel;

    @BindView(R.id.buttonCancel)
    Button buttonCancel;
    @BindView(R.id.buttonSave)
    Button buttonSave;
    @BindView(R.id.editTextSim1)
    TextInputEditText editTextSim1;
    @BindView(R.id.editTextSim2)
    TextInputEditText editTextSim2;

    private void setupViews() {
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        simModel = App.getInstance().getSettings().getSimIdentifications();
        editTextSim1.setText(simModel.getSim1());

        // The second field is shown only when hasSimCards reports true for this context.
        if (!SimUtils.hasSimCards(getContext())) {
            editTextSim2.setVisibility(View.GONE);
        } else {
            editTextSim2.setText(simModel.getSim2());
        }

        buttonCancel.setOnClickListener(this::onCancelClicked);
        buttonSave.setOnClickListener(this::onSaveClicked);
    }

    private void onCancelClicked(View view) {
        dismissAllowingStateLoss();
    }

    private void onSaveClicked(View view) {
        simModel.setSim1(editTextSim1.getText().toString());
        // A hidden SIM 2 field was never filled, so the stored sim2 is kept.
        if (editTextSim2.getVisibility() == View.VISIBLE)
            simModel.setSim2(editTextSim2.getText().toString());
        // The whole model is written back, including the sim2 value that was kept when its field
        // was hidden.
        App.getInstance().getSettings().setSimIdentifications(simModel);
        dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_sim_identificators, null);
        ButterKnife.bind(this, view);

        setupViews();

        return view;
    }

}
