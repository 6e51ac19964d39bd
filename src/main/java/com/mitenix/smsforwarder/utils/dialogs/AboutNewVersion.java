/*
 * Shows a dialog whose message is the what's-new lines from a string-array resource. The OK button
 * closes the dialog. The other button opens a help page through an ACTION_VIEW intent, so
 * whichever app handles the web address shows it.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.mitenix.smsforwarder.knr.R;

import java.util.Locale;

public class AboutNewVersion extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        StringBuilder builder = new StringBuilder();
        String[] info = getResources().getStringArray(R.array.about_new_version_info);
        for(String line : info) {
            // Each array entry becomes one line, so the message ends with a newline. An empty
            // array gives an empty message.
            builder.append(line).append("\n");
        }
        builder.trimToSize();

        return new AlertDialog.Builder(requireContext())
                .setMessage(builder.toString())
                .setTitle(R.string.about_new_version_title)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .setNegativeButton(R.string.about_new_version_more,
                        (dialog, which) -> openSupportPage(dialog, which))
                .create();
    }

    private void openSupportPage(DialogInterface dialog, int which)
    {
        // The device's default language code, e.g. "en", is appended as the last query value.
        String url = "https://helpdesk.example/support/?category=9&articleChild=29&language=" +
                Locale.getDefault().getLanguage();
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }
}
