/*
 * Looks up each of the dialog's three view fields in an inflated layout and assigns them to the
 * fragment, then clears them again on unbind.
 */
package com.mitenix.smsforwarder.utils.stores;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;

public class BuyInformationDialogFragment_ViewBinding implements Unbinder {
  private BuyInformationDialogFragment target;

  public BuyInformationDialogFragment_ViewBinding(BuyInformationDialogFragment target,
      View source) {
    this.target = target;
    // findRequiredViewAsType throws an exception naming the field if the id is absent or the view
    // has another type.
    target.textViewInfo = Utils.findRequiredViewAsType(source, R.id.textViewInfo, "field 'textViewInfo'", TextView.class);
    target.buttonCancel = Utils.findRequiredViewAsType(source, R.id.buttonCancel, "field 'buttonCancel'", Button.class);
    target.buttonOk = Utils.findRequiredViewAsType(source, R.id.buttonOk, "field 'buttonOk'", Button.class);
  }

  @Override
  public void unbind() {
    BuyInformationDialogFragment target = this.target;
    // A repeated unbind returns here, so the fields are cleared only once.
    if (target == null) return;
    this.target = null;
    target.textViewInfo = null;
    target.buttonCancel = null;
    target.buttonOk = null;
  }
}
