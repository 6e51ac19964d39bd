/*
 * Asks the user to rate the app inside an AlertDialog built in onCreateDialog. A rating of 4 or
 * more opens the app's store page and closes the dialog; a lower rating hides the rating bar and
 * shows the write-us text and button instead, whose click opens an email chooser for feedback and
 * closes the dialog. Cancel just closes it.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ShareCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.knr.R;

public class VotesDialog extends DialogFragment {

  @BindView(R.id.ratingBarVotes) RatingBar mRatingBarVotes;
  @BindView(R.id.buttonWriteUs) Button mButtonWriteUs;
  @BindView(R.id.buttonCancel) Button mButtonCancel;
  @BindView(R.id.textViewWriteUs) TextView mTextViewWriteUs;

  private Dialog dialog;

  private void onWriteUsClicked(View v) {
    ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(getActivity());
    builder.setType("message/rfc822");
    builder.addEmailTo("support@app.example");
    builder.setSubject("Feedback about the app");
    builder.setText("");
    builder.setChooserTitle("Send Email");
    builder.startChooser();
    dismiss();
  }

  private void onCancelClicked(View v) {
    dismiss();
  }

  /**
   * fromUser is not checked, so a rating set from code also takes these branches; a rating of 3.5
   * stays below 4 and switches to the feedback view.
   */
  private void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
    if (rating >= 4) {
      Intent marketIntent = new Intent(Intent.ACTION_VIEW);
      marketIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.mitenix.smsforwarder"));
      startActivity(marketIntent);
      dismiss();
    } else {
      mRatingBarVotes.setVisibility(View.GONE);
      mTextViewWriteUs.setVisibility(View.VISIBLE);
      mButtonWriteUs.setVisibility(View.VISIBLE);
    }
  }

  @NonNull
  @Override
  @SuppressLint("InflateParams")
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    // Inflated with no parent because the AlertDialog supplies the container through setView;
    // binding must come before the listener setup below, which needs the bound fields.
    final View v = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_votes, null);
    builder.setView(v);
    ButterKnife.bind(this, v);

    mButtonWriteUs.setOnClickListener(this::onWriteUsClicked);
    mButtonCancel.setOnClickListener(this::onCancelClicked);
    mRatingBarVotes.setOnRatingBarChangeListener(this::onRatingChanged);

    dialog = builder.create();
    return dialog;
  }
}
