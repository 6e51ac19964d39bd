/*
 * Looks up the message text, the number text and the status icon in a message row by id and stores
 * them in the holder's fields. A missing id fails with the quoted field name, and unbind leaves
 * the fields as they are.
 */
package com.mitenix.smsforwarder.utils.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;

public class AdapterMessages$ViewHolder_ViewBinding implements Unbinder {
  public AdapterMessages$ViewHolder_ViewBinding(AdapterMessages.ViewHolder target, View source) {
    target.textViewMessage = Utils.findRequiredViewAsType(source, R.id.textViewMessage, "field 'textViewMessage'", TextView.class);
    target.textViewNumber = Utils.findRequiredViewAsType(source, R.id.textViewNumber, "field 'textViewNumber'", TextView.class);
    target.imageViewStatus = Utils.findRequiredViewAsType(source, R.id.imageViewStatus, "field 'imageViewStatus'", ImageView.class);
  }

  public void unbind() {
  }
}
