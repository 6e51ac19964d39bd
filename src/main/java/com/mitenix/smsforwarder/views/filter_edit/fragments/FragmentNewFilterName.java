/*
 * Edits a filter's general settings: name, roaming, history, SIM choice, incoming and outgoing
 * switches, and schedule activation. loadFilter, run from onViewCreated, copies the argument
 * FilterModel into the views and then attaches the listeners. The schedule-active flag is written
 * to the filter as soon as it changes; collectFilter writes the rest when the filter is gathered.
 * Permission request 1008 gates building the SIM spinner for a new filter, and 1011 gates turning
 * on the outgoing switch; onRequestPermissionsResult completes both.
 */
package com.mitenix.smsforwarder.views.filter_edit.fragments;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.FilterModel;
import com.mitenix.smsforwarder.models.schedule.Schedule;
import com.mitenix.smsforwarder.models.schedule.ScheduleSerializer;
import com.mitenix.smsforwarder.utils.SimUtils;
import com.mitenix.smsforwarder.utils.dialogs.SchedulesDialogFragment;
import com.mitenix.smsforwarder.utils.permissions.PermissionChecker;
import com.mitenix.smsforwarder.views.ScrollFabFragment;
import com.mitenix.smsforwarder.views.filter_edit.EditFilterActivity;
import com.google.android.material.textfield.TextInputEditText;

public class FragmentNewFilterName extends ScrollFabFragment implements FilterProvider {

    private SchedulesDialogFragment schedulesDialog;
    @BindView(R.id.editTextName)
    TextInputEditText editTextName;
    @BindView(R.id.switchRoaming)
    Switch switchRoaming;
    @BindView(R.id.switchHistory)
    Switch switchHistory;
    @BindView(R.id.spinnerDualSim)
    Spinner spinnerDualSim;
    @BindView(R.id.textViewDualSimTitle)
    TextView textViewDualSimTitle;
    @BindView(R.id.switchIncoming)
    Switch switchIncoming;
    @BindView(R.id.switchOutgoing)
    Switch switchOutgoing;
    @BindView(R.id.switchSchedules)
    Switch switchSchedules;
    private FilterModel filter;
    /**
     * Stays null until setSchedules is called. While null, collectFilter leaves the stored
     * OPTION_SCHEDULE unchanged.
     */
    private Schedule schedules;

    public FragmentNewFilterName() {

    }

    /**
     * The stored dual-SIM value is used directly as the spinner index, so it must lie within the
     * dual_sim_filter array. Without SIM cards the spinner and its title are GONE.
     */
    private void setUpDualSim() {
        if (SimUtils.hasSimCards(getContext())) {
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(requireContext(), R.array.dual_sim_filter, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerDualSim.setAdapter(adapter);
            spinnerDualSim.setSelection(filter.getDualSim(), true);
            spinnerDualSim.setVisibility(View.VISIBLE);
            textViewDualSimTitle.setVisibility(View.VISIBLE);
        } else {
            spinnerDualSim.setVisibility(View.GONE);
            textViewDualSimTitle.setVisibility(View.GONE);
        }
    }

    private void loadFilter() {
        if (getArguments() != null) {
            filter = getArguments().getParcelable("FILTER_MODEL_EDITED");

            if (filter != null) {

                editTextName.setText(filter.getName());
                switchRoaming.setChecked(filter.isActiveRoaming());
                switchHistory.setChecked(filter.isHistory());

                switchIncoming.setChecked(Boolean.parseBoolean(filter.getOption("OPTION_INCOMING").getValue()));
                switchOutgoing.setChecked(Boolean.parseBoolean(filter.getOption("OPTION_OUTGOING").getValue()));
                // Below API 21 the outgoing switch is forced off whatever the stored value;
                // onOutgoingToggled also refuses to turn it on there.
                if (Build.VERSION.SDK_INT < 21)
                    switchOutgoing.setChecked(false);

                switchSchedules.setChecked(Boolean.parseBoolean(filter.getOption("OPTION_SCHEDULE_ACTIVE").getValue()));
                schedulesDialog = new SchedulesDialogFragment();

                // The listeners are attached only after the initial setChecked calls, so loading a
                // filter with schedules active does not open the schedules dialog.
                switchSchedules.setOnCheckedChangeListener(this::onSchedulesToggled);
                switchOutgoing.setOnCheckedChangeListener(this::onOutgoingToggled);

                // On a new filter the phone permission is requested first; the dual SIM spinner is set up once it is granted
                if (((EditFilterActivity) requireActivity()).isNewFilter) {
                    // Clearing isNewFilter once a request has been sent stops a later loadFilter
                    // on this activity from asking again.
                    if (!PermissionChecker.checkPermissionsAndRequest(null, this, 1008))
                        ((EditFilterActivity) requireActivity()).isNewFilter = false;
                    else
                        setUpDualSim();
                } else {
                    setUpDualSim();
                }
            }
        }
    }

    private void onSchedulesToggled(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            // The dialog opens preloaded with the schedule stored as JSON in OPTION_SCHEDULE.
            // Unchecking skips the dialog and only updates the flag below.
            schedulesDialog.initialize(this, ScheduleSerializer.fromJson(filter.getOption("OPTION_SCHEDULE").getValue()));
            if (!schedulesDialog.isAdded())
                schedulesDialog.show(getChildFragmentManager(), "SchedulesDialogFragment");
        }
        filter.setOption("OPTION_SCHEDULE_ACTIVE", String.valueOf(checked));
    }

