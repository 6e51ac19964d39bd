/*
 * Connects the button field of StartWindowSecondFragment to the view with id button under
 * rootView, and unbind clears it.
 */
package com.mitenix.smsforwarder.views.start_window;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;

public class StartWindowSecondFragment_ViewBinding implements Unbinder {
  private StartWindowSecondFragment target;

  public StartWindowSecondFragment_ViewBinding(StartWindowSecondFragment target, View rootView) {
    this.target = target;
    // Fails with an exception naming the field if that id is missing or its view is not a Button.
    target.button = Utils.findRequiredViewAsType(rootView, R.id.button, "field 'button'", Button.class);
  }

  @Override
  public void unbind() {
    StartWindowSecondFragment target = this.target;
    // A repeated unbind returns at once.
    if (target == null) return;
    this.target = null;
    target.button = null;
  }
}
