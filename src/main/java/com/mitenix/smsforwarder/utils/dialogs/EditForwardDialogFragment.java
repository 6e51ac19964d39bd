/*
 * Dialog that edits one forwarding goal: it picks a goal type from a spinner, builds the option
 * views for that type, checks the target text as it is typed and hands the result back to the
 * filter screen. setSavedModel and setFilterFragment must be called before the dialog is shown,
 * and onViewCreated then calls setupViews, which fills the spinner and makes editingModel from
 * savedModel. Choosing another type replaces editingModel and rebuilds the options through
 * populateOptions, which also swaps the target hint, keyboard type and watcher in configureTarget.
 * On save the typed target and the option view states are written into editingModel, which becomes
 * savedModel and is passed to updateForward.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.forwards.ForwardGoalModel;
import com.mitenix.smsforwarder.models.forwards.ForwardMethod;
import com.mitenix.smsforwarder.models.forwards.Option;
import com.mitenix.smsforwarder.utils.SimUtils;
import com.mitenix.smsforwarder.utils.adapters.ForwardMethodAdapter;
import com.mitenix.smsforwarder.utils.forwards.ForwardMethodProvider;
import com.mitenix.smsforwarder.utils.options.OptionViews;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterForward;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

public class EditForwardDialogFragment extends DialogFragment {

    /**
     * Model the dialog opened with; it is replaced by editingModel on save, and its filter id is
     * carried over to the result.
     */
    private ForwardGoalModel savedModel;
    /**
     * Model that receives all edits; it is null until setupViews runs, and onGoalTypeSelected
     * relies on that to ignore selections made before then.
     */
    private ForwardGoalModel editingModel;
    /**
     * Screen that receives the saved model through updateForward; when it is null the dialog
     * closes itself in onViewCreated.
     */
    private FragmentNewFilterForward filterFragment;
    @BindView(R.id.buttonCancel)
    Button buttonCancel;
    @BindView(R.id.buttonAdd)
    Button buttonAdd;
    @BindView(R.id.outlinedTextFieldTarget)
    TextInputLayout outlinedTextFieldTarget;
    @BindView(R.id.editTextTarget)
    TextInputEditText editTextTarget;
    @BindView(R.id.linearLayoutOptions)
    LinearLayout linearLayoutOptions;
    @BindView(R.id.spinnerTypeMethod)
    Spinner spinnerTypeMethod;

    /**
     * Views of the recognised options in the order of the model's options list, with instruction
     * buttons left out; saveForward reads them back by the same index, so views hidden for lack of
     * SIM cards are still stored to keep the positions.
     */
    private ArrayList<View> optionViews;
    /**
     * Watcher currently attached to editTextTarget, kept so configureTarget can remove it before
     * attaching the one for a new type.
     */
    private TextWatcher textWatcher;

    /**
     * Lowercase fragments that isNotBlockedDomain looks for anywhere in an e-mail target.
     */
    static String[] blockedDomains= new String[]{"@outlook","@hotmail","@advacaresystems","@cox.net","@live","@att.net","@msn"};

    public EditForwardDialogFragment() {

    }

    private void setupViews() {
        ForwardMethodProvider methodProvider = new ForwardMethodProvider(requireContext());
        ForwardMethodAdapter adapter = new ForwardMethodAdapter(requireContext(), methodProvider.getForwardMethods());


        // Type 1 (e-mail) by default
        if (savedModel == null) {
            savedModel = new ForwardGoalModel(1);
        }

        adapter.moveToTop(savedModel.getType());

        spinnerTypeMethod.setAdapter(adapter);

        // The position is looked up after moveToTop, because moving the item changes its index.
        int position = adapter.findPositionByType(savedModel.getType());
        spinnerTypeMethod.setSelection(position, true);

        // Edits go into this separate model, and savedModel is only replaced in saveForward, so
        // cancelling sends no changes to the filter screen.
        editingModel = new ForwardGoalModel(savedModel.getType());
        editingModel.setOptions(savedModel.getOptions());

        // The listener is set after setSelection; a selection of the type already in editingModel,
        // such as the initial one, is ignored in onGoalTypeSelected, so the loaded options and
        // target survive.
        spinnerTypeMethod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                ForwardMethod method = (ForwardMethod) adapter.getItem(position);
                onGoalTypeSelected(method.getType());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        buttonAdd.setOnClickListener(this::saveForward);
        buttonCancel.setOnClickListener(this::cancel);


        // Built from savedModel, so its stored option values and target appear when the dialog
        // opens.
        populateOptions(savedModel);
    }


    /**
     * Rebuilds the options area for model: it clears the old views, starts a fresh optionViews,
     * adds the type's instruction button, then one view per known option, and finally sets up and
     * fills the target field.
     */
    private void populateOptions(ForwardGoalModel model) {
        if(linearLayoutOptions.getChildCount() > 0) {
            linearLayoutOptions.removeAllViews();
        }

        optionViews = new ArrayList<>();

        addInstructionButton(model);

        // Options with any other name get no view and add nothing to optionViews.
        for (Option option : model.getOptions()) {
            switch (option.getName()) {
                case "OPTION_DELAYING":
                case "OPTION_SAFE_FOR_CYCLE":
                case "OPTION_WI_FI":
                    addOptionView(option, true);
                    break;

                case "OPTION_DUAL_SIM":
                    // Without SIM cards the dual-SIM view is created but not shown; it is still
                    // stored, so optionViews stays aligned with the options.
                    addOptionView(option, SimUtils.hasSimCards(getContext()));
                    break;

                case "OPTION_PATTERN_TEXT":
                    // The pattern-text option becomes a button that opens the pattern dialog for
                    // this model.
                    Button button = (Button) addOptionView(option, true);
                    button.setOnClickListener((view) -> {
                        showPatternDialog(model, view);
                    });
                    break;

                default:
                    break;
            }
        }

        // configureTarget runs before setText, so the new type's watcher is already attached and
        // re-checks the loaded target when setText changes the text.
        configureTarget(model);

        editTextTarget.setText(model.getTarget());
    }

    /**
     * Adds a help button ahead of the options for types 3 to 6, each opening its own support
     * article; other types get none, and the button is not stored in optionViews.
     */
    private void addInstructionButton(ForwardGoalModel model) {
        switch (model.getType()){
            case 3: // ICQ
                Button button = (Button) addOptionView(new Option("OPTION_INSTRUCTION", ""), true);
                button.setOnClickListener(this::openSupportArticle24);
                break;

            case 4: // Telegram
                button = (Button) addOptionView(new Option("OPTION_INSTRUCTION", ""), true);
                button.setOnClickListener(this::openSupportArticle26);
                break;

            case 5: // VKontakte
                button = (Button) addOptionView(new Option("OPTION_INSTRUCTION", ""), true);
                button.setOnClickListener(this::openSupportArticle27);
                break;

            case 6: // Facebook
                button = (Button) addOptionView(new Option("OPTION_INSTRUCTION", ""), true);
                button.setOnClickListener(this::openSupportArticle28);
                break;

            default:
                break;
        }
    }

    /**
     * Called for each spinner selection. Another type starts a fresh model with that type's
     * defaults, dropping the options edited so far, and rebuilds the views; the target field is
     * refilled from the new model.
     */
    private void onGoalTypeSelected(int type) {
        if (editingModel == null) {
            return;
        }

        if (type == editingModel.getType()) {
            return;
        }

        editingModel = new ForwardGoalModel(type);

        populateOptions(editingModel);
    }

    /**
     * Sets the hint, keyboard type and error text for the target field by goal type, then swaps in
     * a watcher for that type; type 1 and any unlisted type fall to the e-mail branch.
     */
    private void configureTarget(ForwardGoalModel model) {
        String hint;
        String errorText;

        // Removing the old watcher first keeps only one attached; otherwise the previous type's
        // rules would keep setting errors.
        if(textWatcher != null) {
            editTextTarget.removeTextChangedListener(textWatcher);
        }

        switch (model.getType()) {
            case 3: // ICQ
                errorText = getString(R.string.filter_forward_icq_valid);
                hint = getString(R.string.filter_icq);
                editTextTarget.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                break;

            case 2: // URL
                errorText = getString(R.string.filter_forward_url_valid);
                hint = getString(R.string.filter_url);
                editTextTarget.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                break;

            case 4: // Telegram
                errorText = getString(R.string.filter_forward_telegram_valid);
                hint = getString(R.string.filter_telegram);
                editTextTarget.setInputType(InputType.TYPE_CLASS_TEXT);
                break;

            case 5: // VKontakte
                errorText = getString(R.string.filter_forward_vkontakte_valid);
                hint = getString(R.string.filter_vkontakte);
                editTextTarget.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;

            case 6: // Facebook
                errorText = getString(R.string.filter_forward_facebook_valid);
                hint = getString(R.string.filter_facebook);
                editTextTarget.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;

            case 0: // phone
                errorText = getString(R.string.filter_forward_phone_validphone);
                hint = getString(R.string.filter_phone);
                editTextTarget.setInputType(InputType.TYPE_CLASS_PHONE);
                break;

            default: // e-mail
                errorText = getString(R.string.filter_forward_phone_validmail);
                hint = getString(R.string.filter_mail);
                editTextTarget.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
        }

        outlinedTextFieldTarget.setHint(hint);

        textWatcher = createTextWatcher(errorText, model.getType());
        editTextTarget.addTextChangedListener(textWatcher);
    }

    /**
     * Creates a watcher that, after each edit, shows errorText and disables the add button on
     * invalid input, or shows the helper text and enables the button only for non-empty valid
     * text. It also stores the watcher in textWatcher and checks the current text once right away.
     * Example for type 0: typing letters fails the phone pattern, so the error shows and add is
     * off; clearing the field passes validation but leaves add off because the text is empty.
     */
    private TextWatcher createTextWatcher(String errorText, int targetType) {
        // E-mail targets are also checked against blocked domains
        if(targetType == 1) {
            textWatcher =new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                 @Override
                public void afterTextChanged(Editable editable) {
                    if(!validateTarget(editable,targetType)) {
                        outlinedTextFieldTarget.setError(errorText);
                        outlinedTextFieldTarget.setErrorEnabled(true);
                        buttonAdd.setEnabled(false);
                    } else {
                        // Only for type 1: a well-formed address that contains a blocked fragment
                        // gets its own error naming the send-server setting, and add is disabled.
                        if(!isNotBlockedDomain(editable)) {
                            outlinedTextFieldTarget.setError(getString(R.string.filter_edit_simple_error_block_server,getString(R.string.settings_way_send_self)));
                            outlinedTextFieldTarget.setErrorEnabled(true);
                            buttonAdd.setEnabled(false);
                        }else {
                            outlinedTextFieldTarget.setHelperText(getString(R.string.filter_forward_help_text));
                            outlinedTextFieldTarget.setHelperTextEnabled(true);
                            // Empty text passes validateTarget, so it is caught here to keep add
                            // disabled.
                            if(Objects.requireNonNull(editTextTarget.getText()).toString().isEmpty()) {
                                buttonAdd.setEnabled(false);
                            }else {
                                buttonAdd.setEnabled(true);
                            }
                        }
                    }
                }
            };
        } else {
            textWatcher =new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if(!validateTarget(editable,targetType)) {
                        outlinedTextFieldTarget.setError(errorText);
                        outlinedTextFieldTarget.setErrorEnabled(true);
                        buttonAdd.setEnabled(false);
                    } else {
                        outlinedTextFieldTarget.setHelperText(getString(R.string.filter_forward_help_text));
                        outlinedTextFieldTarget.setHelperTextEnabled(true);
                        if(Objects.requireNonNull(editTextTarget.getText()).toString().isEmpty()) {
                            buttonAdd.setEnabled(false);
                        }else {
                            buttonAdd.setEnabled(true);
                        }
                    }
                }
            };
        }

        // Applies the format check to the text already in the field, so the error and button state
        // are right before the first edit.
        if(!validateTarget(editTextTarget.getText(),targetType)) {
            outlinedTextFieldTarget.setError(errorText);
            outlinedTextFieldTarget.setErrorEnabled(true);
            buttonAdd.setEnabled(false);
        } else {
            outlinedTextFieldTarget.setHelperText(getString(R.string.filter_forward_help_text));
            outlinedTextFieldTarget.setHelperTextEnabled(true);
            if(Objects.requireNonNull(editTextTarget.getText()).toString().isEmpty()) {
                buttonAdd.setEnabled(false);
            }else {
                buttonAdd.setEnabled(true);
            }
        }
        return textWatcher;
    }

    /**
     * Opens the pattern-text dialog as a child fragment, passing it the model and this fragment.
     */
    private void showPatternDialog(ForwardGoalModel model, View view) {
        PatternTextDialogFragment dialogFragment = new PatternTextDialogFragment();
        dialogFragment.configure(model, this);
        dialogFragment.show(getChildFragmentManager(), "PatternTextDialogFragment");
    }

    /**
     * Creates the view for option. With addToLayout false nothing is added to the layout, but the
     * view is still returned and, unless it is an instruction button, kept in optionViews.
     */
    private View addOptionView(Option option, boolean addToLayout) {
        View view = OptionViews.createOptionView(requireContext(), option);
        // Instruction buttons stay out of optionViews so its indexes match the model's options.
        if(!option.getName().equals("OPTION_INSTRUCTION")) {
            optionViews.add(view);
        }

        View label = OptionViews.createOptionLabel(requireContext(), option);

        // A null label means the option is shown without one.
        if (label != null && addToLayout) {
            linearLayoutOptions.addView(label);
        }

        if(addToLayout)
            linearLayoutOptions.addView(view);

        return view;
    }

    private void cancel(View view) {
        // Closes without calling updateForward, so the filter screen keeps its current forward.
        dismissAllowingStateLoss();
    }

    /**
     * Opens help article 24 through ACTION_VIEW, with the device's language code, such as en, as
     * the language parameter.
     */
    private void openSupportArticle24(View view) {
        String url = "https://helpdesk.example/support/?category=1&articleChild=24"
                + "&language=" + Locale.getDefault().getLanguage();

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Same as openSupportArticle24, for article 26.
     */
    private void openSupportArticle26(View view) {
        String url = "https://helpdesk.example/support/?category=1&articleChild=26"
                + "&language=" + Locale.getDefault().getLanguage();

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Same as openSupportArticle24, for article 28.
     */
    private void openSupportArticle28(View view) {
        String url = "https://helpdesk.example/support/?category=1&articleChild=28"
                + "&language=" + Locale.getDefault().getLanguage();

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Same as openSupportArticle24, for article 27.
     */
    private void openSupportArticle27(View view) {
        String url = "https://helpdesk.example/support/?category=1&articleChild=27"
                +  "&language=" + Locale.getDefault().getLanguage();

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }


    /**
     * Collects the form into editingModel, makes it savedModel, hides the keyboard and hands the
     * model to updateForward before closing.
     */
    private void saveForward(View view) {

        // ICQ: a pasted link is reduced to its last path segment
        if(editingModel.getType() == 3) {
            String link = editTextTarget.getText().toString();
            if (Patterns.WEB_URL.matcher(link).matches()){
                editTextTarget.setText("@"+ link.substring(link.lastIndexOf("/")+1));
            }
        }

        // All whitespace is removed, so "+1 555 0100" is stored as "+15550100".
        String newTarget = editTextTarget.getText().toString().replaceAll("\\s", "");
        editingModel.setTarget(newTarget);

        // Each option reads the view at the same index in optionViews, which populateOptions
        // filled in the order of the options.
        for (int i = 0; i < editingModel.getOptions().size(); i++) {
            Option option = editingModel.getOptions().get(i);
            switch (option.getName()) {
                case "OPTION_DUAL_SIM":
                    // The view is read only when SIM cards are present and index i exists; the
                    // stored value is the spinner's selected position as text, such as "1".
                    if (SimUtils.hasSimCards(getContext()) && optionViews.size() - 1 >= i) {
                        Spinner spinner = (Spinner) optionViews.get(i);
                        option.setValue(String.valueOf(spinner.getSelectedItemPosition()));
                    }
                    break;

                case "OPTION_SAFE_FOR_CYCLE":
                case "OPTION_DELAYING":
                case "OPTION_WI_FI":
                    CheckBox checkBox = (CheckBox) optionViews.get(i);
                    // Check boxes are stored as "true" or "false".
                    option.setValue(String.valueOf(checkBox.isChecked()));
                    break;


                default:
                    break;
            }
        }

        // editingModel may be a fresh model from a type change, so the filter id is copied from
        // savedModel.
        editingModel.setFilterId(savedModel.getFilterId());
        savedModel = editingModel;

        InputMethodManager inputMethodManager = (InputMethodManager) editTextTarget.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // The keyboard is hidden before dismissing so it does not stay open over the screen
            // below.
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(editTextTarget.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        filterFragment.updateForward(savedModel);
        dismissAllowingStateLoss();
    }

    /**
     * Returns whether target is acceptable for the goal type; every check returns true for empty
     * text, so callers handle emptiness themselves. Type 1 and unknown types use the e-mail check.
     */
    public static boolean validateTarget(CharSequence target, int targetType) {
        switch (targetType) {
            case 4: // Telegram
                return isValidTelegramId(target);
            case 0: // phone
                return isValidPhone(target);
            case 5: // VKontakte
            case 6: // Facebook
                return isValidSocialId(target);
            case 2: // URL
                return isValidUrl(target);
            case 3: // ICQ
                return isValidUrlOrMention(target);
            default: // e-mail
                return isValidEmail(target);
        }
    }

    /**
     * True for an optional minus, then digits, then an optional fraction: "-12", "42" and "3.5"
     * match, while "3.", "+5" and an empty string do not.
     */
    public static boolean isNumeric(String str)
    {
        Pattern pattern = Pattern.compile("-?\\d+(\\.\\d+)?");
        if (str == null) {
            return false;
        }

        return pattern.matcher(str).matches();
    }

    public static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return true;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public static boolean isNotBlockedDomain(CharSequence target) {
        if(App.getInstance().getSettings().getSettingsSendServer() == 290){
            for(String domain : blockedDomains){
                if(target.toString().toLowerCase().contains(domain)){
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isValidUrlOrMention(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return true;
        } else {
            return Patterns.WEB_URL.matcher(target).matches() || target.toString().contains("@");
        }
    }

    public static boolean isValidPhone(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return true;
        } else {
            return Patterns.PHONE.matcher(target).matches();
        }
    }

    /**
     * Ids are accepted when isNumeric holds, so negative values such as "-100" pass.
     */
    public static boolean isValidTelegramId(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return true;
        } else {
            return isNumeric(target.toString());
        }
    }

    public static boolean isValidUrl(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return true;
        } else {
            return Patterns.WEB_URL.matcher(target).matches();
        }
    }

    public static boolean isValidSocialId(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return true;
        } else {
            return isNumeric(target.toString());
        }
    }


    /**
     * Clears editingModel, so spinner selections are ignored until setupViews builds a new one
     * from this model.
     */
    public void setSavedModel(ForwardGoalModel savedModel) {
        this.savedModel = savedModel;
        this.editingModel = null;
    }

    public void setFilterFragment(FragmentNewFilterForward filterFragment) {
        this.filterFragment = filterFragment;
    }

    /**
     * Stores value under OPTION_PATTERN_TEXT in editingModel, so it can only be called after
     * setupViews has created editingModel.
     */
    public void savePatternText(String value) {
        editingModel.putOption("OPTION_PATTERN_TEXT", value);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("SMSFWD", "AddRuleDialogFragment() onCreateView() called.");

        // Inflates into container and binds the @BindView fields, which setupViews later uses.
        View v = inflater.inflate(R.layout.fragment_dialog_edit_forward, container);
        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("SMSFWD", "AddRuleDialogFragment() onResume() called.");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Asks the dialog's window to show no title bar.
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Log.d("SMSFWD", "AddRuleDialogFragment() onViewCreated() called.");
        super.onViewCreated(view, savedInstanceState);
        // A dialog the system restores after recreation was never given its step, so it closes.
        if (filterFragment == null) dismissAllowingStateLoss();
        setupViews();
    }
}
