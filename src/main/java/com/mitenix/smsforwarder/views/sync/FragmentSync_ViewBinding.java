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
  public FragmentSync_ViewBinding(FragmentSync target, View source) {
    target.linearLayoutSync = Utils.c(source, R.id.sync_layout, "field 'linearLayoutSync'", LinearLayout.class);
    target.updateBackup = Utils.c(source, R.id.buttonUpdateBackup, "field 'updateBackup'", Button.class);
    target.getBackup = Utils.c(source, R.id.buttonGetBackup, "field 'getBackup'", Button.class);
    target.changeAccount = Utils.c(source, R.id.change_account, "field 'changeAccount'", Button.class);
    target.loading = Utils.c(source, R.id.loading, "field 'loading'", FrameLayout.class);
    target.textViewCurrent = Utils.c(source, R.id.textViewCurrent, "field 'textViewCurrent'", TextView.class);
  }
}
