/*
 * Finds the rule text, the rule type label, the delete button and the bottom divider in a rule row
 * by id and assigns them to the holder. Each missing view is reported with its quoted field name,
 * and the divider is kept as a plain View. unbind does nothing.
 */
package com.mitenix.smsforwarder.utils.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;

public class AdapterRules$ViewHolder_ViewBinding implements Unbinder {
  public AdapterRules$ViewHolder_ViewBinding(AdapterRules.ViewHolder target, View source) {
    target.textViewText = Utils.findRequiredViewAsType(source, R.id.textViewText, "field 'textViewText'", TextView.class);
    target.textViewType = Utils.findRequiredViewAsType(source, R.id.textViewType, "field 'textViewType'", TextView.class);
    target.imageButtonDelete = Utils.findRequiredViewAsType(source, R.id.imageButtonDelete, "field 'imageButtonDelete'", ImageButton.class);
    target.viewBorderBottom = Utils.findRequiredView(source, R.id.viewBorderBottom, "field 'viewBorderBottom'");
  }

  public void unbind() {
  }
}
