/*
 * Fills the add-contacts row holder's six view fields from the row view by id. Each lookup throws
 * when the layout has no view with that id or the view is of a different type, so the layout and
 * the holder fields must stay in step. unbind does nothing, so the fields keep their views after
 * it is called.
 */
package com.mitenix.smsforwarder.utils.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;

public class AdapterContactsAdd$ViewHolder_ViewBinding implements Unbinder {
  public AdapterContactsAdd$ViewHolder_ViewBinding(AdapterContactsAdd.ViewHolder target,
      View source) {
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textViewName, "field 'textViewName'", TextView.class);
    target.textViewNumber = Utils.findRequiredViewAsType(source, R.id.textViewNumber, "field 'textViewNumber'", TextView.class);
    target.imageButtonDelete = Utils.findRequiredViewAsType(source, R.id.imageButtonDelete, "field 'imageButtonDelete'", ImageButton.class);
    target.checkBoxSelected = Utils.findRequiredViewAsType(source, R.id.checkBoxSelected, "field 'checkBoxSelected'", CheckBox.class);
    target.imageViewIcon = Utils.findRequiredViewAsType(source, R.id.imageViewIcon, "field 'imageViewIcon'", ImageView.class);
    target.imageButtonMore = Utils.findRequiredViewAsType(source, R.id.imageButtonMore, "field 'imageButtonMore'", ImageButton.class);
  }

  @Override
  public void unbind() {
  }
}
