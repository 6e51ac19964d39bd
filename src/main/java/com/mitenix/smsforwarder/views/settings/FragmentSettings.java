/*
 * Binds the settings screen's switches and radio buttons to the stored App settings and writes
 * each user change back. After ButterKnife fills the view fields in onCreateView, onViewCreated
 * runs initSettings. initSettings first sets every control from the stored values and only then
 * attaches the listeners, so restoring the state writes nothing back. Checking a send-mode radio
 * button stores a mode code, and choosing GMail starts an account sign-in whose outcome arrives in
 * onActivityResult; permission answers come back through onRequestPermissionsResult. The snackbar
 * field is shared: the sign-in start creates it and the result dismisses it.
 */
package com.mitenix.smsforwarder.views.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.fragment.NavHostFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.utils.dialogs.IdSimDialogFragment;
import com.mitenix.smsforwarder.utils.dialogs.SMTPSettingDialogFragment;
import com.mitenix.smsforwarder.utils.forwards.ForwardService;
import com.mitenix.smsforwarder.utils.permissions.PermissionChecker;
import com.mitenix.smsforwarder.utils.safe.PasswordFragment;
import com.mitenix.smsforwarder.utils.stores.AccountAuth;
import com.mitenix.smsforwarder.views.ScrollFabFragment;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONException;

public class FragmentSettings extends ScrollFabFragment {

    @BindView(R.id.switchProtectPassword)
    Switch switchProtectPassword;
    @BindView(R.id.radioButtonSendGMail)
    RadioButton radioButtonSendGMail;
    @BindView(R.id.radioButtonSendSMTP)
    RadioButton radioButtonSendSMTP;
    @BindView(R.id.radioButtonSendSelf)
    RadioButton radioButtonSendSelf;
    @BindView(R.id.switchAutoSyncContacts)
    Switch switchAutoSyncContacts;
    @BindView(R.id.buttonChangeSimIdentification)
    TextView buttonChangeSimIdentification;
    @BindView(R.id.switchNotificationService)
    Switch switchNotificationService;

    /**
     * Created in initSettings and reused by showSmtpSettings, so repeated clicks act on the same
     * dialog instance.
     */
    private SMTPSettingDialogFragment smtpDialog;
    private AccountAuth accountAuth;
    /**
     * Set by onGmailChecked while sign-in runs and dismissed by onActivityResult; it stays null
     * until GMail is first checked, hence the null checks there.
     */
    private Snackbar snackbar;

    /**
     * Selects self-send when the stored SMTP settings are not valid or cannot be parsed as JSON.
     * Checking the button fires the listener from initSettings, which stores 290. Valid settings
     * leave the mode unchanged.
     */
    public void fallbackToSelfSend() {
        try {
            if (!App.getInstance().getSettings().getSmtpSettings().isValid()) {
                radioButtonSendSelf.setChecked(true);
            }
        } catch (JSONException e) {
            radioButtonSendSelf.setChecked(true);
            e.printStackTrace();
        }
    }

