/*
 * Covers the path from an SMS row in the system SMS provider to a forward: Robolectric serves
 * SmsProvider under the authority "sms", and rows written to Telephony.Sms.CONTENT_URI fire change
 * notifications. OutgoingSmsService, built in a test and destroyed in tearDown, reacts to those
 * changes, and TestHelper.runForwards gives the forward count the tests compare. Other tests start
 * MainActivity to see the service start and stop with each filter's outgoing option, and to see
 * the missed-SMS dialog appear or stay closed after "don't show again".
 */
package com.mitenix.smsforwarder.utils.forwards.outgoingSms;

import static com.mitenix.smsforwarder.TestHelper.idle;
import static com.mitenix.smsforwarder.TestHelper.repository;
import static com.mitenix.smsforwarder.TestHelper.runForwards;
import static com.mitenix.smsforwarder.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.FilterModel;
import com.mitenix.smsforwarder.models.MessageModel;
import com.mitenix.smsforwarder.models.RuleModel;
import com.mitenix.smsforwarder.models.forwards.ForwardGoalModel;
import com.mitenix.smsforwarder.utils.dialogs.MissedSmsDialogFragment;
import com.mitenix.smsforwarder.views.main_filters.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSmsManager;


/**
 * Outgoing SMS forwarding, its service's start and stop, and the missed-SMS check, against an
 * in-memory SMS provider.
 */
@RunWith(RobolectricTestRunner.class)
public class OutgoingSmsTest {
    /**
     * TARGET receives the forwards; PEER is the address on the provider rows.
     */
    private static final String TARGET = "+15550001111";
    private static final String PEER = "+15550002222";

    /**
     * Kept so tearDown can destroy it; stays null in tests that never build the service.
     */
    private ServiceController<OutgoingSmsService> outgoing;

