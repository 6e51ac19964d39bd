/*
 * Shows a warning that back presses and outside touches can't close, with its accept button
 * disabled for ten seconds while the button shows the seconds left. When the countdown ends,
 * accept is enabled and the close button is made visible; accept dismisses the dialog, and close
 * finishes this activity and those below it in the task that share its affinity.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.knr.R;

public class WarningDialogFragment extends DialogFragment {

  @BindView(R.id.buttonSave) Button buttonSave;
  @BindView(R.id.buttonClose) Button buttonClose;
  @BindView(R.id.textView10) TextView textViewWarning;
  private CountDownTimer countDownTimer;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_dialog_warning, container);
    ButterKnife.bind(this, v);
    return v;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    startCountdown();
  }

  private void startCountdown() {
    requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    setCancelable(false);

    buttonSave.setOnClickListener(this::onSaveClicked);
    buttonClose.setOnClickListener(this::onCloseClicked);

    // Stays disabled until onFinish; the timer is the only code that enables it again.
    buttonSave.setEnabled(false);

    countDownTimer = new CountDownTimer(10000, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        // Integer division of the remaining milliseconds: 7400 ms left shows 7.
        buttonSave.setText(getString(R.string.dialog_warning_accept) + "\n" + millisUntilFinished / 1000);
      }

      @Override
      public void onFinish() {
        buttonSave.setText(getString(R.string.dialog_warning_accept));
        buttonSave.setEnabled(true);
        buttonClose.setVisibility(View.VISIBLE);
      }

    }.start();
  }

  @Override
  public void onDestroyView() {
    // The views go now; a recreated dialog starts its own countdown in onViewCreated.
    countDownTimer.cancel();
    super.onDestroyView();
  }

  private void onSaveClicked(View v) {
    dismissAllowingStateLoss();
  }

  private void onCloseClicked(View v) {
    requireActivity().finishAffinity();
  }

}
