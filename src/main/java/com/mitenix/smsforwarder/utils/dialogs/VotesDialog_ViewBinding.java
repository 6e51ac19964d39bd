package com.mitenix.smsforwarder.utils.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;

/**
 * Fills the four view fields of VotesDialog from source by id; the "m" field names differ from
 * their ids and must stay as quoted.
 */
public class VotesDialog_ViewBinding implements Unbinder {
  public VotesDialog_ViewBinding(VotesDialog target, View source) {
    target.mRatingBarVotes = Utils.c(source,
        R.id.ratingBarVotes, "field 'mRatingBarVotes'", RatingBar.class);
    target.mButtonWriteUs = Utils.c(source,
        R.id.buttonWriteUs, "field 'mButtonWriteUs'", Button.class);
    target.mButtonCancel = Utils.c(source,
        R.id.buttonCancel, "field 'mButtonCancel'", Button.class);
    target.mTextViewWriteUs = Utils.c(source,
        R.id.textViewWriteUs, "field 'mTextViewWriteUs'", TextView.class);
  }
}
