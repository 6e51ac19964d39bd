/*
 * Edits a Schedule made of a daily time range plus one range per weekday, each row having an
 * active switch and start and end fields that open a time picker. initialize supplies the owning
 * filter fragment and the schedule; onViewCreated falls back to the parent fragment when no filter
 * fragment was given, then bindListeners wires every control and loads the schedule into it. The
 * switch handlers keep field enablement in step: turning daily on checks every weekday and locks
 * all weekday fields, and turning any switch off while locked unlocks them and unchecks daily. Add
 * writes everything back and hands the schedule to the filter fragment; cancel only closes.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.schedule.Schedule;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterName;

public class SchedulesDialogFragment extends DialogFragment {

    /**
     * Receives the edited schedule on add; set by initialize or, when absent, taken from the
     * parent fragment in onViewCreated.
     */
    private FragmentNewFilterName filterFragment;
    /**
     * Edited in place: saveSchedule writes every switch and field back into this same object
     * before handing it over.
     */
    private Schedule schedule;
    @BindView(R.id.buttonCancel)
    Button buttonCancel;
    @BindView(R.id.switchDayDaily)
    Switch switchDayDaily;
    @BindView(R.id.editTextDailyStart)
    EditText editTextDailyStart;
    @BindView(R.id.editTextDailyEnd)
    EditText editTextDailyEnd;
    @BindView(R.id.switchDayMonday)
    Switch switchDayMonday;
    @BindView(R.id.switchDayTuesday)
    Switch switchDayTuesday;
    @BindView(R.id.switchDayWednesday)
    Switch switchDayWednesday;
    @BindView(R.id.switchDayThursday)
    Switch switchDayThursday;
    @BindView(R.id.switchDayFriday)
    Switch switchDayFriday;
    @BindView(R.id.switchDaySaturday)
    Switch switchDaySaturday;
    @BindView(R.id.switchDaySunday)
    Switch switchDaySunday;
    @BindView(R.id.editTextMondayStart)
    EditText editTextMondayStart;
    @BindView(R.id.editTextMondayEnd)
    EditText editTextMondayEnd;
    @BindView(R.id.editTextTuesdayStart)
    EditText editTextTuesdayStart;
    @BindView(R.id.editTextTuesdayEnd)
    EditText editTextTuesdayEnd;
    @BindView(R.id.editTextWednesdayStart)
    EditText editTextWednesdayStart;
    @BindView(R.id.editTextWednesdayEnd)
    EditText editTextWednesdayEnd;
    @BindView(R.id.editTextThursdayStart)
    EditText editTextThursdayStart;
    @BindView(R.id.editTextThursdayEnd)
    EditText editTextThursdayEnd;
    @BindView(R.id.editTextFridayStart)
    EditText editTextFridayStart;
    @BindView(R.id.editTextFridayEnd)
    EditText editTextFridayEnd;
    @BindView(R.id.editTextSaturdayStart)
    EditText editTextSaturdayStart;
    @BindView(R.id.editTextSaturdayEnd)
    EditText editTextSaturdayEnd;
    @BindView(R.id.editTextSundayStart)
    EditText editTextSundayStart;
    @BindView(R.id.editTextSundayEnd)
    EditText editTextSundayEnd;
    @BindView(R.id.buttonAdd)
    Button buttonAdd;

    /**
     * True while daily mode has checked every weekday and disabled all weekday time fields;
     * updateDayState uses it to know when unchecking must undo that.
     */
    private boolean daysLocked;

    public SchedulesDialogFragment() {
        daysLocked = false;
    }

    /**
     * As in the other weekday handlers, the unlock check runs first and this day's fields follow
     * the switch last. Unchecking Friday while locked enables all fourteen weekday fields and
     * unchecks daily, then disables Friday's two fields again.
     */
    private void onFridayToggled(CompoundButton buttonView, boolean isChecked) {
        updateDayState(isChecked);
        editTextFridayStart.setEnabled(isChecked);
        editTextFridayEnd.setEnabled(isChecked);
    }

    private void onSaturdayToggled(CompoundButton buttonView, boolean isChecked) {
        updateDayState(isChecked);
        editTextSaturdayStart.setEnabled(isChecked);
        editTextSaturdayEnd.setEnabled(isChecked);
    }

    private void onSundayToggled(CompoundButton buttonView, boolean isChecked) {
        updateDayState(isChecked);
        editTextSundayStart.setEnabled(isChecked);
        editTextSundayEnd.setEnabled(isChecked);
    }

    /**
     * The cast holds because this listener is attached only to the sixteen time fields, all of
     * them EditTexts.
     */
    private void onTimeFieldClicked(View v) {
        showTimePicker(((EditText) v));
    }

    /**
     * Add saves without checking the entered times and then closes the dialog.
     */
    private void onAddClicked(View view) {
        saveSchedule();
        dismissAllowingStateLoss();
    }

    /**
     * Writes all eight active flags and all eight ranges, including rows whose fields are
     * disabled, then passes the same schedule object to the filter fragment.
     */
    private void saveSchedule() {
        // Day of the week
        schedule.setDailyActive(switchDayDaily.isChecked());
        schedule.setMondayActive(switchDayMonday.isChecked());
        schedule.setTuesdayActive(switchDayTuesday.isChecked());
        schedule.setWednesdayActive(switchDayWednesday.isChecked());
        schedule.setThursdayActive(switchDayThursday.isChecked());
        schedule.setFridayActive(switchDayFriday.isChecked());
        schedule.setSaturdayActive(switchDaySaturday.isChecked());
        schedule.setSundayActive(switchDaySunday.isChecked());

        // Each call takes one row's start and end text as shown; values set through the picker
        // have the form "HH:MM".
        schedule.setDaily(editTextDailyStart.getText().toString(), editTextDailyEnd.getText().toString());
        schedule.setMonday(editTextMondayStart.getText().toString(), editTextMondayEnd.getText().toString());
        schedule.setTuesday(editTextTuesdayStart.getText().toString(), editTextTuesdayEnd.getText().toString());
        schedule.setWednesday(editTextWednesdayStart.getText().toString(), editTextWednesdayEnd.getText().toString());
        schedule.setThursday(editTextThursdayStart.getText().toString(), editTextThursdayEnd.getText().toString());
        schedule.setFriday(editTextFridayStart.getText().toString(), editTextFridayEnd.getText().toString());
        schedule.setSaturday(editTextSaturdayStart.getText().toString(), editTextSaturdayEnd.getText().toString());
        schedule.setSunday(editTextSundayStart.getText().toString(), editTextSundayEnd.getText().toString());

        filterFragment.setSchedules(schedule);
    }

    /**
     * Checking each weekday switch runs its handler, which enables that day's fields; the
     * disabling below must come after those calls or the handlers would undo it. Daily's own
     * fields are enabled by onDailyToggled after this returns.
     */
    private void checkAllDays() {
        switchDayMonday.setChecked(true);
        switchDayTuesday.setChecked(true);
        switchDayWednesday.setChecked(true);
        switchDayThursday.setChecked(true);
        switchDayFriday.setChecked(true);
        switchDaySaturday.setChecked(true);
        switchDaySunday.setChecked(true);
        // Disable
        editTextMondayStart.setEnabled(false);
        editTextTuesdayStart.setEnabled(false);
        editTextWednesdayStart.setEnabled(false);
        editTextThursdayStart.setEnabled(false);
        editTextFridayStart.setEnabled(false);
        editTextSaturdayStart.setEnabled(false);
        editTextSundayStart.setEnabled(false);
        editTextMondayEnd.setEnabled(false);
        editTextTuesdayEnd.setEnabled(false);
        editTextWednesdayEnd.setEnabled(false);
        editTextThursdayEnd.setEnabled(false);
        editTextFridayEnd.setEnabled(false);
        editTextSaturdayEnd.setEnabled(false);
        editTextSundayEnd.setEnabled(false);
        daysLocked = true;
    }

    /**
     * Reads the field as "HH:MM" to seed the picker, so "07:45" opens at 7 and 45. Text without a
     * colon, including an empty field, makes index 1 throw, and non-numeric parts make
     * Integer.valueOf throw.
     */
    private void showTimePicker(EditText v) {
        String time = v.getText().toString();
        String hourTime = time.split(":")[0];
        String minuteTime = time.split(":")[1];
        // hourOfDay runs from 0 to 23 whatever the picker's display mode, and both parts are
        // zero-padded to two digits: 9 and 5 give "09:05", while 14 and 30 give "14:30".
        final TimePickerDialog dialog = new TimePickerDialog(getContext(), (view, hourOfDay, minute) -> {
            StringBuilder stringBuilder = new StringBuilder();

            if (hourOfDay < 10) {
                stringBuilder.append("0");
            }
            stringBuilder.append(hourOfDay);
            stringBuilder.append(":");
            if (minute < 10) {
                stringBuilder.append("0");
            }
            stringBuilder.append(minute);
            v.setText(stringBuilder.toString());
            Log.d("SmsForwarder", "hour = " + hourOfDay + "; minute = " + minute);
        }, Integer.valueOf(hourTime), Integer.valueOf(minuteTime), DateFormat.is24HourFormat(getContext()));
        dialog.show();
    }

    /**
     * Acts only when a switch turns off while daily mode has locked the weekdays; checking a
     * switch, or unchecking one when nothing is locked, changes nothing here.
     */
    private void updateDayState(boolean isChecked) {
        if (!isChecked && daysLocked) {

            // Enable
            editTextMondayStart.setEnabled(true);
            editTextTuesdayStart.setEnabled(true);
            editTextWednesdayStart.setEnabled(true);
            editTextThursdayStart.setEnabled(true);
            editTextFridayStart.setEnabled(true);
            editTextSaturdayStart.setEnabled(true);
            editTextSundayStart.setEnabled(true);
            editTextMondayEnd.setEnabled(true);
            editTextTuesdayEnd.setEnabled(true);
            editTextWednesdayEnd.setEnabled(true);
            editTextThursdayEnd.setEnabled(true);
            editTextFridayEnd.setEnabled(true);
            editTextSaturdayEnd.setEnabled(true);
            editTextSundayEnd.setEnabled(true);
            // The lock is cleared before unchecking daily because that setChecked runs
            // onDailyToggled, which calls back into this method; with the lock already false, the
            // nested call returns at once.
            daysLocked = false;
            switchDayDaily.setChecked(false);
        }
    }

    private void bindListeners() {
        switchDayDaily.setOnCheckedChangeListener((buttonView, isChecked) -> onDailyToggled(buttonView, isChecked));
        switchDayMonday.setOnCheckedChangeListener((buttonView, isChecked) -> onMondayToggled(buttonView, isChecked));
        switchDayTuesday.setOnCheckedChangeListener((buttonView, isChecked) -> onTuesdayToggled(buttonView, isChecked));
        switchDayWednesday.setOnCheckedChangeListener((buttonView, isChecked) -> onWednesdayToggled(buttonView, isChecked));
        switchDayThursday.setOnCheckedChangeListener((buttonView, isChecked) -> onThursdayToggled(buttonView, isChecked));
        switchDayFriday.setOnCheckedChangeListener((buttonView, isChecked) -> onFridayToggled(buttonView, isChecked));
        switchDaySaturday.setOnCheckedChangeListener((buttonView, isChecked) -> onSaturdayToggled(buttonView, isChecked));
        switchDaySunday.setOnCheckedChangeListener((buttonView, isChecked) -> onSundayToggled(buttonView, isChecked));

        // One listener serves every time field and opens the picker for whichever field was
        // tapped.
        View.OnClickListener timeClickListener = v -> {
            onTimeFieldClicked(v);
        };

        editTextDailyStart.setOnClickListener(timeClickListener);
        editTextDailyEnd.setOnClickListener(timeClickListener);
        editTextMondayStart.setOnClickListener(timeClickListener);
        editTextMondayEnd.setOnClickListener(timeClickListener);
        editTextTuesdayStart.setOnClickListener(timeClickListener);
        editTextTuesdayEnd.setOnClickListener(timeClickListener);
        editTextWednesdayStart.setOnClickListener(timeClickListener);
        editTextWednesdayEnd.setOnClickListener(timeClickListener);
        editTextThursdayStart.setOnClickListener(timeClickListener);
        editTextThursdayEnd.setOnClickListener(timeClickListener);
        editTextFridayStart.setOnClickListener(timeClickListener);
        editTextFridayEnd.setOnClickListener(timeClickListener);
        editTextSaturdayStart.setOnClickListener(timeClickListener);
        editTextSaturdayEnd.setOnClickListener(timeClickListener);
        editTextSundayStart.setOnClickListener(timeClickListener);
        editTextSundayEnd.setOnClickListener(timeClickListener);

        buttonAdd.setOnClickListener(v -> {
            onAddClicked(v);
        });
        buttonCancel.setOnClickListener(v -> {
            onCancelClicked(v);
        });

        // Listeners are attached before loading, so each setChecked in loadSchedule that changes a
        // switch runs its toggle handler.
        loadSchedule();
    }

    private void loadSchedule() {
        // Without a schedule from initialize, a new Schedule supplies the default times and flags.
        if (schedule == null) {
            schedule = new Schedule();
        }
        editTextDailyStart.setText(schedule.getDaily().formatStart());
        editTextDailyEnd.setText(schedule.getDaily().formatEnd());
        editTextMondayStart.setText(schedule.getMonday().formatStart());
        editTextMondayEnd.setText(schedule.getMonday().formatEnd());
        editTextTuesdayStart.setText(schedule.getTuesday().formatStart());
        editTextTuesdayEnd.setText(schedule.getTuesday().formatEnd());
        editTextWednesdayStart.setText(schedule.getWednesday().formatStart());
        editTextWednesdayEnd.setText(schedule.getWednesday().formatEnd());
        editTextThursdayStart.setText(schedule.getThursday().formatStart());
        editTextThursdayEnd.setText(schedule.getThursday().formatEnd());
        editTextFridayStart.setText(schedule.getFriday().formatStart());
        editTextFridayEnd.setText(schedule.getFriday().formatEnd());
        editTextSaturdayStart.setText(schedule.getSaturday().formatStart());
        editTextSaturdayEnd.setText(schedule.getSaturday().formatEnd());
        editTextSundayStart.setText(schedule.getSunday().formatStart());
        editTextSundayEnd.setText(schedule.getSunday().formatEnd());

        // Checking daily here runs checkAllDays, which checks every weekday and sets the lock; a
        // weekday loaded as inactive after that runs updateDayState, which unlocks the fields and
        // unchecks daily again.
        switchDayDaily.setChecked(schedule.isDailyActive());
        switchDayMonday.setChecked(schedule.isMondayActive());
        switchDayTuesday.setChecked(schedule.isTuesdayActive());
        switchDayWednesday.setChecked(schedule.isWednesdayActive());
        switchDayThursday.setChecked(schedule.isThursdayActive());
        switchDayFriday.setChecked(schedule.isFridayActive());
        switchDaySaturday.setChecked(schedule.isSaturdayActive());
        switchDaySunday.setChecked(schedule.isSundayActive());

        // This enablement is set straight from the schedule after the handlers have run, so it
        // decides the final state of the time fields: when daily is active every weekday field is
        // disabled, otherwise each day's fields follow that day's own flag.
        editTextDailyStart.setEnabled(schedule.isDailyActive());
        editTextDailyEnd.setEnabled(schedule.isDailyActive());
        if (schedule.isDailyActive()) {
            editTextMondayStart.setEnabled(false);
            editTextMondayEnd.setEnabled(false);
            editTextTuesdayStart.setEnabled(false);
            editTextTuesdayEnd.setEnabled(false);
            editTextWednesdayStart.setEnabled(false);
            editTextWednesdayEnd.setEnabled(false);
            editTextThursdayStart.setEnabled(false);
            editTextThursdayEnd.setEnabled(false);
            editTextFridayStart.setEnabled(false);
            editTextFridayEnd.setEnabled(false);
            editTextSaturdayStart.setEnabled(false);
            editTextSaturdayEnd.setEnabled(false);
            editTextSundayStart.setEnabled(false);
            editTextSundayEnd.setEnabled(false);
        } else {
            editTextDailyStart.setEnabled(schedule.isDailyActive());
            editTextDailyEnd.setEnabled(schedule.isDailyActive());
            editTextMondayStart.setEnabled(schedule.isMondayActive());
            editTextMondayEnd.setEnabled(schedule.isMondayActive());
            editTextTuesdayStart.setEnabled(schedule.isTuesdayActive());
            editTextTuesdayEnd.setEnabled(schedule.isTuesdayActive());
            editTextWednesdayStart.setEnabled(schedule.isWednesdayActive());
            editTextWednesdayEnd.setEnabled(schedule.isWednesdayActive());
            editTextThursdayStart.setEnabled(schedule.isThursdayActive());
            editTextThursdayEnd.setEnabled(schedule.isThursdayActive());
            editTextFridayStart.setEnabled(schedule.isFridayActive());
            editTextFridayEnd.setEnabled(schedule.isFridayActive());
            editTextSaturdayStart.setEnabled(schedule.isSaturdayActive());
            editTextSaturdayEnd.setEnabled(schedule.isSaturdayActive());
            editTextSundayStart.setEnabled(schedule.isSundayActive());
            editTextSundayEnd.setEnabled(schedule.isSundayActive());
        }
    }

    /**
     * Turning daily on runs checkAllDays, which checks and locks all weekdays; turning it off
     * unlocks them only if they are locked. In both cases the daily fields then follow the switch.
     */
    private void onDailyToggled(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            checkAllDays();
        } else {
            updateDayState(isChecked);
        }
        editTextDailyStart.setEnabled(isChecked);
        editTextDailyEnd.setEnabled(isChecked);
    }

    private void onMondayToggled(CompoundButton buttonView, boolean isChecked) {
        updateDayState(isChecked);
        editTextMondayStart.setEnabled(isChecked);
        editTextMondayEnd.setEnabled(isChecked);
    }

    /**
     * Cancel leaves both the schedule object and the filter fragment untouched.
     */
    private void onCancelClicked(View v) {
        dismissAllowingStateLoss();
    }

    private void onTuesdayToggled(CompoundButton buttonView, boolean isChecked) {
        updateDayState(isChecked);
        editTextTuesdayStart.setEnabled(isChecked);
        editTextTuesdayEnd.setEnabled(isChecked);
    }

    private void onWednesdayToggled(CompoundButton buttonView, boolean isChecked) {
        updateDayState(isChecked);
        editTextWednesdayStart.setEnabled(isChecked);
        editTextWednesdayEnd.setEnabled(isChecked);
    }

    private void onThursdayToggled(CompoundButton buttonView, boolean isChecked) {
        updateDayState(isChecked);
        editTextThursdayStart.setEnabled(isChecked);
        editTextThursdayEnd.setEnabled(isChecked);
    }

    /**
     * Call before showing the dialog; without it, loadSchedule starts from a new Schedule and the
     * filter fragment is taken from the parent fragment.
     */
    public void initialize(FragmentNewFilterName fragmentNewFilterName, Schedule schedule) {
        this.filterFragment = fragmentNewFilterName;
        this.schedule = schedule;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        Log.d("SmsForwarder", "AddRuleDialogFragment() onCreateView() called.");
        View v = inflater.inflate(R.layout.fragment_dialog_schedules, container);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Log.d("SmsForwarder", "AddRuleDialogFragment() onViewCreated() called.");
        super.onViewCreated(view, savedInstanceState);
        // A dialog the system restores was never initialized; its parent is the step that shows it.
        if (filterFragment == null) filterFragment = (FragmentNewFilterName) getParentFragment();
        // Runs after binding in onCreateView, so every bound view exists when the listeners are
        // attached and the values are loaded.
        bindListeners();
    }
}
