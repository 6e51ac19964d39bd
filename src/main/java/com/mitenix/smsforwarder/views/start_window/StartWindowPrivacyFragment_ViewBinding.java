/*
 * Connects the single text view of StartWindowPrivacyFragment to the view with id textViewText,
 * and unbind clears the field.
 */
package com.mitenix.smsforwarder.views.start_window;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;

public class StartWindowPrivacyFragment_ViewBinding implements Unbinder {
  private StartWindowPrivacyFragment target;

  public StartWindowPrivacyFragment_ViewBinding(StartWindowPrivacyFragment target, View rootView) {
    this.target = target;
    // Throws, naming textViewText, if the id is missing or the view is not a TextView.
    target.textViewText = Utils.findRequiredViewAsType(rootView, R.id.textViewText, "field 'textViewText'", TextView.class);
  }

  @Override
  public void unbind() {
    StartWindowPrivacyFragment target = this.target;
    // Returns at once if unbind already ran.
    if (target == null) return;
    this.target = null;
    target.textViewText = null;
  }
}