    /** The SMS provider's table: the columns the app reads, creator as the real provider fills it. */
    public static class SmsProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override public boolean onCreate() {
            // A null path makes an in-memory database, so every provider instance starts with an
            // empty table.
            db = SQLiteDatabase.create(null);
            // sub_id defaults to -1 when a row leaves it out, and creator is the column compared
            // with this app's package name.
            db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, address TEXT, body TEXT, date INTEGER,"
                    + " type INTEGER, sub_id INTEGER DEFAULT -1, creator TEXT)");
            return true;
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI is ignored: every query reads the one sms table with the caller's
            // projection, selection and order.
            return db.query("sms", projection, selection, args, null, null, order);
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            long id = db.insert("sms", null, values);
            // notifyChange after the insert is what lets content observers, such as the service's,
            // see each new row.
            getContext().getContentResolver().notifyChange(uri, null);
            return ContentUris.withAppendedId(uri, id);
        }

        /**
         * Update and delete change nothing and report 0 rows.
         */
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public String getType(Uri uri) { return null; }
    }

    @Before
    public void setUp() {
        // Registered before each test, so every test starts with an empty sms table.
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        shadowOf(app()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS,
                Manifest.permission.RECEIVE_SMS);
        App.getInstance().getSettings().setPrivacyPolicy(true);
        App.getInstance().getSettings().setAboutNewVersion(162);
    }

    @After
    public void tearDown() {
        // Destroys only the service a test built with buildService.
        if (outgoing != null) outgoing.destroy();
    }

    @Test
    public void sentSmsIsForwardedToTargetOnce() throws Exception {
        saveFilter(true);
        outgoing = Robolectric.buildService(OutgoingSmsService.class).create();
        // A type-2 row created by another package must be forwarded.
        sms(2, PEER, "hello out", System.currentTimeMillis(), "com.example.messenger");
        // the provider reports a change more than once per SMS
        app().getContentResolver().notifyChange(Telephony.Sms.CONTENT_URI, null);
        idle();

        // Exactly one forward although the provider signalled the change twice.
        assertEquals(1, runForwards());
        assertTrue(waitFor(() -> TARGET.equals(lastSmsTo()), 500));
    }

    @Test
    public void smsWrittenByThisAppIsNotForwarded() {
        outgoing = Robolectric.buildService(OutgoingSmsService.class).create();
        // creator is this app's own package, so the row is skipped and runForwards reports 0.
        sms(2, PEER, "hello own", System.currentTimeMillis(), app().getPackageName());
        idle();

        assertEquals(0, runForwards());
    }

    @Test
    public void serviceStopsWhenNoFilterHasOutgoing() throws Exception {
        FilterModel filter = saveFilter(true);
        // Starting MainActivity with an outgoing filter saved is what starts OutgoingSmsService
        // here.
        startList();
        assertTrue(waitFor(() -> started(OutgoingSmsService.class), 500));

        // The same filter, saved again with the option "false", leaves no filter with outgoing on,
        // so the service stops.
        filter.setOption("OPTION_OUTGOING", "false");
        repository().insertFilter(filter).blockingFirst();
        assertTrue(waitFor(() -> stopped(OutgoingSmsService.class), 500));
    }

    @Test
    public void dontShowAgainKeepsMissedSmsDialogClosed() throws Exception {
        DialogFragment dialog = missedDialogShownAtStart();
        ((CheckBox) dialog.requireView().findViewById(R.id.checkBox)).setChecked(true);
        dialog.requireView().findViewById(R.id.buttonCancel).performClick();
        assertFalse(App.getInstance().getSettings().isCheckMissedSms());

        // A newer inbox row, 20 s ahead, would count as missed if the check were still on; the 100
        // ms window must pass without a dialog.
        sms(1, PEER, "hello again", System.currentTimeMillis() + 20000, null);
        MainActivity activity = startList();
        assertFalse(waitFor(() -> missedDialog(activity) != null, 100));
    }

    /** The last forwarded SMS is older than a matching one in the inbox. */
    private DialogFragment missedDialogShownAtStart() throws Exception {
        saveFilter(false);
        long now = System.currentTimeMillis();
        // The stored hash is that of the model for a row 60 s old, so the newer matching row
        // written next counts as missed.
        App.getInstance().getSettings().setLastSmsHash(sms(1, PEER, "hello forwarded", now - 60000, null).hashCode());
        sms(1, PEER, "hello missed", now, null);

        MainActivity activity = startList();
        assertTrue(waitFor(() -> missedDialog(activity) != null, 500));
        return missedDialog(activity);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A filter matching "hello" that forwards by SMS to TARGET. */
    @SuppressWarnings("unchecked")
    private static FilterModel saveFilter(boolean outgoing) {
        FilterModel filter = new FilterModel();
        filter.setName("outgoing");
        filter.setOption("OPTION_OUTGOING", String.valueOf(outgoing));
        RuleModel rule = new RuleModel();
        rule.setText("hello");
        filter.getRuleModels().add(rule);
        ForwardGoalModel goal = new ForwardGoalModel(0);
        goal.setTarget(TARGET);
        filter.getForwardGoalModels().add(goal);
        return repository().insertFilter(filter).blockingFirst();
    }

    /** Writes a provider row; returns the model SmsInbox builds from it. */
    private static MessageModel sms(int type, String address, String body, long date, String creator) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("address", address);
        values.put("body", body);
        values.put("date", date);
        values.put("creator", creator);
        app().getContentResolver().insert(Telephony.Sms.CONTENT_URI, values);

        MessageModel model = new MessageModel();
        model.setMessage(body);
        model.setNumber(address);
        model.setDate(date);
        // Provider type 1 maps to 429; every other type maps to 430.
        model.setType(type == 1 ? 429 : 430);
        return model;
    }

    private static MainActivity startList() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static DialogFragment missedDialog(MainActivity activity) {
        // The dialog is searched among the child fragments of each top-level fragment, one level
        // deep.
        for (Fragment host : activity.getSupportFragmentManager().getFragments())
            for (Fragment fragment : host.getChildFragmentManager().getFragments())
                if (fragment instanceof MissedSmsDialogFragment) return (DialogFragment) fragment;
        return null;
    }

    private static boolean started(Class<?> service) {
        // Scans every service start the application recorded, comparing component class names.
        for (Intent intent : shadowOf(app()).getAllStartedServices())
            if (service.getName().equals(intent.getComponent().getClassName())) return true;
        return false;
    }

    private static boolean stopped(Class<?> service) {
        Intent intent;
        // getNextStoppedService removes each entry it returns, so repeated polls from waitFor move
        // through the queue and stop at the first match.
        while ((intent = shadowOf(app()).getNextStoppedService()) != null)
            if (service.getName().equals(intent.getComponent().getClassName())) return true;
        return false;
    }

    private static String lastSmsTo() {
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // The multipart record is checked first, then the single-part one; null when the app sent
        // neither.
        if (sms.getLastSentMultipartTextMessageParams() != null)
            return sms.getLastSentMultipartTextMessageParams().getDestinationAddress();
        return sms.getLastSentTextMessageParams() == null ? null : sms.getLastSentTextMessageParams().getDestinationAddress();
    }
}
