/*
 * Connects the seven bound fields of FragmentSettings to their views. The constructor looks each
 * one up by id under rootView and casts it to the field's type, and unbind clears the fields
 * again.
 */
package com.mitenix.smsforwarder.views.settings;

import android.view.View;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;

public class FragmentSettings_ViewBinding implements Unbinder {
  private FragmentSettings target;

  /**
   * findRequiredViewAsType throws an exception naming the quoted field if the id is missing or the
   * view has another type, so the layout must contain all seven ids.
   */
  public FragmentSettings_ViewBinding(FragmentSettings target, View rootView) {
    this.target = target;
    target.radioButtonSendSelf = Utils.findRequiredViewAsType(rootView, R.id.radioButtonSendSelf, "field 'radioButtonSendSelf'", RadioButton.class);
    target.radioButtonSendSMTP = Utils.findRequiredViewAsType(rootView, R.id.radioButtonSendSMTP, "field 'radioButtonSendSMTP'", RadioButton.class);
    target.radioButtonSendGMail = Utils.findRequiredViewAsType(rootView, R.id.radioButtonSendGMail, "field 'radioButtonSendGMail'", RadioButton.class);
    target.switchAutoSyncContacts = Utils.findRequiredViewAsType(rootView, R.id.switchAutoSyncContacts, "field 'switchAutoSyncContacts'", Switch.class);
    target.switchProtectPassword = Utils.findRequiredViewAsType(rootView, R.id.switchProtectPassword, "field 'switchProtectPassword'", Switch.class);
    target.switchNotificationService = Utils.findRequiredViewAsType(rootView, R.id.switchNotificationService, "field 'switchNotificationService'", Switch.class);
    target.buttonChangeSimIdentification = Utils.findRequiredViewAsType(rootView, R.id.buttonChangeSimIdentification, "field 'buttonChangeSimIdentification'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentSettings target = this.target;
    // Returning when target is already null makes a second unbind a no-op.
    if (target == null) return;
    this.target = null;
    // Clearing the fields drops the fragment's references to the views of the destroyed layout.
    target.radioButtonSendSelf = null;
    target.radioButtonSendSMTP = null;
    target.radioButtonSendGMail = null;
    target.switchAutoSyncContacts = null;
    target.switchProtectPassword = null;
    target.switchNotificationService = null;
    target.buttonChangeSimIdentification = null;
  }
}
