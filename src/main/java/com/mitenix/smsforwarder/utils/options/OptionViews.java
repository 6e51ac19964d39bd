/*
 * Builds Android widgets for forwarding options, chosen by option name. createOptionView turns
 * each known name into a pre-filled checkbox, a SIM-choice spinner or a centered button, and reads
 * the option's string value as the initial state. createOptionLabel supplies a caption TextView
 * for the two names that need one. Both convert sizes from device-independent pixels and give
 * their views wrap-content layout params.
 */
package com.mitenix.smsforwarder.utils.options;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.forwards.Option;
import com.google.android.material.button.MaterialButton;

public class OptionViews {
    public static View createOptionView(Context context, Option option) {
        // Converts 6 dp to pixels, truncated by the int cast; at density 2.0 this is 12 px, used
        // as the bottom margin under each option view.
        int dip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, dip);
        View v;

        // Unknown names fall to the default branch and get an empty View without these layout
        // params.
        switch (option.getName()) {
            case "OPTION_DELAYING": {
                // The checked state comes from Boolean.parseBoolean, so only "true" in any letter
                // case checks the box; null or any other text leaves it unchecked.
                v = new CheckBox(context);
                v.setLayoutParams(lp);
                ((CheckBox) v).setChecked(Boolean.parseBoolean(option.getValue()));
                ((CheckBox) v).setText(context.getString(R.string.filter_mail_option_delayed));
                break;
            }

            case "OPTION_DUAL_SIM": {
                v = new Spinner(context);
                // Saving is turned off so that restored view state cannot replace the selection
                // set from the option value.
                v.setSaveEnabled(false);
                v.setLayoutParams(lp);
                // The option value must be a decimal index into the dual_sim array; non-numeric
                // text makes parseInt throw NumberFormatException.
                ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                        R.array.dual_sim, android.R.layout.simple_spinner_item);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ((Spinner) v).setAdapter(adapter);
                ((Spinner) v).setSelection(Integer.parseInt(option.getValue()), true);
                break;
            }

            case "OPTION_SAFE_FOR_CYCLE": {
                v = new CheckBox(context);
                v.setLayoutParams(lp);
                ((CheckBox) v).setChecked(Boolean.parseBoolean(option.getValue()));
                ((CheckBox) v).setText(context.getString(R.string.filter_mail_option_safe_cycle));
                break;
            }

            case "OPTION_WI_FI": {
                v = new CheckBox(context);
                v.setLayoutParams(lp);
                ((CheckBox) v).setChecked(Boolean.parseBoolean(option.getValue()));
                ((CheckBox) v).setText(context.getString(R.string.filter_mail_option_wifi));
                break;
            }

            case "OPTION_PATTERN_TEXT": {
                // Only the title and layout are set here; no click handler is attached.
                v = new MaterialButton(context);
                ((MaterialButton) v).setText(R.string.template_button_title);
                // Gravity is set before setLayoutParams so the button is centered in its parent
                // LinearLayout, while the 6 dp bottom margin still applies.
                lp.gravity = Gravity.CENTER_HORIZONTAL |Gravity.CENTER_VERTICAL;
                v.setLayoutParams(lp);
                break;
            }

            case "OPTION_INSTRUCTION": {
                v = new MaterialButton(context);
                ((MaterialButton) v).setText(R.string.filter_forward_icq_instruction);
                lp.gravity = Gravity.CENTER_HORIZONTAL |Gravity.CENTER_VERTICAL;
                v.setLayoutParams(lp);
                break;
            }

            default: {
                v = new View(context);
                break;
            }
        }

        return v;
    }

    /**
     * Returns a label only for OPTION_DUAL_SIM and OPTION_INSTRUCTION. Every other name yields
     * null, so callers need a null check.
     */
    public static View createOptionLabel(Context context, Option option) {
        int dip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        // The TextView and its params are built before the switch, and the default branch discards
        // them by returning null.
        View v = new TextView(context);
        lp.gravity = Gravity.CENTER_HORIZONTAL |Gravity.CENTER_VERTICAL;
        v.setLayoutParams(lp);
        switch (option.getName()) {
            case "OPTION_DUAL_SIM": {
                ((TextView) v).setText(R.string.filter_forward_phone_dual_sim_titile);
                break;
            }

            case "OPTION_INSTRUCTION": {
                ((TextView) v).setText(R.string.filter_forward_icq_info);
                break;
            }

            default: {
                v = null;
                break;
            }
        }

        return v;
    }
}
