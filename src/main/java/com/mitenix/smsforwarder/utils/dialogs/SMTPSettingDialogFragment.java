/*
 * Full-screen dialog that edits the SMTP settings kept in the app settings. After the view is
 * created, setupViews loads the stored settings into the fields, using an empty model if they
 * cannot be read, and wires both buttons. Save copies the fields into the model and validates it;
 * valid input is persisted, the parent settings fragment is told and the dialog closes, while
 * invalid input leaves the dialog open with an error toast. Cancel, save and any other dismissal
 * call fallbackToSelfSend on the parent whenever one was set.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.SmtpSettingModel;
import com.mitenix.smsforwarder.views.settings.FragmentSettings;
import com.google.android.material.textfield.TextInputEditText;

import org.json.JSONException;

public class SMTPSettingDialogFragment extends DialogFragment {

    @BindView(R.id.buttonCancel)
    Button buttonCancel;
    @BindView(R.id.buttonSave)
    Button buttonSave;

    @BindView(R.id.editTextLogin)
    TextInputEditText editTextLogin;
    @BindView(R.id.editTextPassword)
    TextInputEditText editTextPassword;
    @BindView(R.id.editTextHost)
    TextInputEditText editTextHost;
    @BindView(R.id.editTextPort)
    TextInputEditText editTextPort;
    @BindView(R.id.switchSsl)
    Switch switchSsl;
    @BindView(R.id.switchAuth)
    Switch switchAuth;


    /**
     * Optional; every use is null-checked, so the dialog also works without a parent.
     */
    private FragmentSettings parentSettings;

    /**
     * Assigned in setupViews, either from stored settings or as a new model; applyInputs edits it
     * in place and save persists it.
     */
    private SmtpSettingModel smtpSettings;

    private void setupViews() {
        //noinspection ConstantConditions
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        buttonCancel.setOnClickListener(this::onCancelClicked);

        try{
            smtpSettings = App.getInstance().getSettings().getSmtpSettings();

            editTextLogin.setText(smtpSettings.getLogin());
            editTextPassword.setText(smtpSettings.getPassword());
            editTextHost.setText(smtpSettings.getHost());
            editTextPort.setText(String.valueOf(smtpSettings.getPort()));
            switchSsl.setChecked(smtpSettings.isSsl());
            switchAuth.setChecked(smtpSettings.isAuthorization());
        } catch (JSONException e) {
            e.printStackTrace();
            // Unreadable stored settings are replaced by what the user enters and saves.
            smtpSettings = new SmtpSettingModel();
        }

        // Save is wired only after smtpSettings has been assigned by one branch or the other.
        buttonSave.setOnClickListener(this::onSaveClicked);
    }

    private void onCancelClicked(View view) {
        if (parentSettings != null) parentSettings.fallbackToSelfSend();
        dismissAllowingStateLoss();
    }

    private void onSaveClicked(View view) {
        if (applyInputs()) {
            App.getInstance().getSettings().setSmtpSettings(smtpSettings);
            if (parentSettings != null) parentSettings.fallbackToSelfSend();
            Toast.makeText(requireContext(), R.string.success, Toast.LENGTH_SHORT).show();
            dismissAllowingStateLoss();
        } else {
            showSaveError();
        }
    }

    /**
     * Copies every field into the model and reports whether it may be saved. An empty port keeps
     * the model's previous port; a non-numeric one such as "abc" makes parseInt throw and returns
     * false before the switches are read, while "587" is stored. Otherwise the model's own isValid
     * decides the result.
     */
    private boolean applyInputs() {
        smtpSettings.setLogin(editTextLogin.getText().toString());
        smtpSettings.setPassword(editTextPassword.getText().toString());
        smtpSettings.setHost(editTextHost.getText().toString());
        String port = editTextPort.getText().toString();
        try {
            if (!port.isEmpty()) smtpSettings.setPort(Integer.parseInt(port));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        smtpSettings.setSsl(switchSsl.isChecked());
        smtpSettings.setAuthorization(switchAuth.isChecked());
        return smtpSettings.isValid();
    }

    private void showSaveError() {
        Toast.makeText(getContext(), R.string.settings_smtp_error, Toast.LENGTH_LONG).show();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen style is set in onCreate because it must be in place before the dialog
        // is built.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.fragment_dialog_smtp, container);
        ButterKnife.bind(this, v);
        return v;
    }

    /**
     * Every dismissal, including those from the save and cancel paths, notifies the parent here as
     * well.
     */
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (parentSettings != null) parentSettings.fallbackToSelfSend();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after binding in onCreateView, so all bound views are set when setupViews reads
        // them.
        setupViews();
    }

    public void setParentSettings(FragmentSettings fragmentSettings) {
        parentSettings = fragmentSettings;
    }
}