    /**
     * Turning the switch on without permission 1011 unchecks it while the request is pending. A
     * grant re-checks it in onRequestPermissionsResult, which fires this listener again; the check
     * then passes and the switch stays on.
     */
    private void onOutgoingToggled(CompoundButton compoundButton, boolean checked) {
        if (Build.VERSION.SDK_INT < 21) {
            Toast.makeText(getContext(), R.string.outgoing_error_old_version, Toast.LENGTH_LONG).show();
            compoundButton.setChecked(false);
        } else if (checked) {
            if (!PermissionChecker.checkPermissionsAndRequest(null, this, 1011)) {
                compoundButton.setChecked(false);
            }
        }
    }

    @Override
    public FilterModel collectFilter() {
        filter.setName(editTextName.getText().toString());
        filter.setActiveRoaming(switchRoaming.isChecked());
        filter.setHistory(switchHistory.isChecked());
        // Without SIM cards or the phone permission the spinner has no adapter and no selection;
        // the stored SIM choice then stays.
        if (spinnerDualSim.getSelectedItemPosition() != AdapterView.INVALID_POSITION)
            filter.setDualSim(spinnerDualSim.getSelectedItemPosition());

        if (schedules != null)
            filter.setOption("OPTION_SCHEDULE", ScheduleSerializer.toJson(schedules));

        // The switch states are stored as "true" or "false" strings, matching how loadFilter
        // parses them.
        filter.setOption("OPTION_INCOMING", String.valueOf(switchIncoming.isChecked()));
        filter.setOption("OPTION_OUTGOING", String.valueOf(switchOutgoing.isChecked()));

        filter.setSimple(false);
        return filter;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_filter_name, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request 1011 comes from onOutgoingToggled. Only a grant turns the switch back on; a
        // denial leaves it off and explains why in a toast.
        if (1011 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                switchOutgoing.setChecked(true);
            else
                Toast.makeText(getContext(), R.string.permission_info_read_sms, Toast.LENGTH_LONG).show();
        }

        // Request 1008 comes from loadFilter for a new filter. On a denial the spinner is never
        // built, so collectFilter keeps the stored SIM choice.
        if (1008 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setUpDualSim();
            } else {
                Toast.makeText(getContext(), R.string.permission_non_granted, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadFilter();
    }

    /**
     * Only stores the schedule; it reaches the filter as JSON in the next collectFilter.
     */
    public void setSchedules(Schedule schedules) {
        this.schedules = schedules;
    }
}
