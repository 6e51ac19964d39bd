package com.mitenix.smsforwarder.utils.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;

/**
 * Fills every view field of SchedulesDialogFragment from source, one R.id per field; each quoted
 * text names the field it fills and must match it.
 */
public class SchedulesDialogFragment_ViewBinding implements Unbinder {
  public SchedulesDialogFragment_ViewBinding(SchedulesDialogFragment target, View source) {
    // The target fields must stay at least package-visible, since this class in the same package
    // assigns them directly.
    target.buttonCancel = Utils.c(source,
        R.id.buttonCancel, "field 'buttonCancel'", Button.class);
    target.buttonAdd = Utils.c(source,
        R.id.buttonAdd, "field 'buttonAdd'", Button.class);
    // Daily switch first, then one switch per weekday from Monday to Sunday; the start and end
    // fields below follow the same order.
    target.switchDayDaily = Utils.c(source,
        R.id.switchDayDaily, "field 'switchDayDaily'", Switch.class);
    target.switchDayMonday = Utils.c(source,
        R.id.switchDayMonday, "field 'switchDayMonday'", Switch.class);
    target.switchDayTuesday = Utils.c(source,
        R.id.switchDayTuesday, "field 'switchDayTuesday'", Switch.class);
    target.switchDayWednesday = Utils.c(source,
        R.id.switchDayWednesday, "field 'switchDayWednesday'", Switch.class);
    target.switchDayThursday = Utils.c(source,
        R.id.switchDayThursday, "field 'switchDayThursday'", Switch.class);
    target.switchDayFriday = Utils.c(source,
        R.id.switchDayFriday, "field 'switchDayFriday'", Switch.class);
    target.switchDaySaturday = Utils.c(source,
        R.id.switchDaySaturday, "field 'switchDaySaturday'", Switch.class);
    target.switchDaySunday = Utils.c(source,
        R.id.switchDaySunday, "field 'switchDaySunday'", Switch.class);
    // Start fields, one for the daily row and one per weekday, pair by day with the end fields
    // that follow.
    target.editTextDailyStart = Utils.c(source,
        R.id.editTextDailyStart, "field 'editTextDailyStart'", EditText.class);
    target.editTextMondayStart = Utils.c(source,
        R.id.editTextMondayStart, "field 'editTextMondayStart'", EditText.class);
    target.editTextTuesdayStart = Utils.c(source,
        R.id.editTextTuesdayStart, "field 'editTextTuesdayStart'", EditText.class);
    target.editTextWednesdayStart = Utils.c(source,
        R.id.editTextWednesdayStart, "field 'editTextWednesdayStart'", EditText.class);
    target.editTextThursdayStart = Utils.c(source,
        R.id.editTextThursdayStart, "field 'editTextThursdayStart'", EditText.class);
    target.editTextFridayStart = Utils.c(source,
        R.id.editTextFridayStart, "field 'editTextFridayStart'", EditText.class);
    target.editTextSaturdayStart = Utils.c(source,
        R.id.editTextSaturdayStart, "field 'editTextSaturdayStart'", EditText.class);
    target.editTextSundayStart = Utils.c(source,
        R.id.editTextSundayStart, "field 'editTextSundayStart'", EditText.class);
    // End fields in the same day order as the start fields above, so each day has exactly one
    // start and one end field.
    target.editTextDailyEnd = Utils.c(source,
        R.id.editTextDailyEnd, "field 'editTextDailyEnd'", EditText.class);
    target.editTextMondayEnd = Utils.c(source,
        R.id.editTextMondayEnd, "field 'editTextMondayEnd'", EditText.class);
    target.editTextTuesdayEnd = Utils.c(source,
        R.id.editTextTuesdayEnd, "field 'editTextTuesdayEnd'", EditText.class);
    target.editTextWednesdayEnd = Utils.c(source,
        R.id.editTextWednesdayEnd, "field 'editTextWednesdayEnd'", EditText.class);
    target.editTextThursdayEnd = Utils.c(source,
        R.id.editTextThursdayEnd, "field 'editTextThursdayEnd'", EditText.class);
    target.editTextFridayEnd = Utils.c(source,
        R.id.editTextFridayEnd, "field 'editTextFridayEnd'", EditText.class);
    target.editTextSaturdayEnd = Utils.c(source,
        R.id.editTextSaturdayEnd, "field 'editTextSaturdayEnd'", EditText.class);
    target.editTextSundayEnd = Utils.c(source,
        R.id.editTextSundayEnd, "field 'editTextSundayEnd'", EditText.class);
  }
}
