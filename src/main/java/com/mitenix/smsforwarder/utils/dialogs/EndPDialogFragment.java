/*
 * Shows an alert built from string resources, with a buy button that opens the subscription screen
 * through the navigation controller and a close button that only dismisses.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.fragment.NavHostFragment;

import com.mitenix.smsforwarder.knr.R;

public class EndPDialogFragment extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        return new AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.p_version_end_info,getString(R.string.about_new_version_more)))
                .setTitle(R.string.drawer_menu_subs)
                .setPositiveButton(R.string.dialog_buy, this::onBuyClicked)
                .setNegativeButton(R.string.close, (dialog, which) -> {dialog.dismiss();})
                .create();
    }

    private void onBuyClicked(DialogInterface dialogInterface, int i) {
        // findNavController looks up the NavHostFragment that this dialog sits in and throws if
        // there is none; the nav_fragmentSubs destination must exist in that graph.
        NavHostFragment.findNavController(this).navigate(R.id.nav_fragmentSubs);
    }

}
