/*
 * Connects FragmentSync's bound fields to views in an inflated layout: the constructor looks up
 * each id and stores the view in the matching field. unbind later clears those fields and drops
 * the link to the fragment.
 */
package com.mitenix.smsforwarder.views.sync;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;

public class FragmentSync_ViewBinding implements Unbinder {
  private FragmentSync target;

  public FragmentSync_ViewBinding(FragmentSync target, View source) {
    this.target = target;
    // Each lookup fails at once if the id is missing or the view has another type, so a layout
    // mismatch shows up when the fragment binds.
    target.linearLayoutSync = Utils.findRequiredViewAsType(source, R.id.sync_layout, "field 'linearLayoutSync'", LinearLayout.class);
    target.updateBackup = Utils.findRequiredViewAsType(source, R.id.buttonUpdateBackup, "field 'updateBackup'", Button.class);
    target.getBackup = Utils.findRequiredViewAsType(source, R.id.buttonGetBackup, "field 'getBackup'", Button.class);
    target.changeAccount = Utils.findRequiredViewAsType(source, R.id.change_account, "field 'changeAccount'", Button.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", FrameLayout.class);
    target.textViewCurrent = Utils.findRequiredViewAsType(source, R.id.textViewCurrent, "field 'textViewCurrent'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentSync target = this.target;
    // target is cleared first, so a second unbind call returns here and does nothing.
    if (target == null) return;
    this.target = null;
    target.linearLayoutSync = null;
    target.updateBackup = null;
    target.getBackup = null;
    target.changeAccount = null;
    target.loading = null;
    target.textViewCurrent = null;
  }
}
