/*
 * Shows a dialog without a title bar whose message is built from the subscriptions menu label.
 * Cancel only closes the dialog. OK is visible unless the caller passes learn_more as false, and
 * it closes the dialog and then navigates to the subscriptions destination.
 */
package com.mitenix.smsforwarder.utils.stores;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.navigation.fragment.NavHostFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.knr.R;

public class BuyInformationDialogFragment extends DialogFragment {
    /**
     * These fields are package-private so the binding class can assign them directly by id.
     */
    @BindView(R.id.buttonCancel)
    Button buttonCancel;
    @BindView(R.id.buttonOk)
    Button buttonOk;
    @BindView(R.id.textViewInfo)
    TextView textViewInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dialog_simple, null);
        ButterKnife.bind(this, root);
        // setupViews reads the bound fields, so it must run after ButterKnife.bind.
        setupViews();
        return root;
    }

    private void setupViews() {
        // requireDialog works here because DialogFragment creates the dialog before onCreateView,
        // and the title feature has to be requested before the dialog receives its content view.
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        boolean learnMore = true;
        // With no arguments the OK button shows. If arguments exist but lack "learn_more",
        // getBoolean returns false and the button is hidden.
        if (getArguments() != null)
            learnMore = getArguments().getBoolean("learn_more");

        textViewInfo.setText(getString(R.string.dialog_buy_text, this.getString(R.string.drawer_menu_subs)));
        buttonCancel.setOnClickListener(v -> onCancelClick(v));
        buttonOk.setOnClickListener(v -> onOkClick(v));
        if (learnMore)
            buttonOk.setVisibility(View.VISIBLE);
        else buttonOk.setVisibility(View.GONE);
    }

    private void onCancelClick(View v) {
        dismissAllowingStateLoss();
    }

    private void onOkClick(View v) {
        // dismissAllowingStateLoss closes the dialog without throwing even after state has been
        // saved.
        dismissAllowingStateLoss();
        NavHostFragment.findNavController(this).navigate(R.id.nav_fragmentSubs);
    }
}
