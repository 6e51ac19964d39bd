/*
 * Connects a SchedulesDialogFragment to the views of its inflated layout: the constructor looks up
 * each view by resource id inside the given root and stores it in the fragment's matching field,
 * and unbind() clears those fields again. ButterKnife.bind(fragment, view) creates this object by
 * its class name, so the fields are filled only after that call and are null again after unbind().
 * The layout must hold two buttons, eight switches and sixteen edit texts with these ids and
 * types: the Daily row and one row per weekday, each with a switch, a start field and an end
 * field.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;

/**
 * Implements Unbinder so the owner can drop its view references when its view is destroyed; this
 * object holds only the fragment, not the views.
 */
public class SchedulesDialogFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind(); the null value is what makes later
   * unbind() calls do nothing.
   */
  private SchedulesDialogFragment target;

  /**
   * source must be the root of the inflated dialog layout; a missing id or a view of another type
   * makes Utils.findRequiredViewAsType throw IllegalStateException, using the quoted field
   * description, so the failure comes at bind time rather than at first use.
   */
  public SchedulesDialogFragment_ViewBinding(SchedulesDialogFragment target, View source) {
    this.target = target;
    // buttonCancel and buttonAdd are the only views bound here that are not part of the schedule
    // rows.
    target.buttonCancel = Utils.findRequiredViewAsType(source,
        R.id.buttonCancel, "field 'buttonCancel'", Button.class);
    target.buttonAdd = Utils.findRequiredViewAsType(source,
        R.id.buttonAdd, "field 'buttonAdd'", Button.class);
    // Switches follow the row order, Daily first and then Monday through Sunday, the same order
    // used for the start and end fields below.
    target.switchDayDaily = Utils.findRequiredViewAsType(source,
        R.id.switchDayDaily, "field 'switchDayDaily'", Switch.class);
    target.switchDayMonday = Utils.findRequiredViewAsType(source,
        R.id.switchDayMonday, "field 'switchDayMonday'", Switch.class);
    target.switchDayTuesday = Utils.findRequiredViewAsType(source,
        R.id.switchDayTuesday, "field 'switchDayTuesday'", Switch.class);
    target.switchDayWednesday = Utils.findRequiredViewAsType(source,
        R.id.switchDayWednesday, "field 'switchDayWednesday'", Switch.class);
    target.switchDayThursday = Utils.findRequiredViewAsType(source,
        R.id.switchDayThursday, "field 'switchDayThursday'", Switch.class);
    target.switchDayFriday = Utils.findRequiredViewAsType(source,
        R.id.switchDayFriday, "field 'switchDayFriday'", Switch.class);
    target.switchDaySaturday = Utils.findRequiredViewAsType(source,
        R.id.switchDaySaturday, "field 'switchDaySaturday'", Switch.class);
    target.switchDaySunday = Utils.findRequiredViewAsType(source,
        R.id.switchDaySunday, "field 'switchDaySunday'", Switch.class);
    // Start-time fields, one per row; each pairs with the end field of the same row further down.
    target.editTextDailyStart = Utils.findRequiredViewAsType(source,
        R.id.editTextDailyStart, "field 'editTextDailyStart'", EditText.class);
    target.editTextMondayStart = Utils.findRequiredViewAsType(source,
        R.id.editTextMondayStart, "field 'editTextMondayStart'", EditText.class);
    target.editTextTuesdayStart = Utils.findRequiredViewAsType(source,
        R.id.editTextTuesdayStart, "field 'editTextTuesdayStart'", EditText.class);
    target.editTextWednesdayStart = Utils.findRequiredViewAsType(source,
        R.id.editTextWednesdayStart, "field 'editTextWednesdayStart'", EditText.class);
    target.editTextThursdayStart = Utils.findRequiredViewAsType(source,
        R.id.editTextThursdayStart, "field 'editTextThursdayStart'", EditText.class);
    target.editTextFridayStart = Utils.findRequiredViewAsType(source,
        R.id.editTextFridayStart, "field 'editTextFridayStart'", EditText.class);
    target.editTextSaturdayStart = Utils.findRequiredViewAsType(source,
        R.id.editTextSaturdayStart, "field 'editTextSaturdayStart'", EditText.class);
    target.editTextSundayStart = Utils.findRequiredViewAsType(source,
        R.id.editTextSundayStart, "field 'editTextSundayStart'", EditText.class);
    // End-time fields mirror the start fields row by row.
    target.editTextDailyEnd = Utils.findRequiredViewAsType(source,
        R.id.editTextDailyEnd, "field 'editTextDailyEnd'", EditText.class);
    target.editTextMondayEnd = Utils.findRequiredViewAsType(source,
        R.id.editTextMondayEnd, "field 'editTextMondayEnd'", EditText.class);
    target.editTextTuesdayEnd = Utils.findRequiredViewAsType(source,
        R.id.editTextTuesdayEnd, "field 'editTextTuesdayEnd'", EditText.class);
    target.editTextWednesdayEnd = Utils.findRequiredViewAsType(source,
        R.id.editTextWednesdayEnd, "field 'editTextWednesdayEnd'", EditText.class);
    target.editTextThursdayEnd = Utils.findRequiredViewAsType(source,
        R.id.editTextThursdayEnd, "field 'editTextThursdayEnd'", EditText.class);
    target.editTextFridayEnd = Utils.findRequiredViewAsType(source,
        R.id.editTextFridayEnd, "field 'editTextFridayEnd'", EditText.class);
    target.editTextSaturdayEnd = Utils.findRequiredViewAsType(source,
        R.id.editTextSaturdayEnd, "field 'editTextSaturdayEnd'", EditText.class);
    target.editTextSundayEnd = Utils.findRequiredViewAsType(source,
        R.id.editTextSundayEnd, "field 'editTextSundayEnd'", EditText.class);
  }

  /**
   * The first call drops the fragment reference and nulls every bound field; later calls return at
   * the null check.
   */
  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before the fragment's fields are released.
    SchedulesDialogFragment target = this.target;
    if (target == null) return;
    this.target = null;
    // From here on the fragment must not use these fields until it is bound again, or it hits a
    // NullPointerException.
    target.buttonCancel = null;
    target.buttonAdd = null;
    target.switchDayDaily = null;
    target.switchDayMonday = null;
    target.switchDayTuesday = null;
    target.switchDayWednesday = null;
    target.switchDayThursday = null;
    target.switchDayFriday = null;
    target.switchDaySaturday = null;
    target.switchDaySunday = null;
    target.editTextDailyStart = null;
    target.editTextMondayStart = null;
    target.editTextTuesdayStart = null;
    target.editTextWednesdayStart = null;
    target.editTextThursdayStart = null;
    target.editTextFridayStart = null;
    target.editTextSaturdayStart = null;
    target.editTextSundayStart = null;
    target.editTextDailyEnd = null;
    target.editTextMondayEnd = null;
    target.editTextTuesdayEnd = null;
    target.editTextWednesdayEnd = null;
    target.editTextThursdayEnd = null;
    target.editTextFridayEnd = null;
    target.editTextSaturdayEnd = null;
    target.editTextSundayEnd = null;
  }
}
