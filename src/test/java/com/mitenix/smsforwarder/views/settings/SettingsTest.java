/*
 * Robolectric tests that start MainActivity from scratch, reach the settings screen through the
 * nav controller and work its dialogs, found by fragment tag, then check what AppPreferences has
 * stored. openSettings builds the activity and returns the shown FragmentSettings. openSmtpDialog
 * opens the SMTP dialog with login, password and host filled and leaves the port to each test.
 * enterPin presses one digit button per character, then Enter. Each test writes the preferences it
 * needs before the activity is built.
 */
package com.mitenix.smsforwarder.views.settings;

import static com.mitenix.smsforwarder.TestHelper.click;
import static com.mitenix.smsforwarder.TestHelper.current;
import static com.mitenix.smsforwarder.TestHelper.dialog;
import static com.mitenix.smsforwarder.TestHelper.idle;
import static com.mitenix.smsforwarder.TestHelper.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.MessageModel;
import com.mitenix.smsforwarder.models.PreparedMessageModel;
import com.mitenix.smsforwarder.models.SimSettingModel;
import com.mitenix.smsforwarder.models.SmtpSettingModel;
import com.mitenix.smsforwarder.models.forwards.OptionTextTemplate;
import com.mitenix.smsforwarder.utils.AppPreferences;
import com.mitenix.smsforwarder.views.main_filters.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The settings screen (send modes, SMTP, SIM names, PIN) and the password lock, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /** md5("1234") in hex, the form PasswordFragment stores. */
    private static final String PIN_HASH = "81dc9bdb52d04dc20036dbd8313ed055";
    /**
     * Indexed by digit value: enterPin turns '7' into '7' - '0' = 7 and presses button7; any
     * non-digit character indexes outside the array and throws.
     */
    private static final int[] DIGITS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};

    private ActivityController<MainActivity> controller;

    @After
    public void closeApp() {
        // Keeps ForegroundTracker's static start/stop counts balanced for the next test.
        if (controller != null) controller.pause().stop().destroy();
    }

    private AppPreferences settings() {
        return App.getInstance().getSettings();
    }

    private FragmentSettings openSettings() {
        // setup takes the activity through create, start and resume; idle after navigate lets the
        // transaction finish so current() returns the settings fragment, and the cast fails
        // otherwise.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        Navigation.findNavController(controller.get(), R.id.nav_host_fragment).navigate(R.id.nav_fragmentSettings);
        idle();
        return (FragmentSettings) current(controller.get());
    }

    private static void enterPin(View pad, String pin) {
        for (char c : pin.toCharArray()) {
            click(pad, DIGITS[c - '0']);
        }
        click(pad, R.id.buttonEnter);
    }

    private View openSmtpDialog(FragmentSettings fragment) {
        // The SMTP radio button opens the dialog, which appears on the settings fragment's child
        // fragment manager under its tag once idle has run.
        fragment.radioButtonSendSMTP.performClick();
        idle();
        View dialog = dialog(fragment.getChildFragmentManager(), "SMTPSettingDialogFragment");
        type(dialog, R.id.editTextLogin, "me@localhost");
        type(dialog, R.id.editTextPassword, "secret");
        type(dialog, R.id.editTextHost, "localhost");
        return dialog;
    }

    @Test
    public void smtpSettingsSavedReadBackAndSwitchModeTo291() throws Exception {
        FragmentSettings fragment = openSettings();
        // Two send modes: the app's server and SMTP; account mail is hidden.
        assertEquals(View.GONE, fragment.radioButtonSendGMail.getVisibility());
        View dialog = openSmtpDialog(fragment);
        type(dialog, R.id.editTextPort, "2525");
        // A valid port with login, password and host saves the settings, which are read back here
        // together with the send mode they switch to.
        click(dialog, R.id.buttonSave);

        SmtpSettingModel smtp = settings().getSmtpSettings();
        assertEquals("me@localhost", smtp.getLogin());
        assertEquals("localhost", smtp.getHost());
        assertEquals(2525, smtp.getPort());
        assertEquals(291, settings().getSettingsSendServer());
    }

    @Test
    public void nonNumericPortOrMissingPasswordIsRefused() throws Exception {
        FragmentSettings fragment = openSettings();
        View dialog = openSmtpDialog(fragment);
        type(dialog, R.id.editTextPort, "25a");
        click(dialog, R.id.buttonSave);

        // A bad port shows the SMTP error toast, keeps the dialog open and leaves the stored host
        // empty, so nothing was saved.
        assertEquals(fragment.getString(R.string.settings_smtp_error), ShadowToast.getTextOfLatestToast());
        assertNotNull(fragment.getChildFragmentManager().findFragmentByTag("SMTPSettingDialogFragment"));
        assertEquals("", settings().getSmtpSettings().getHost());

        // Authorization is on by default, so a password is needed too.
        ShadowToast.reset();
        type(dialog, R.id.editTextPort, "2525");
        type(dialog, R.id.editTextPassword, "");
        click(dialog, R.id.buttonSave);
        assertEquals(fragment.getString(R.string.settings_smtp_error), ShadowToast.getTextOfLatestToast());
        assertEquals("", settings().getSmtpSettings().getHost());
    }

    @Test
    public void smtpDialogRestoredAfterRecreationSaves() throws Exception {
        openSmtpDialog(openSettings());
        // recreate destroys the activity and builds a new one, so the restored dialog must be
        // looked up again through the new current fragment.
        controller.recreate();
        idle();
        View dialog = dialog(current(controller.get()).getChildFragmentManager(), "SMTPSettingDialogFragment");
        // Only the host is typed again; the save succeeds only if the restored dialog kept login
        // and password, because a missing password is refused.
        type(dialog, R.id.editTextHost, "localhost");
        click(dialog, R.id.buttonSave);

        assertEquals("localhost", settings().getSmtpSettings().getHost());
    }

    @Test
    public void unreadableStoredSmtpSettingsAreReplacedOnSave() throws Exception {
        // Writes a truncated JSON value straight into the app's preferences with commit, which is
        // synchronous, before the activity reads it.
        App.getInstance().getSharedPreferences("GAWK_SMS_FORWARD_STORAGE", 0).edit()
                .putString("PREF_SETTINGS_SEND_SMTP", "{\"JSON_HOST\"").commit();
        View dialog = openSmtpDialog(openSettings());
        type(dialog, R.id.editTextPort, "2525");
        click(dialog, R.id.buttonSave);

        assertEquals("localhost", settings().getSmtpSettings().getHost());
    }

    @Test
    public void simNamesShowInForwardedSubjectAndHiddenSim2IsKept() {
        SimSettingModel names = settings().getSimIdentifications();
        // SIM 2 gets a name before anything starts, so the test can check that saving the dialog
        // leaves it alone.
        names.setSim2("Home SIM");
        settings().setSimIdentifications(names);
        FragmentSettings fragment = openSettings();
        // Granted after settings open but before the button is clicked, so the SIM dialog opens
        // with the phone state permission present.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        fragment.buttonChangeSimIdentification.performClick();
        idle();
        View dialog = dialog(fragment.getChildFragmentManager(), "IdSimDialogFragment");
        type(dialog, R.id.editTextSim1, "Work SIM");
        click(dialog, R.id.buttonSave);

        MessageModel message = new MessageModel();
        message.setNumber("+100");
        message.setMessage("hello");
        message.setContactName("Ann");
        message.setDate(System.currentTimeMillis());
        // The first text built for a forwarded message is checked for the SIM 1 name just saved;
        // passing subject to assertTrue shows it on failure.
        String subject = OptionTextTemplate.buildTexts(new PreparedMessageModel(1, message), 1)[0];
        assertTrue(subject, subject.contains("Work SIM"));
        // One SIM here, so the SIM 2 field is hidden and its stored name stays.
        assertEquals("Home SIM", settings().getSimIdentifications().getSim2());
    }

    @Test
    public void pinEnteredTwiceIsStoredAsHashAndMismatchRefused() {
        // Free time on lets the password switch work without premium, the opposite of the last
        // test.
        settings().setFreeTime(true);
        FragmentSettings fragment = openSettings();
        fragment.switchProtectPassword.performClick();
        idle();
        View pad = dialog(fragment.getChildFragmentManager(), "PasswordFragment");

        enterPin(pad, "1234");
        // The second entry is the confirmation; a different PIN stores nothing and shows the
        // mismatch error text.
        enterPin(pad, "1235");
        assertEquals("", settings().getPassword());
        assertEquals(fragment.getString(R.string.password_fragment_title_error_new),
                ((TextView) pad.findViewById(R.id.textViewInfo)).getText().toString());

        // Four Clear presses, one per PIN digit, empty the entry; the single 1234 that follows
        // then matches the first entry and the hash of 1234 is stored.
        for (int i = 0; i < 4; i++) click(pad, R.id.buttonClear);
        enterPin(pad, "1234");
        assertEquals(PIN_HASH, settings().getPassword());
        assertTrue(fragment.switchProtectPassword.isChecked());
    }

    @Test
    public void lockShowsAfterBackgroundAndOpensOnlyWithPin() {
        // A stored hash makes the lock show as soon as the activity starts, so it has to be opened
        // before the background step.
        settings().setPassword(PIN_HASH);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        FragmentManager fm = controller.get().getSupportFragmentManager();
        enterPin(dialog(fm, "PasswordFragment"), "1234");
        assertNull(fm.findFragmentByTag("PasswordFragment"));

        // Stopping and then starting again stands for leaving the app and coming back, after which
        // the lock must show again.
        controller.pause().stop();
        controller.start().resume();
        idle();
        View pad = dialog(fm, "PasswordFragment");
        // A wrong PIN keeps the lock; the Clear presses then empty the four digits before the
        // right PIN closes it.
        enterPin(pad, "9999");
        assertNotNull(fm.findFragmentByTag("PasswordFragment"));
        for (int i = 0; i < 4; i++) click(pad, R.id.buttonClear);
        enterPin(pad, "1234");
        assertNull(fm.findFragmentByTag("PasswordFragment"));
    }

    @Test
    public void withoutPremiumOrFreeTimePasswordSwitchOpensBuyDialog() {
        settings().setFreeTimeLast(1); // installed long ago: free time is over
        settings().setFreeTime(false);
        FragmentSettings fragment = openSettings();
        fragment.switchProtectPassword.performClick();
        idle();

        NavController nav = Navigation.findNavController(controller.get(), R.id.nav_host_fragment);
        assertEquals(R.id.buyInformationDialogFragment, nav.getCurrentDestination().getId());
        assertFalse(fragment.switchProtectPassword.isChecked());
    }
}
