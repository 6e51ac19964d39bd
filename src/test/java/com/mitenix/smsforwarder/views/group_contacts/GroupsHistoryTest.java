package com.mitenix.smsforwarder.views.group_contacts;

import static com.mitenix.smsforwarder.MainLooper.idle;
import static com.mitenix.smsforwarder.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Telephony;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.data.DataProvider;
import com.mitenix.smsforwarder.domain.Repository;
import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.ContactModel;
import com.mitenix.smsforwarder.models.FilterModel;
import com.mitenix.smsforwarder.models.RuleModel;
import com.mitenix.smsforwarder.models.forwards.ForwardGoalModel;
import com.mitenix.smsforwarder.utils.dialogs.MessageStatusListDialogFragment;
import com.mitenix.smsforwarder.utils.forwards.ForwardService;
import com.mitenix.smsforwarder.views.main_filters.MainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Issue 8: message history, contact sync and contact groups, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class GroupsHistoryTest {
    private static StubServer server;
    private static String serverBefore;
    private ActivityController<MainActivity> controller;

    /** The phone's contacts: a plain provider answering the phone-number query. */
    public static class PhoneContacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(projection);
            addRow(cursor, projection, "Ann", Phone.TYPE_MOBILE, "+1 555 000 1111");
            addRow(cursor, projection, "Bob", Phone.TYPE_HOME, "+15550002222");
            return cursor;
        }
        private static void addRow(MatrixCursor cursor, String[] projection, String name, int type, String number) {
            MatrixCursor.RowBuilder row = cursor.newRow();
            for (String column : projection)
                row.add(column.equals(Phone.DISPLAY_NAME) ? name : column.equals(Phone.TYPE) ? (Object) type
                        : column.equals(Phone.NUMBER) || column.equals(Phone.NORMALIZED_NUMBER) ? number : null);
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        serverBefore = System.setProperty("smsforwarder.server", server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        if (serverBefore == null) System.clearProperty("smsforwarder.server");
        else System.setProperty("smsforwarder.server", serverBefore);
    }

    @Before
    public void setUp() {
        App.getInstance().getSettings().setPrivacyPolicy(true);
        App.getInstance().getSettings().setAboutNewVersion(162);
        App.getInstance().getSettings().setCheckMissedSms(false);
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS);
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    @After
    public void closeApp() {
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void historyListsForwardedSmsAndItsTargets() throws Exception {
        openHistory();
        assertTrue(waitFor(() -> row(R.id.recyclerViewMessages, "pay code 42") != null, 300));
        row(R.id.recyclerViewMessages, "pay code 42").performClick();
        idle();

        DialogFragment dialog = null;
        for (Fragment f : navHost().getChildFragmentManager().getFragments())
            if (f instanceof MessageStatusListDialogFragment) dialog = (DialogFragment) f;
        assertNotNull(row(dialog.requireView(), R.id.recyclerViewStatusMessage, "+15550003333"));
        assertNotNull(row(dialog.requireView(), R.id.recyclerViewStatusMessage, "+15550004444"));
    }

    @Test
    public void clearingHistoryEmptiesIt() throws Exception {
        FilterModel filter = openHistory();
        assertTrue(waitFor(() -> row(R.id.recyclerViewMessages, "pay code 42") != null, 300));
        shadowOf(controller.get()).clickMenuItem(R.id.action_clear_history);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(waitFor(() -> row(R.id.recyclerViewMessages, "pay code 42") == null, 300));
        assertTrue(repository().getMessagesByFilter(filter).blockingFirst().isEmpty());
    }

    @Test
    public void phoneContactsSyncIn() throws Exception {
        openGroups();
        assertTrue(waitFor(() -> phoneContacts().size() == 2, 300));
        ContactModel ann = phoneContacts().get(phoneContacts().get(0).getName().startsWith("Ann") ? 0 : 1);
        assertEquals("+15550001111", ann.getNumber());
        assertEquals("Ann (" + fragment().getString(R.string.sync_contacts_mobile) + ")", ann.getName());
    }

    @Test
    public void groupOfTwoShowsCountRenamesAndDeletes() throws Exception {
        openGroups();
        assertTrue(waitFor(() -> phoneContacts().size() == 2, 300));
        newGroup("Family", true);
        assertTrue(waitFor(() -> row(R.id.recyclerViewGroups, "Family") != null, 300));
        TextView count = row(R.id.recyclerViewGroups, "Family").findViewById(R.id.textViewName);
        assertEquals(fragment().getString(R.string.group_list_counts, 2), count.getText().toString());
        assertEquals(2, group().getContactModels().size());

        row(R.id.recyclerViewGroups, "Family").findViewById(R.id.imageButtonEdit).performClick();
        idle();
        save("Friends");
        assertTrue(waitFor(() -> row(R.id.recyclerViewGroups, "Friends") != null && "Friends".equals(group().getName()), 300));

        row(R.id.recyclerViewGroups, "Friends").findViewById(R.id.imageButtonDelete).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> row(R.id.recyclerViewGroups, "Friends") == null && group() == null, 300));
    }

    @Test
    public void groupWithoutNameGetsDefaultName() throws Exception {
        openGroups();
        newGroup("  ", false);
        String name = fragment().getString(R.string.group_list_default, 1);
        assertTrue(waitFor(() -> row(R.id.recyclerViewGroups, name) != null && group() != null, 300));
        assertEquals(name, group().getName());
    }

    /** A filter with two SMS targets keeping history, an SMS forwarded by it, then its history. */
    private FilterModel openHistory() throws Exception {
        FilterModel filter = new FilterModel();
        filter.setName("bank");
        filter.setHistory(true);
        RuleModel rule = new RuleModel();
        rule.setText("code");
        filter.getRuleModels().add(rule);
        for (String target : new String[]{"+15550003333", "+15550004444"}) {
            ForwardGoalModel goal = new ForwardGoalModel(0);
            goal.setTarget(target);
            filter.getForwardGoalModels().add(goal);
        }
        FilterModel saved = repository().insertFilter(filter).blockingFirst();
        receive("+15550002222", "pay code 42");
        assertTrue(waitFor(() -> repository().getMessagesByFilter(saved).blockingFirst().size() == 1, 300));

        start();
        assertTrue(waitFor(() -> row(R.id.recyclerViewFilters, "bank") != null, 300));
        row(R.id.recyclerViewFilters, "bank").findViewById(R.id.textViewName).performClick();
        idle();
        assertEquals(R.id.nav_fragmentListMessages, currentDestination());
        return saved;
    }

    /** The groups screen from the drawer, and a sync from its menu. */
    private void openGroups() throws Exception {
        start();
        Navigation.findNavController(controller.get(), R.id.nav_host_fragment).navigate(R.id.nav_fragmentGroupContacts);
        idle();
        shadowOf(controller.get()).clickMenuItem(R.id.action_sync_contacts);
        idle();
    }

    /** The add button, the members picker with all contacts when asked, then Save with the name. */
    private void newGroup(String name, boolean allMembers) throws Exception {
        fragment().requireView().findViewById(R.id.floatingActionButtonAddGroup).performClick();
        idle();
        if (allMembers) {
            dialog("editGroupDialogFragment").requireView().findViewById(R.id.buttonEditContacts).performClick();
            idle();
            View picker = dialog("addContactDialogFragment").requireView();
            picker.findViewById(R.id.checkBoxAll).performClick();
            picker.findViewById(R.id.buttonAdd).performClick();
            idle();
        }
        save(name);
    }

    private void save(String name) {
        View editor = dialog("editGroupDialogFragment").requireView();
        ((TextView) editor.findViewById(R.id.editText)).setText(name);
        editor.findViewById(R.id.buttonSave).performClick();
        idle();
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) fragment().getChildFragmentManager().findFragmentByTag(tag);
    }

    private Fragment navHost() {
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    private Fragment fragment() {
        return navHost().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private int currentDestination() {
        return Navigation.findNavController(controller.get(), R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    private static Repository repository() {
        return DataProvider.getInstance(App.getInstance()).getRepository();
    }

    private static List<ContactModel> contactsOfType(int type) {
        List<ContactModel> found = new ArrayList<>();
        for (ContactModel c : repository().getContactsByFilter(389).blockingFirst())
            if (c.getType() == type) found.add(c);
        return found;
    }

    private static List<ContactModel> phoneContacts() {
        return contactsOfType(0);
    }

    /** The one stored group, or null. */
    private static ContactModel group() {
        List<ContactModel> groups = contactsOfType(1);
        return groups.isEmpty() ? null : groups.get(0);
    }

    private void start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
    }

    private View row(int listId, String text) {
        return row(controller.get().getWindow().getDecorView(), listId, text);
    }

    /** The row of a list holding a TextView with this text, after a layout pass. */
    private static View row(View root, int listId, String text) {
        RecyclerView list = root.findViewById(listId);
        if (list == null) return null;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++)
            for (int id : new int[]{R.id.textViewName, R.id.textViewNumber, R.id.textViewMessage}) {
                TextView view = list.getChildAt(i).findViewById(id);
                if (view != null && text.contentEquals(view.getText())) return list.getChildAt(i);
            }
        return null;
    }

    /** SMS_RECEIVED with a GSM SMS-DELIVER PDU; the ForwardService start it asks for is run. */
    private static void receive(String from, String text) {
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        intent.putExtra("pdus", new Object[]{pdu(from, text)});
        intent.putExtra("format", "3gpp");
        App.getInstance().sendBroadcast(intent);
        idle();
        for (Intent start : shadowOf(App.getInstance()).getAllStartedServices())
            if (ForwardService.class.getName().equals(start.getComponent().getClassName()))
                Robolectric.buildService(ForwardService.class, start).create().startCommand(0, 1);
        shadowOf(App.getInstance()).clearStartedServices();
    }

    private static byte[] pdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        String digits = from.replace("+", "");
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int b : new int[]{0x00, 0x04, digits.length(), 0x91}) pdu.write(b);
        for (int i = 0; i < padded.length(); i += 2)
            pdu.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
        for (int b : new int[]{0x00, 0x00, 0x52, 0x10, 0x10, 0x21, 0x00, 0x00, 0x00, text.length()}) pdu.write(b);
        int bits = 0, count = 0;
        for (char c : text.toCharArray()) {
            bits |= (c & 0x7f) << count;
            for (count += 7; count >= 8; count -= 8, bits >>>= 8) pdu.write(bits & 0xff);
        }
        if (count > 0) pdu.write(bits & 0xff);
        return pdu.toByteArray();
    }
}