    public void resetProtectPasswordSwitch() {
        switchProtectPassword.setChecked(false);
    }
    /**
     * Must run after ButterKnife.bind, because it dereferences every bound view.
     */
    public void initSettings() {
        accountAuth = App.getInstance().getAccountAuth();

        // Send modes: 290 = self, 291 = SMTP, 292 = GMail
        switch (App.getInstance().getSettings().getSettingsSendServer()) {
            case 291:
                radioButtonSendSMTP.setChecked(true);
                break;
            case 292:
                radioButtonSendGMail.setChecked(true);
                break;
            default:
                radioButtonSendSelf.setChecked(true);
        }

        radioButtonSendSelf.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                App.getInstance().getSettings().setSettingsSendServer(290);
            }
        });

        radioButtonSendSMTP.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                App.getInstance().getSettings().setSettingsSendServer(291);
            }
        });
        radioButtonSendGMail.setOnCheckedChangeListener(this::onGmailChecked);

        smtpDialog = new SMTPSettingDialogFragment();
        // The dialog opens on a click rather than on a check change, so it also opens when SMTP is
        // already the selected mode.
        radioButtonSendSMTP.setOnClickListener(this::showSmtpSettings);

        // The radio buttons were checked before their listeners existed, so a stored GMail mode
        // never passed through onGmailChecked; sign-in is started here instead when the account is
        // not signed in.
        if (radioButtonSendGMail.isChecked() && !accountAuth.isSignedIn()) {
            accountAuth.startSignIn(true, FragmentSettings.this);
        }

        switchAutoSyncContacts.setChecked(App.getInstance().getSettings().isSyncContacts());
        switchAutoSyncContacts.setOnCheckedChangeListener((buttonView, isChecked) -> onAutoSyncContactsChanged(buttonView, isChecked));

        // The switch shows on only when isPremiumOrFree holds and a non-empty password is stored.
        // An empty string means no password, which matches onProtectPasswordChanged clearing it
        // with "".
        switchProtectPassword.setChecked(App.getInstance().getSettings().isPremiumOrFree() && !App.getInstance().getSettings().getPassword().isEmpty());
        switchProtectPassword.setOnCheckedChangeListener((buttonView, isChecked) -> onProtectPasswordChanged(buttonView, isChecked));
        buttonChangeSimIdentification.setOnClickListener(this::onChangeSimIdentificationClicked);
        switchNotificationService.setChecked(App.getInstance().getSettings().isNotificationService());
        switchNotificationService.setOnCheckedChangeListener(this::onNotificationServiceChanged);

        // Only hides the GMail option; a stored GMail mode stays checked and is not changed here.
        if (App.getInstance().getSettings().isGmailHidden()) {
            radioButtonSendGMail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the GMail sign-in
        if (requestCode == 160) {
            if (resultCode == Activity.RESULT_OK) {
                radioButtonSendGMail.setChecked(true);
                if (snackbar != null) {
                    snackbar.dismiss();
                }

                Toast.makeText(requireContext(), R.string.success, Toast.LENGTH_SHORT).show();
                App.getInstance().getSettings().setSettingsSendServer(292);
            } else {
                // Checking self-send fires its listener, which stores 290, so a failed sign-in
                // leaves the self mode stored.
                radioButtonSendSelf.setChecked(true);
                if (snackbar != null) {
                    snackbar.dismiss();
                }

                Toast.makeText(requireContext(), R.string.settings_gmail_error, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Fills the @BindView fields through FragmentSettings_ViewBinding. They stay null until
        // this point, which is why initSettings waits for onViewCreated.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initSettings();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1008 is the code that onChangeSimIdentificationClicked passes to PermissionChecker. This
        // opens the same dialog the click opens when the check already passes.
        if (requestCode == 1008) {
            new IdSimDialogFragment().show(getChildFragmentManager(), "IdSimDialogFragment");
        }

        if (requestCode == 1007) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Checking the switch fires onAutoSyncContactsChanged again, which reruns the
                // permission check and stores the setting only if the check now passes.
                switchAutoSyncContacts.setChecked(true);
            } else {
                Toast.makeText(requireContext(), R.string.permission_non_granted, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Writes the new value only when checkPermissionsAndRequest returns true. Otherwise the switch
     * is forced back off, and the answer to the request made with 1007 arrives in
     * onRequestPermissionsResult.
     */
    private void onAutoSyncContactsChanged(CompoundButton buttonView, boolean isChecked) {
        if (PermissionChecker.checkPermissionsAndRequest(null, this, 1007)) {
            App.getInstance().getSettings().setSyncContacts(isChecked);
        } else {
            buttonView.setChecked(false);
        }
    }

    /**
     * Three outcomes. Turning on with isPremiumOrFree opens PasswordFragment in mode 375, and
     * nothing is stored here. Any change without isPremiumOrFree forces the switch off and opens
     * the purchase dialog. Turning off with isPremiumOrFree stores an empty password.
     */
    private void onProtectPasswordChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked && App.getInstance().getSettings().isPremiumOrFree()) {
            PasswordFragment newFragment = new PasswordFragment();
            newFragment.setMode(375);
            newFragment.show(getChildFragmentManager(), "PasswordFragment");
        } else {
            if (!App.getInstance().getSettings().isPremiumOrFree()) {
                buttonView.setChecked(false);
                NavHostFragment.findNavController(this).navigate(R.id.buyInformationDialogFragment);
            } else {
                App.getInstance().getSettings().setPassword("");
            }
        }
    }

    private void onChangeSimIdentificationClicked(View view) {
        if (PermissionChecker.checkPermissionsAndRequest(null, this, 1008)) {
            new IdSimDialogFragment().show(getChildFragmentManager(), "IdSimDialogFragment");
        }
    }

    /**
     * Turning the service off asks for confirmation first; turning it on is stored at once.
     */
    private void onNotificationServiceChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage(R.string.settings_notification_service_warn);

            builder.setPositiveButton(R.string.ok, (dialog, which) -> confirmStopNotificationService(dialog, which));

            builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel());
            // The Cancel button calls dialog.cancel(), which runs this listener, and so does a
            // back press or a touch outside. The listener turns the switch back on, which fires
            // this method again with true and stores true.
            builder.setOnCancelListener((dialog) -> buttonView.setChecked(true));

            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            App.getInstance().getSettings().setNotificationService(true);
        }
    }

    /**
     * Reached only from the positive button: stores the off state, then stops the service.
     */
    private void confirmStopNotificationService(DialogInterface dialogInterface, int i) {
        App.getInstance().getSettings().setNotificationService(false);
        stopForwardService();
    }

    private void stopForwardService() {
        // The stop request is sent through startService with the EXTRA_STOP_FOREGROUND flag, so
        // ForwardService receives it as an intent rather than through stopService.
        Intent stopIntent = new Intent(requireContext(), ForwardService.class);
        stopIntent.putExtra("EXTRA_STOP_FOREGROUND", true);
        requireContext().startService(stopIntent);
    }

    /**
     * Only a check starts sign-in. Unchecking, which happens when another mode is chosen, does
     * nothing here.
     */
    private void onGmailChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            snackbar = Snackbar.make(requireActivity().findViewById(android.R.id.content), R.string.sync_wait, Snackbar.LENGTH_INDEFINITE);
            // The spinner is inserted at index 0 of the parent of the snackbar's text view, which
            // places it before the text.
            ViewGroup contentLay = (ViewGroup) snackbar.getView().findViewById(R.id.snackbar_text).getParent();
            contentLay.addView(new ProgressBar(requireContext()), 0);
            snackbar.show();
            accountAuth.startSignIn(true, FragmentSettings.this);
        }
    }
    private void showSmtpSettings(View view) {
        smtpDialog.setParentSettings(this);
        // Showing a fragment that is still attached throws IllegalStateException, so a second
        // click while the dialog is open is ignored.
        if (!smtpDialog.isAdded()) {
            smtpDialog.show(getChildFragmentManager(), "SMTPSettingDialogFragment");
        }
    }
}
