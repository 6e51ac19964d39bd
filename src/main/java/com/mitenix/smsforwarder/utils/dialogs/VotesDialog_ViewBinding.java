/*
 * Fills VotesDialog's rating bar, two buttons and text view from the dialog layout by resource id,
 * and nulls them in unbind(). Each lookup throws during construction if the id is missing or the
 * view has another type, so a bad layout fails at bind time.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;

public class VotesDialog_ViewBinding implements Unbinder {
  private VotesDialog target;

  public VotesDialog_ViewBinding(VotesDialog target, View source) {
    this.target = target;
    target.mRatingBarVotes = Utils.findRequiredViewAsType(source,
        R.id.ratingBarVotes, "field 'mRatingBarVotes'", RatingBar.class);
    target.mButtonWriteUs = Utils.findRequiredViewAsType(source,
        R.id.buttonWriteUs, "field 'mButtonWriteUs'", Button.class);
    target.mButtonCancel = Utils.findRequiredViewAsType(source,
        R.id.buttonCancel, "field 'mButtonCancel'", Button.class);
    target.mTextViewWriteUs = Utils.findRequiredViewAsType(source,
        R.id.textViewWriteUs, "field 'mTextViewWriteUs'", TextView.class);
  }

  @Override
  public void unbind() {
    VotesDialog target = this.target;
    // Without this check a second unbind() would dereference a null target.
    if (target == null) return;
    this.target = null;
    target.mRatingBarVotes = null;
    target.mButtonWriteUs = null;
    target.mButtonCancel = null;
    target.mTextViewWriteUs = null;
  }
}
