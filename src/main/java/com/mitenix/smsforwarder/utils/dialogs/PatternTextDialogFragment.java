/*
 * Edits a forward's subject and body text template and shows a live preview of it applied to a
 * fixed sample message. configure must run before the dialog is shown: it builds the template from
 * the forward goal, records the parent dialog and decides whether the subject is shown.
 * onCreateView binds the views, then either dismisses at once when no template was configured or
 * calls initViews to fill the fields and attach a debounced preview watcher. Save copies the
 * fields into the template and passes its JSON to the parent dialog.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.MessageModel;
import com.mitenix.smsforwarder.models.forwards.ForwardGoalModel;
import com.mitenix.smsforwarder.models.forwards.OptionTextTemplate;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Date;

public class PatternTextDialogFragment extends DialogFragment {

    @BindView(R.id.buttonCancel)
    Button buttonCancel;
    @BindView(R.id.buttonSave)
    Button buttonSave;
    @BindView(R.id.editTextSubject)
    TextInputEditText editTextSubject;
    @BindView(R.id.editTextBody)
    TextInputEditText editTextBody;
    @BindView(R.id.textViewSubjectExample)
    TextView textViewSubjectExample;
    @BindView(R.id.textViewBodyExample)
    TextView textViewBodyExample;

    /**
     * Holds the template being edited; updatePreview writes the current field text into it on
     * every preview, and save writes it again before serialising it to JSON.
     */
    private OptionTextTemplate textTemplate;

    private EditForwardDialogFragment parentDialog;
    private MessageModel exampleMessage;

    private boolean subjectEnabled;
    /**
     * Kept as a single instance so that removeCallbacks can find and cancel the exact post made by
     * the text watcher.
     */
    private Runnable previewRunnable;

    public PatternTextDialogFragment() {
        // The subject is shown unless configure turns it off for the forward type.
        subjectEnabled = true;
    }

    private void initViews() {
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-argument Handler posts to the looper of the thread that creates it, here the main
        // thread during onCreateView, so delayed previews update views on the UI thread.
        final Handler handler = new Handler();

        previewRunnable = this::updatePreview;
        TextWatcher textWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // Debounce: every edit drops the pending preview and afterTextChanged posts a
                // fresh one 1000 ms later, so typing at 0, 300 and 600 ms renders once, at about
                // 1600 ms.
                handler.removeCallbacks(previewRunnable);
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                handler.postDelayed(previewRunnable, 1000);
            }
        };

        // Both buttons remove the pending preview before dismissing, so it cannot run after the
        // dialog has gone.
        buttonCancel.setOnClickListener(v -> onCancelClicked(handler, v));
        buttonSave.setOnClickListener(v -> onSaveClicked(handler, v));

        if (subjectEnabled) {
            editTextSubject.setText(textTemplate.getSubject());
            editTextSubject.setVisibility(View.VISIBLE);
            textViewSubjectExample.setVisibility(View.VISIBLE);
        } else {
            editTextSubject.setVisibility(View.GONE);
            textViewSubjectExample.setVisibility(View.GONE);
        }

        editTextBody.setText(textTemplate.getBody());

        // Fixed sample values used only to render the preview; nothing here is sent or saved.
        exampleMessage = new MessageModel();
        exampleMessage.setType(429);
        exampleMessage.setNumber("+123456789");
        exampleMessage.setNumberTo("+987654321");
        exampleMessage.setMessage(getString(R.string.pattern_text_example));
        exampleMessage.setDate(new Date().getTime());
        exampleMessage.setContactName("Alex");

        // The watchers are attached after the fields are filled, so the initial setText calls
        // schedule no delayed preview; the direct call below renders the first preview at once.
        editTextSubject.addTextChangedListener(textWatcher);
        editTextBody.addTextChangedListener(textWatcher);

        updatePreview();
    }

    private void onCancelClicked(Handler handler, View view) {
        handler.removeCallbacks(previewRunnable);
        dismissAllowingStateLoss();
    }

    private void onSaveClicked(Handler handler, View view) {
        handler.removeCallbacks(previewRunnable);
        textTemplate.setBody(editTextBody.getText().toString());
        textTemplate.setSubject(editTextSubject.getText().toString());
        parentDialog.savePatternText(textTemplate.toJsonString());
        dismissAllowingStateLoss();
    }

    private void updatePreview() {
        textTemplate.setBody(editTextBody.getText().toString());
        textTemplate.setSubject(editTextSubject.getText().toString());
        // formatMessage returns the rendered subject at index 0 and the body at index 1, both as
        // HTML that is turned into styled text below; from API 24 the compact flag is passed, and
        // older versions use the one-argument form.
        String formatted[] = textTemplate.formatMessage(exampleMessage, getContext());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textViewSubjectExample.setText(Html.fromHtml(formatted[0], Html.FROM_HTML_MODE_COMPACT));
            textViewBodyExample.setText(Html.fromHtml(formatted[1], Html.FROM_HTML_MODE_COMPACT));
        } else {
            textViewSubjectExample.setText(Html.fromHtml(formatted[0]));
            textViewBodyExample.setText(Html.fromHtml(formatted[1]));
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v =  inflater.inflate(R.layout.fragment_dialog_template_text, null);
        ButterKnife.bind(this, v);
        // A dialog the system restores after recreation was never configured, so it closes.
        if (textTemplate == null) {
            dismissAllowingStateLoss();
            return v;
        }
        initViews();
        return v;
    }

    /**
     * Must run before the dialog is shown: builds the template from the value of the forward's
     * pattern text option, adapts it to the forward type, records the parent that receives the
     * saved JSON, and logs the model to the crash reporter and the debug log.
     */
    public void configure(ForwardGoalModel forwardGoalModel, EditForwardDialogFragment parentDialog) {
        App.getInstance().getCrashReporter().setCustomKey("forwardGoalModel", forwardGoalModel.toString());
        Log.d("SmsForwarder", "forwardGoalModel.toString() - " + forwardGoalModel.toString());
        textTemplate = new OptionTextTemplate(forwardGoalModel.findOption("OPTION_PATTERN_TEXT").getValue());
        textTemplate.applyType(parentDialog.getContext(), forwardGoalModel.getType());
        this.parentDialog = parentDialog;

        // only forward types 1 and 2 have a subject line
        subjectEnabled = forwardGoalModel.getType() == 1
                || forwardGoalModel.getType() == 2;
    }
}
