/*
 * A full-screen PIN pad dialog that cannot be cancelled, which either checks a PIN against the
 * stored one or sets a new one, depending on the value given to setMode. Digit buttons append to
 * pinBuffer and updateDisplay copies it into the text field. onViewCreated calls setupButtons,
 * which wires the pad and picks the Enter and Exit handlers by mode, so setMode must be called
 * before the view is created. PINs are stored as md5Hex strings through App settings and compared
 * there when checked.
 */
package com.mitenix.smsforwarder.utils.safe;

import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.views.settings.FragmentSettings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PasswordFragment extends DialogFragment {

    @BindView(R.id.button0)
    Button button0;

    @BindView(R.id.button1)
    Button button1;

    @BindView(R.id.button2)
    Button button2;

    @BindView(R.id.button3)
    Button button3;

    @BindView(R.id.button4)
    Button button4;

    @BindView(R.id.button5)
    Button button5;

    @BindView(R.id.button6)
    Button button6;

    @BindView(R.id.button7)
    Button button7;

    @BindView(R.id.button8)
    Button button8;

    @BindView(R.id.button9)
    Button button9;

    @BindView(R.id.buttonClear)
    ImageButton buttonClear;

    @BindView(R.id.buttonEnter)
    Button buttonEnter;

    @BindView(R.id.buttonExit)
    Button buttonExit;



    @BindView(R.id.editTextPassword)
    EditText editTextPassword;

    @BindView(R.id.textViewInfo)
    TextView textViewInfo;

    /**
     * Digits typed so far; setupButtons creates it, and each new-PIN step replaces it so the next
     * entry starts empty.
     */
    private StringBuilder pinBuffer;
    /**
     * Any value other than these two wires no Enter or Exit handler in setupButtons.
     */
    private int mode;// 374 = проверка пароля, 375 = назначение нового пароля
    private String confirmPassword;
    /**
     * An empty string means the first new-PIN entry has not been taken yet.
     */
    private String firstPassword;

    private FragmentSettings settingsFragment=null;


    private void appendDigit0(View view) {
        pinBuffer.append(0);
        updateDisplay();
    }

    private void appendDigit1(View view) {
        pinBuffer.append(1);
        updateDisplay();
    }

    private void appendDigit2(View view) {
        pinBuffer.append(2);
        updateDisplay();
    }

    private void appendDigit3(View view) {
        pinBuffer.append(3);
        updateDisplay();
    }

    private void appendDigit4(View view) {
        pinBuffer.append(4);
        updateDisplay();
    }

    private void appendDigit5(View view) {
        pinBuffer.append(5);
        updateDisplay();
    }

    private void appendDigit6(View view) {
        pinBuffer.append(6);
        updateDisplay();
    }

    private void appendDigit7(View view) {
        pinBuffer.append(7);
        updateDisplay();
    }

    private void appendDigit8(View view) {
        pinBuffer.append(8);
        updateDisplay();
    }

    private void appendDigit9(View view) {
        pinBuffer.append(9);
        updateDisplay();
    }

    /*Удаляет последний символ*/
    private void deleteLastDigit(View view) {
        // The length check makes Clear on an empty PIN only refresh the field.
        if (pinBuffer.length()>0) pinBuffer.deleteCharAt(pinBuffer.length()-1);
        updateDisplay();
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the string's bytes in the platform default
     * charset. BigInteger drops leading zeros, so the loop pads them back: a digest starting with
     * byte 0x0a converts to 31 characters, and one "0" is prepended.
     */
    private static String md5Hex (String message) {
        byte[] b = new byte[0];
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(message.getBytes());
            b = digest.digest();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        String hex = (new BigInteger(1, b)).toString(16);
        while (hex.length() < 32) {
            hex = "0" + hex;
        }
        return hex;
    }

    private void updateDisplay() {
        editTextPassword.setText(pinBuffer.toString());
        // Keeps the cursor after the last digit.
        editTextPassword.setSelection(pinBuffer.toString().length());

    }


    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Needs the views that ButterKnife bound in onCreateView, which is why onViewCreated calls it;
     * it also resets pinBuffer.
     */
    public void setupButtons() {
        pinBuffer = new StringBuilder();
        button0.setOnClickListener(this::appendDigit0);
        button1.setOnClickListener(this::appendDigit1);
        button2.setOnClickListener(this::appendDigit2);
        button3.setOnClickListener(this::appendDigit3);
        button4.setOnClickListener(this::appendDigit4);
        button5.setOnClickListener(this::appendDigit5);
        button6.setOnClickListener(this::appendDigit6);
        button7.setOnClickListener(this::appendDigit7);
        button8.setOnClickListener(this::appendDigit8);
        button9.setOnClickListener(this::appendDigit9);
        buttonClear.setOnClickListener(this::deleteLastDigit);


        switch (this.mode){
            // назначение нового пароля
            case 375:
                firstPassword = "";
                confirmPassword = "";
                textViewInfo.setVisibility(View.VISIBLE);
                textViewInfo.setText(R.string.password_fragment_title_enter_new);
                // Only new-PIN mode sets the number input type; check mode leaves the field's
                // input type unchanged.
                editTextPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
                buttonExit.setOnClickListener(this::cancelNewPassword);
                buttonExit.setText(R.string.cancel);
                buttonEnter.setOnClickListener(this::onNewPasswordEntered);
                break;
            // проверка введённого пароля; если верен, диалог закрывается
            case 374:
                buttonExit.setOnClickListener(this::exitApp);// на выход из программы, если пароль не был введен для продолжения
                buttonEnter.setOnClickListener(this::verifyPassword);
                break;
        }

    }
    /*Идет при вводе нового пароля
     *Первый набор сохраняет в firstPassword
     * с набор сохраняет в confirmPassword
     * идет проверка на равенство. Если одинаковые цифры, то выйти. Если нет- повторить*/
    private void confirmNewPassword() {
            // The first Enter stores the typed text and clears the field; the second compares.
            // Example: 1234 then 1234 saves md5Hex("1234") and dismisses. 1234 then 1243 shows the
            // error and clears the field, while firstPassword keeps 1234, so the next entry is
            // compared against 1234 again.
            if (firstPassword.isEmpty()) {
                firstPassword = editTextPassword.getText().toString();
                editTextPassword.setText("");
                pinBuffer = new StringBuilder();
                textViewInfo.setText(R.string.password_fragment_title_reenter_new);

            } else {
                confirmPassword = editTextPassword.getText().toString();
                if (firstPassword.equals(confirmPassword)) {
                    // Saved to the same settings store that verifyPassword reads.
                    App.getInstance().getSettings().setPassword(PasswordFragment.md5Hex(firstPassword));
                    Toast.makeText(this.getContext(), R.string.success, Toast.LENGTH_SHORT).show();
                    dismissAllowingStateLoss();

                } else {
                    textViewInfo.setText(R.string.password_fragment_title_error_new);
                    textViewInfo.setTextColor(getResources().getColor(R.color.red500));
                    editTextPassword.setText("");
                    pinBuffer = new StringBuilder();
                }
            }
    }
    private void onNewPasswordEntered(View view){
        confirmNewPassword();
    }
    private void cancelNewPassword(View view){
        Toast.makeText(this.getContext(), R.string.success, Toast.LENGTH_SHORT).show();
        // Turns the protect-password switch in a FragmentSettings parent back off, since no PIN
        // was stored; any other parent is left as it is.
        if (getParentFragment() instanceof FragmentSettings) ((FragmentSettings) getParentFragment()).resetProtectPasswordSwitch();
        dismissAllowingStateLoss();
    }
    private void exitApp(View view){

        // finishAndRemoveTask exists only from API 21 (LOLLIPOP); finishAffinity then runs on
        // every level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().finishAndRemoveTask();

        }
        getActivity().finishAffinity();
    }


    private void verifyPassword(View view){

        String input = editTextPassword.getText().toString();
        String inputMd5 = md5Hex(input);
        // The entry is hashed the same way as when it was saved, so only hex strings are compared;
        // savedMd5 must be non-null for equals to be called on it.
        String savedMd5 = App.getInstance().getSettings().getPassword();

        if (savedMd5.equals(inputMd5)) {
            Toast.makeText(this.getContext(), R.string.success, Toast.LENGTH_SHORT).show();
            textViewInfo.setTextColor(ContextCompat.getColor(getContext(), R.color.colorDark));
            textViewInfo.setVisibility(View.GONE);
            dismissAllowingStateLoss();
        } else {
            // A wrong PIN leaves pinBuffer and the field untouched, so the user removes digits
            // with Clear.
            textViewInfo.setVisibility(View.VISIBLE);
            textViewInfo.setText(R.string.password_fragment_title_error);
            textViewInfo.setTextColor(ContextCompat.getColor(getContext(), R.color.red500));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_password, container, false);
        ButterKnife.bind(this, rootView);

        // Back and outside taps cannot close it; only a correct PIN, a confirmed new PIN, Cancel
        // or Exit do.
        setCancelable(false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupButtons();
    }
}
