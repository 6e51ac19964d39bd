/*
 * Asks the user about missed SMS checks and offers a help article. Both buttons save the inverse
 * of the checkbox into the check-missed-SMS setting and then close the dialog; OK first opens the
 * article in the device language. Views are bound in onCreateView, and the listeners are attached
 * afterwards in onViewCreated.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.knr.R;

import java.util.Locale;

public class MissedSmsDialogFragment extends DialogFragment {
    @BindView(R.id.buttonCancel)
    Button buttonCancel;
    @BindView(R.id.buttonOk)
    Button buttonOk;
    @BindView(R.id.checkBox)
    CheckBox checkBox;

    private void applyAndDismiss() {
        // A checked box turns checking off: checked stores false, unchecked stores true.
        App.getInstance().getSettings().setCheckMissedSms(!checkBox.isChecked());
        dismissAllowingStateLoss();
    }

    private void setupViews() {
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        buttonCancel.setOnClickListener(this::onCancelClicked);
        buttonOk.setOnClickListener(this::onOkClicked);

    }

    private void onCancelClicked(View view) {
        applyAndDismiss();
    }

    private void onOkClicked(View view) {
        // Builds the help-desk address from category 7, article 14 and the default locale's
        // language code.
        String url = "https://helpdesk.example/support/" +
                "?category=" + 7 +
                "&articleChild=" + 14 +
                "&language=" + Locale.getDefault().getLanguage();
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);

        // The setting is saved after the browser intent starts, so it is kept whichever button is
        // used.
        applyAndDismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_missed_sms, null);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached here, after onCreateView has bound the buttons.
        setupViews();
    }
}
