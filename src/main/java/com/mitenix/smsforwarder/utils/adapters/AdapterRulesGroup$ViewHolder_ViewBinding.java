/*
 * Assigns a rule-group row's views to the holder: the nested rules list, the add, or and delete
 * buttons, the or label and the row background. Each view is found by id and checked for type, and
 * a missing one fails with its quoted field name. unbind is empty.
 */
package com.mitenix.smsforwarder.utils.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;

public class AdapterRulesGroup$ViewHolder_ViewBinding implements Unbinder {
  public AdapterRulesGroup$ViewHolder_ViewBinding(AdapterRulesGroup.ViewHolder target,
      View source) {
    target.recyclerViewGroupRules = Utils.findRequiredViewAsType(source, R.id.recyclerViewGroupRules, "field 'recyclerViewGroupRules'", RecyclerView.class);
    target.buttonAdd = Utils.findRequiredViewAsType(source, R.id.buttonAdd, "field 'buttonAdd'", Button.class);
    target.buttonOr = Utils.findRequiredViewAsType(source, R.id.buttonOr, "field 'buttonOr'", Button.class);
    target.buttonDelete = Utils.findRequiredViewAsType(source, R.id.buttonDelete, "field 'buttonDelete'", Button.class);
    // The holder field linearLayout is looked up under the id background, so the row layout must
    // give that LinearLayout this id.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.background, "field 'linearLayout'", LinearLayout.class);
    target.textViewOr = Utils.findRequiredViewAsType(source, R.id.textViewOr, "field 'textViewOr'", TextView.class);
  }

  public void unbind() {
  }
}
