package com.mitenix.smsforwarder.views.settings;

import android.view.View;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;

public class FragmentSettings_ViewBinding implements Unbinder {
  public FragmentSettings_ViewBinding(FragmentSettings target, View rootView) {
    target.radioButtonSendSelf = Utils.c(rootView, R.id.radioButtonSendSelf, "field 'radioButtonSendSelf'", RadioButton.class);
    target.radioButtonSendSMTP = Utils.c(rootView, R.id.radioButtonSendSMTP, "field 'radioButtonSendSMTP'", RadioButton.class);
    target.radioButtonSendGMail = Utils.c(rootView, R.id.radioButtonSendGMail, "field 'radioButtonSendGMail'", RadioButton.class);
    target.aSwitchAutoSyncContacts = Utils.c(rootView, R.id.switchAutoSyncContacts, "field 'aSwitchAutoSyncContacts'", Switch.class);
    target.switchProtectPassword = Utils.c(rootView, R.id.switchProtectPassword, "field 'switchProtectPassword'", Switch.class);
    target.switchNotificationService = Utils.c(rootView, R.id.switchNotificationService, "field 'switchNotificationService'", Switch.class);
    target.buttonChangeSimIdentification = Utils.c(rootView, R.id.buttonChangeSimIdentification, "field 'buttonChangeSimIdentification'", TextView.class);
  }
}
