/*
 * Fills the filter row holder's name, switch and menu button fields from the row view, after the
 * superclass constructor fills its inherited menu fields. A missing id or a wrong view type makes
 * the lookup throw.
 */
package com.mitenix.smsforwarder.utils.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;

public class AdapterFilters$ViewHolder_ViewBinding extends AnimateMenuViewHolder_ViewBinding {
  public AdapterFilters$ViewHolder_ViewBinding(AdapterFilters.ViewHolder target, View source) {
    super(target, source);

    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textViewName, "field 'textViewName'", TextView.class);
    target.switchActive = Utils.findRequiredViewAsType(source, R.id.switchActive, "field 'switchActive'", Switch.class);
    target.imageButtonMore = Utils.findRequiredViewAsType(source, R.id.imageButtonMore, "field 'imageButtonMore'", ImageButton.class);
  }
}
