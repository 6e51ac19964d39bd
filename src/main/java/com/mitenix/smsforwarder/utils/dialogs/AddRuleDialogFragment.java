/*
 * Edits one text rule, setting its text and whether it includes or excludes, and saves it to the
 * rules fragment on Add. The caller sets the rule, or a new default one is used, and must set the
 * fragment before the view is shown. onViewCreated fills the form from the rule, and the including
 * button writes its state into the rule as soon as it changes. Add copies the text in, saves the
 * rule, hides the keyboard and closes the dialog.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import android.app.Service;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.RuleModel;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterRules;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Objects;

public class AddRuleDialogFragment extends DialogFragment {
    @BindView(R.id.radioButtonIncluding)
    RadioButton radioButtonIncluding;
    @BindView(R.id.radioButtonExcluding)
    RadioButton radioButtonExcluding;
    @BindView(R.id.editTextText)
    TextInputEditText editTextText;
    @BindView(R.id.buttonCancel)
    Button buttonCancel;
    @BindView(R.id.buttonAdd)
    Button buttonAdd;

    /**
     * A default rule, used when setRule is never called.
     */
    private RuleModel rule = new RuleModel();
    private FragmentNewFilterRules filterFragment;

    private void setupViews()
    {
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        editTextText.setText(rule.getText());
        if(rule.isIncluding())
            radioButtonIncluding.setChecked(true);
        else
            radioButtonExcluding.setChecked(true);

        // Registered after the initial setChecked, so filling the form does not write back into
        // the rule.
        radioButtonIncluding.setOnCheckedChangeListener(this::onIncludingChanged);
        buttonAdd.setOnClickListener(this::onAddClicked);
        buttonCancel.setOnClickListener(this::onCancelClicked);
    }
    private void onIncludingChanged(CompoundButton button, boolean value)
    {
        // Writes straight into the rule object, so the change is already made before Add or
        // Cancel.
        rule.setIncluding(value);
    }
    private void onAddClicked(View view)
    {
        // Throws if the field's text is null rather than saving a null text.
        rule.setText(Objects.requireNonNull(editTextText.getText()).toString());
        filterFragment.saveRule(rule);
        InputMethodManager imm = (InputMethodManager) editTextText.getContext()
                .getSystemService(Service.INPUT_METHOD_SERVICE);
        // Hides the keyboard before dismissing so it is not left open over the screen below.
        if(imm != null && imm.isActive())
            imm.hideSoftInputFromWindow(editTextText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        dismissAllowingStateLoss();
    }
    private void onCancelClicked(View view)
    {
        dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("APPTAG", "AddRuleDialogFragment() onCreateView() called.");
        View view = inflater.inflate(R.layout.fragment_dialog_add_rule, container);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A dialog the system restores after recreation was never given its step, so it closes.
        if (filterFragment == null) dismissAllowingStateLoss();

        // Runs even after the dismiss above, so the form is still filled from the rule.
        setupViews();
    }

    public void setRule(RuleModel rule) { this.rule = rule; }
    public void setFilterFragment(FragmentNewFilterRules fragment) { filterFragment = fragment; }
}
