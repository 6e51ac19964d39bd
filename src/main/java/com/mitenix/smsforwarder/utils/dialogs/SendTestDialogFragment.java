/*
 * Lets the user send a test message through the forwarding service to check one filter. setUpViews
 * reads the filter from the "filter" argument, builds a MessageModel with fixed test contact data,
 * sets its type, SIM subscription and sender number from the filter, and pre-fills the text box
 * from the filter's including rules. Pressing the add button copies the possibly edited text into
 * the message and starts ForwardService with the message and the filter as extras. Without a
 * filter argument the dialog dismisses itself right away.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.ContactModel;
import com.mitenix.smsforwarder.models.FilterModel;
import com.mitenix.smsforwarder.models.MessageModel;
import com.mitenix.smsforwarder.models.RuleModel;
import com.mitenix.smsforwarder.utils.SimUtils;
import com.mitenix.smsforwarder.utils.forwards.ForwardService;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

public class SendTestDialogFragment extends DialogFragment {

  @BindView(R.id.editTextText) TextInputEditText editTextText;
  @BindView(R.id.buttonCancel) Button buttonCancel;
  @BindView(R.id.buttonAdd) Button buttonAdd;

  /**
   * Passed in under the key "filter" and sent on to ForwardService under "testFilterModel".
   */
  private FilterModel filterModel;

  /**
   * Built anew each time the view is created; onAddClicked only adds the message text before
   * sending it.
   */
  private MessageModel messageModel;


  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_dialog_send_test, null);
    ButterKnife.bind(this, v);
    setUpViews();
    return v;
  }

  private void setUpViews() {
    // requestWindowFeature has to be called before the window content is set, so this must run
    // while the view is still being created.
    requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

    if (getArguments() != null)
      filterModel = getArguments().getParcelable("filter");

    buttonCancel.setOnClickListener(this::onCancelClicked);
    buttonAdd.setOnClickListener(this::onAddClicked);

    messageModel = new MessageModel();
    messageModel.setContactName("TestContact");
    messageModel.setNumberTo("+1234567890");
    messageModel.setNumber("+1234567890");

    StringBuilder testText = new StringBuilder("Test ");
    if (filterModel != null) {

      // Defaults when an option is missing are incoming only. If the outgoing option lookup
      // throws, both keep their defaults; if only the incoming one does, out keeps its parsed
      // value and in stays true.
      boolean in = true;
      boolean out = false;

      try {
        out = Boolean.parseBoolean(filterModel.getOption("OPTION_OUTGOING").getValue());
        in = Boolean.parseBoolean(filterModel.getOption("OPTION_INCOMING").getValue());
      } catch (NullPointerException e) {
        App.getInstance().getCrashReporter().log("Ошибка возникает, когда не обновленные фильтры пытаются ");
        App.getInstance().getCrashReporter().logException(e);
      }

      // The two checks are not exclusive: with both options true the second call overrides the
      // first, so the outgoing type wins; with both false the type is left unset.
      if (in)
        messageModel.setType(429);
      if (out)
        messageModel.setType(430);

      // dualSim 1 and 2 pick the subscription of slot 0 and slot 1; 0 and any other value leave
      // the sub unset.
      switch (filterModel.getDualSim()) {
        case 0:
          break;
        case 1:
          messageModel.setSub(SimUtils.getSubscriptionId(getContext(), 0));
          break;
        case 2:
          messageModel.setSub(SimUtils.getSubscriptionId(getContext(), 1));
          break;
      }

      List<RuleModel> ruleModels = new ArrayList<>(filterModel.getRuleModels());
      // Only including rule texts are added, each followed by a space: including rules "a" and "b" give
      // "Test a b ".
      for (RuleModel ruleModel : ruleModels) {
        if (ruleModel.isIncluding())
          testText.append(ruleModel.getText()).append(" ");
      }

      // Each contact overwrites the number, so only the last contact's number is kept; with no
      // contacts the fixed test number stays.
      List<ContactModel> contactModels = new ArrayList<>(filterModel.getContactModels());
      for (ContactModel contactModel : contactModels)
        messageModel.setNumber(contactModel.getNumber());

      editTextText.setText(testText);
    } else
      dismissAllowingStateLoss();
  }

  private void onCancelClicked(View v) {
    dismissAllowingStateLoss();
  }

  private void onAddClicked(View v) {
    // Whatever the user typed replaces the generated rule text.
    messageModel.setMessage(editTextText.getText().toString());

    Intent intent = new Intent(getContext(), ForwardService.class);
    intent.putExtra("sms_message", messageModel);
    intent.putExtra("testFilterModel", filterModel);

    // Skipped when the fragment is detached; the dialog still dismisses below.
    if (getContext() != null) {
      Snackbar.make(requireActivity().getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.test_filter_check),
          Snackbar.LENGTH_SHORT).show();
      getContext().startService(intent);
    }
    dismissAllowingStateLoss();
  }

}
