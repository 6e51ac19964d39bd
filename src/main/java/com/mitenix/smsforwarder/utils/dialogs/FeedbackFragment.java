/*
 * Shows a feedback dialog that sends the user's comment, plus any extra text a caller set, as an
 * email through an app chooser. When the view is created, the views are bound and an asynchronous
 * GetFilters load starts. The submit button stays disabled until FilterLoadCallback delivers the
 * filter list, which is stored and later appended to the mail body. The body also carries device
 * and permission descriptions from DeviceInfo, and the log file is attached when file logging is
 * on. setExtraText must run before the user submits, because extraText is read only while the mail
 * is built.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.AppSchedulerProvider;
import com.mitenix.smsforwarder.domain.executor.PoolExecutor;
import com.mitenix.smsforwarder.domain.usecase.CallbackSubscriber;
import com.mitenix.smsforwarder.domain.usecase.filters.GetFilters;
import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.FilterModel;
import com.mitenix.smsforwarder.utils.diagnostics.DeviceInfo;
import com.mitenix.smsforwarder.utils.diagnostics.Logger;
import com.mitenix.smsforwarder.utils.diagnostics.FilterList;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FeedbackFragment extends DialogFragment {
    /**
     * Set only by FilterLoadCallback; while still null, the filter section is left out of the mail
     * body.
     */
    private FilterList filterList;
    private GetFilters loader;
    private FilterLoadCallback loadCallback;
    /**
     * Defaults to an empty string, so when no caller sets it the body is just the comment followed
     * by the diagnostics.
     */
    private String extraText = "";

    @BindView(R.id.editTextComment)
    TextInputEditText editTextComment;
    @BindView(R.id.outlinedTextFieldComment)
    TextInputLayout outlinedTextFieldComment;
    @BindView(R.id.progressBarLoading)
    ProgressBar progressBarLoading;
    @BindView(R.id.buttonCancel)
    Button buttonCancel;
    @BindView(R.id.buttonAdd)
    Button buttonAdd;

    private void setupViews() {
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Enabled again only in FilterLoadCallback.onNext, so submitting normally waits for the
        // filter list.
        buttonAdd.setEnabled(false);

        loader = new GetFilters(
                new PoolExecutor(),
                new AppSchedulerProvider(),
                requireContext()
        );
        // Kept in a field so onDestroyView can dispose of this same subscriber.
        loadCallback = new FilterLoadCallback();
        loader.execute(loadCallback, GetFilters.GetFiltersParams.of(104));

        buttonCancel.setOnClickListener(this::onCancelClicked);
        buttonAdd.setOnClickListener(this::onSubmitClicked);
    }

    private void onCancelClicked(View view) {
        dismissAllowingStateLoss();
    }

    private void onSubmitClicked(View view) {
        // requireNonNull throws if the field returns null text. An empty comment shows an error on
        // the layout and keeps the dialog open without sending.
        if (Objects.requireNonNull(editTextComment.getText()).toString().isEmpty()) {
            outlinedTextFieldComment.setError(getString(R.string.feedback_comment_empty));
            outlinedTextFieldComment.setErrorEnabled(true);
        } else {
            outlinedTextFieldComment.setHelperText(getString(R.string.feedback_info));
            outlinedTextFieldComment.setHelperTextEnabled(true);

            sendFeedbackEmail();
            // Dismissing with state loss allowed keeps this from failing if the host's state was
            // already saved while the chooser opens.
            dismissAllowingStateLoss();
        }
    }

    private void sendFeedbackEmail() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type limits the chooser to apps that handle email messages.
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback from application");
            intent.putExtra(Intent.EXTRA_EMAIL, DeviceInfo.developerEmails);

            // Body order is: comment, extra text, device description, permissions, then filters if
            // they have loaded.
            String textBody = editTextComment.getText() + extraText;
            textBody += DeviceInfo.describeDevice(requireContext());
            textBody += DeviceInfo.describePermissions(requireContext());
            if (filterList != null) {
                textBody += filterList.describeFilters();
            }

            intent.putExtra(Intent.EXTRA_TEXT, textBody);
            try {
                // The URI comes from FileProvider under the package name plus ".provider". If
                // building it throws, the error goes to the crash reporter and the mail is sent
                // without an attachment, since putExtra is never reached.
                if (Logger.fileLoggingEnabled) {
                    intent.putExtra(
                            Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(requireContext(),
                                    requireContext().getApplicationContext().getPackageName() + ".provider",
                                    Logger.getLogFile(requireContext())));
                }
            } catch (Exception e) {
                App.getInstance().getCrashReporter().logException(e);
            }
            startActivity(Intent.createChooser(intent, getText(R.string.drawer_menu_feedback)));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_feedback, null);
        // Fills the @BindView fields through FeedbackFragment_ViewBinding; this must come before
        // setupViews, which uses those fields.
        ButterKnife.bind(this, view);

        setupViews();

        return view;
    }

    @Override
    public void onDestroyView() {
        // A load still running must not reach the views of a closed dialog.
        loadCallback.dispose();
        super.onDestroyView();
    }

    /**
     * Read only when the mail is built, so it must be set before the user submits.
     */
    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    /**
     * Receives the loaded filters, unlocks submit, hides the spinner and keeps the list for the
     * mail body. The cast requires the loader to emit an ArrayList; any other List type throws
     * ClassCastException.
     */
    private final class FilterLoadCallback extends CallbackSubscriber<List<FilterModel>> {
        @Override
        public void onNext(List<FilterModel> filterModels) {
            buttonAdd.setEnabled(true);
            progressBarLoading.setVisibility(View.GONE);
            filterList = new FilterList((ArrayList<FilterModel>) filterModels);
        }
    }
}
