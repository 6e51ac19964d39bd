/*
 * Fills the contact row holder's view fields from the row view, after the superclass constructor
 * fills the menu fields it inherits. Each lookup throws when the layout lacks that id or the view
 * has another type, so the layout and these fields must change together.
 */
package com.mitenix.smsforwarder.utils.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;

public class AdapterContacts$ViewHolder_ViewBinding extends AnimateMenuViewHolder_ViewBinding {
  public AdapterContacts$ViewHolder_ViewBinding(AdapterContacts.ViewHolder target, View source) {
    super(target, source);

    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textViewName, "field 'textViewName'", TextView.class);
    target.textViewNumber = Utils.findRequiredViewAsType(source, R.id.textViewNumber, "field 'textViewNumber'", TextView.class);
    target.imageViewIcon = Utils.findRequiredViewAsType(source, R.id.imageViewIcon, "field 'imageViewIcon'", ImageView.class);
    target.imageButtonMore = Utils.findRequiredViewAsType(source, R.id.imageButtonMore, "field 'imageButtonMore'", ImageButton.class);
  }
}
