/*
 * Connects the content container and the two buttons of StartWindowFragment to their views by id,
 * and unbind clears them.
 */
package com.mitenix.smsforwarder.views.start_window;

import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentContainerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;

public class StartWindowFragment_ViewBinding implements Unbinder {
  private StartWindowFragment target;

  public StartWindowFragment_ViewBinding(StartWindowFragment target, View rootView) {
    this.target = target;
    // Each lookup throws, naming the quoted field, if the layout lacks the id or the view has
    // another type.
    target.content = Utils.findRequiredViewAsType(rootView, R.id.content, "field 'content'", FragmentContainerView.class);
    target.buttonPrev = Utils.findRequiredViewAsType(rootView, R.id.buttonPrev, "field 'buttonPrev'", Button.class);
    target.buttonNext = Utils.findRequiredViewAsType(rootView, R.id.buttonNext, "field 'buttonNext'", Button.class);
  }

  @Override
  public void unbind() {
    StartWindowFragment target = this.target;
    // A second unbind returns at once.
    if (target == null) return;
    this.target = null;
    target.content = null;
    target.buttonPrev = null;
    target.buttonNext = null;
  }
}
