/*
 * Fills the four view fields of an AdapterStatusMessages.ViewHolder from a row view by resource
 * id, checking each view's type. The text argument of each lookup names the field, so a failing
 * lookup says which field it was.
 */
package com.mitenix.smsforwarder.utils.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;

/**
 * Each lookup throws if the id is missing from the layout or has another view type. unbind does
 * nothing, so the fields stay set.
 */
public class AdapterStatusMessages$ViewHolder_ViewBinding implements Unbinder {
  /**
   * target and source must be non-null. The lookups run in a fixed order, so a failure on one id
   * leaves the earlier fields set and the later ones untouched.
   */
  public AdapterStatusMessages$ViewHolder_ViewBinding(AdapterStatusMessages.ViewHolder target,
      View source) {
    target.textViewMessage = Utils.findRequiredViewAsType(source, R.id.textViewMessage, "field 'textViewMessage'", TextView.class);
    target.textViewNumber = Utils.findRequiredViewAsType(source, R.id.textViewNumber, "field 'textViewNumber'", TextView.class);
    target.textViewError = Utils.findRequiredViewAsType(source, R.id.textViewError, "field 'textViewError'", TextView.class);
    target.imageViewStatus = Utils.findRequiredViewAsType(source, R.id.imageViewStatus, "field 'imageViewStatus'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
