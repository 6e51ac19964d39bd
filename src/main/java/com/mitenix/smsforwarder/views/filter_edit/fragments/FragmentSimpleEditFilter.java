/*
 * Shows a single goal field for a forwarding filter and builds the filter from it. setUp takes the
 * filter model from the "FILTER_MODEL_EDITED" argument, or creates a new one. It fills the field
 * with the first stored goal and attaches a validator that shows helper or error text as the user
 * types. collectFilter reads the field, stores the typed goal as the first goal and writes fixed
 * schedule and direction options. Both it and the button handler depend on setUp having run, since
 * they use filterModel, activity and the bound views.
 */
package com.mitenix.smsforwarder.views.filter_edit.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.FilterModel;
import com.mitenix.smsforwarder.models.forwards.ForwardGoalModel;
import com.mitenix.smsforwarder.models.schedule.Schedule;
import com.mitenix.smsforwarder.models.schedule.ScheduleSerializer;
import com.mitenix.smsforwarder.utils.dialogs.EditForwardDialogFragment;
import com.mitenix.smsforwarder.views.ScrollFabFragment;
import com.mitenix.smsforwarder.views.filter_edit.EditFilterActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Locale;

public class FragmentSimpleEditFilter extends ScrollFabFragment implements FilterProvider {

    /**
     * Shared by setUp and collectFilter and null until setUp runs. It is also null when the
     * argument bundle has no "FILTER_MODEL_EDITED" entry, because getParcelable returns null for a
     * missing key.
     */
    private FilterModel filterModel;

    // UI
    @BindView(R.id.textView10)
    TextView textViewWarning;
    @BindView(R.id.textViewGoalTitle)
    TextView textViewGoalTitle;
    @BindView(R.id.outlinedTextFieldGoal)
    TextInputLayout outlinedTextFieldGoal;
    @BindView(R.id.editTextGoal)
    TextInputEditText editTextGoal;
    @BindView(R.id.buttonMoreSettings)
    Button buttonMoreSettings;

    private EditFilterActivity activity;


    @Override
    public FilterModel collectFilter() {
        String target = editTextGoal.getText().toString();
        ForwardGoalModel goal = new ForwardGoalModel();

        if (EditForwardDialogFragment.isValidEmail(target)) {
            goal.changeType(1);
            goal.setTarget(target);

        } else if (EditForwardDialogFragment.isValidPhone(target)) {
            goal.changeType(0);
            goal.setTarget(target);
        }

        // The goal replaces the first goal, or is added if the list is empty; a blank target
        // changes nothing.
        storeGoal(goal);

        // These options are written on every collect regardless of what the model held before: a
        // default Schedule serialized to JSON, incoming on and outgoing off.
        filterModel.setOption("OPTION_SCHEDULE", ScheduleSerializer.toJson(new Schedule()));
        filterModel.setOption("OPTION_INCOMING", "true");
        filterModel.setOption("OPTION_OUTGOING", "false");

        return filterModel;
    }

    // UI
    private void onMoreSettingsClick(View v) {
        // When the settings check fails, the user gets a long toast with the purchase title
        // instead of moving on.
        if (App.getInstance().getSettings().isPremiumOrFree()) {
            activity.navigateToNameStep();
        } else {
            Toast.makeText(requireContext(), R.string.dialog_buy_title, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Only slot 0 is replaced, so any further goals in the list are kept. A whitespace-only target
     * returns early and leaves the list untouched.
     */
    private void storeGoal(ForwardGoalModel model) {
        if (model.getTarget().trim().isEmpty()) return;

        if (filterModel.getForwardGoalModels().size() > 0) {
            filterModel.getForwardGoalModels().set(0, model);
        } else {
            filterModel.getForwardGoalModels().add(model);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        View view = inflater.inflate(R.layout.fragment_edit_filter_simple, container, false);
        // Fills the @BindView fields; setUp reads them, so this must come first.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUp();
    }

    public void setUp() {
        // The cast requires the host to be EditFilterActivity and throws ClassCastException
        // otherwise.
        activity = (EditFilterActivity) requireActivity();

        if (getArguments() != null) {
            filterModel = getArguments().getParcelable("FILTER_MODEL_EDITED");
        } else {
            filterModel = new FilterModel();
        }

        // Prefills the field from the first goal only; an empty goal list leaves it blank.
        if (filterModel != null && filterModel.getForwardGoalModels().size() != 0) {
            ForwardGoalModel goal = filterModel.getForwardGoalModels().get(0);
            editTextGoal.setText(goal.getTarget());
        }

        // The watcher is added after setText, so the prefilled text does not trigger it.
        editTextGoal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Valid input shows helper text, or the blocked-server error if its domain is
                // blocked. Input that is neither an email nor a phone shows the generic error.
                if (EditForwardDialogFragment.isValidEmail(s) || EditForwardDialogFragment.isValidPhone(s)) {
                    if (EditForwardDialogFragment.isNotBlockedDomain(s)) {
                        outlinedTextFieldGoal.setHelperTextEnabled(true);
                        outlinedTextFieldGoal.setHelperText(getString(R.string.filter_forward_help_text));
                    } else {
                        outlinedTextFieldGoal.setErrorEnabled(true);
                        outlinedTextFieldGoal.setError(getString(R.string.filter_edit_simple_error_block_server, getString(R.string.settings_way_send_self)));
                    }
                } else {
                    outlinedTextFieldGoal.setErrorEnabled(true);
                    outlinedTextFieldGoal.setError(getString(R.string.filter_edit_simple_error));
                }

            }
        });

        buttonMoreSettings.setOnClickListener(this::onMoreSettingsClick);

        // Checks the prefilled text for a blocked domain because the watcher did not see it.
        if (!EditForwardDialogFragment.isNotBlockedDomain(editTextGoal.getText())) {
            outlinedTextFieldGoal.setErrorEnabled(true);
            outlinedTextFieldGoal.setError(getString(R.string.filter_edit_simple_error_block_server, getString(R.string.settings_way_send_self)));
        }

        Log.d("GAWK", "Locale: " + Locale.getDefault().toString());
        // getCountry gives the region code in upper case, so only a default locale with region
        // "IN" reveals the warning view.
        if (Locale.getDefault().getCountry().equals("IN")) {
            textViewWarning.setVisibility(View.VISIBLE);
        }


    }

}
