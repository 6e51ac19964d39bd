/*
 * Covers message history, contact sync and contact groups, each starting from MainActivity. setUp
 * grants contacts and SMS permissions and registers PhoneContacts under the contacts authority, so
 * a sync reads its two rows. openHistory stores a filter that keeps history, feeds it a matching
 * SMS, waits for the stored message and then opens that filter's messages. openGroups goes to the
 * groups screen and syncs from its menu. Helpers look up dialogs in the current fragment's child
 * manager, and split stored contacts by type: 0 for synced phone contacts, 1 for groups.
 */
package com.mitenix.smsforwarder.views.group_contacts;

import static com.mitenix.smsforwarder.TestHelper.current;
import static com.mitenix.smsforwarder.TestHelper.idle;
import static com.mitenix.smsforwarder.TestHelper.receive;
import static com.mitenix.smsforwarder.TestHelper.repository;
import static com.mitenix.smsforwarder.TestHelper.startStubServer;
import static com.mitenix.smsforwarder.TestHelper.stopStubServer;
import static com.mitenix.smsforwarder.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.TestHelper;
import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.ContactModel;
import com.mitenix.smsforwarder.models.FilterModel;
import com.mitenix.smsforwarder.models.RuleModel;
import com.mitenix.smsforwarder.models.forwards.ForwardGoalModel;
import com.mitenix.smsforwarder.utils.dialogs.MessageStatusListDialogFragment;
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

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Message history, contact sync and contact groups, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class GroupsHistoryTest {
    private static StubServer server;
    /**
     * Set by start(); closeApp destroys it only when a test built it.
     */
    private ActivityController<MainActivity> controller;

    /** The phone's contacts: a plain provider answering the phone-number query. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Static so the sync test can read the thread of the latest query after it has run.
         */
        static Thread queriedOn;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            queriedOn = Thread.currentThread();
            // The cursor uses the caller's projection, so its columns always match the query.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Ann's number is written with spaces and Bob's without; the sync test expects Ann's
            // number stored as "+15550001111".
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
        /**
         * Apart from query, every call does nothing and returns null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = startStubServer();
    }

    @AfterClass
    public static void stopServer() {
        stopStubServer(server);
    }

    @Before
    public void setUp() {
        App.getInstance().getSettings().setPrivacyPolicy(true);
        App.getInstance().getSettings().setAboutNewVersion(162);
        App.getInstance().getSettings().setCheckMissedSms(false);
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS);
        // Queries to the contacts authority now reach PhoneContacts instead of the real contacts
        // provider.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    @After
    public void closeApp() {
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void historyListsForwardedSmsAndItsTargets() throws Exception {
        openHistory();
        // The forwarded SMS shows up asynchronously, so its row is polled for.
        assertTrue(waitFor(() -> row(R.id.recyclerViewMessages, "pay code 42") != null, 300));
        row(R.id.recyclerViewMessages, "pay code 42").performClick();
        idle();

        DialogFragment dialog = null;
        // The status dialog is attached to the nav host's child manager and is found by its class,
        // not by a tag.
        for (Fragment f : navHost().getChildFragmentManager().getFragments())
            if (f instanceof MessageStatusListDialogFragment) dialog = (DialogFragment) f;
        // One status row per target of the filter.
        assertNotNull(TestHelper.row(dialog.requireView(), R.id.recyclerViewStatusMessage, "+15550003333"));
        assertNotNull(TestHelper.row(dialog.requireView(), R.id.recyclerViewStatusMessage, "+15550004444"));
    }

    @Test
    public void clearingHistoryEmptiesIt() throws Exception {
        FilterModel filter = openHistory();
        assertTrue(waitFor(() -> row(R.id.recyclerViewMessages, "pay code 42") != null, 300));
        // Clear from the menu asks for confirmation; the positive button confirms it.
        shadowOf(controller.get()).clickMenuItem(R.id.action_clear_history);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(waitFor(() -> row(R.id.recyclerViewMessages, "pay code 42") == null, 300));
        // The repository must be empty as well, not only the list.
        assertTrue(repository().getMessagesByFilter(filter).blockingFirst().isEmpty());
    }

    @Test
    public void phoneContactsSyncIn() throws Exception {
        openGroups();
        assertTrue(waitFor(() -> phoneContacts().size() == 2, 300));
        // The stored order is not fixed, so whichever contact's name starts with "Ann" is taken.
        ContactModel ann = phoneContacts().get(phoneContacts().get(0).getName().startsWith("Ann") ? 0 : 1);
        assertEquals("+15550001111", ann.getNumber());
        // The stored name is the display name with the type label in parentheses, as "Ann (" +
        // label + ")".
        assertEquals("Ann (" + fragment().getString(R.string.sync_contacts_mobile) + ")", ann.getName());
        // Read off the main thread.
        assertNotSame(Looper.getMainLooper().getThread(), PhoneContacts.queriedOn);
    }

    @Test
    public void groupOfTwoShowsCountRenamesAndDeletes() throws Exception {
        openGroups();
        assertTrue(waitFor(() -> phoneContacts().size() == 2, 300));
        // "All" in the picker adds both synced contacts, which gives the count of 2 below.
        newGroup("Family", true);
        assertTrue(waitFor(() -> row(R.id.recyclerViewGroups, "Family") != null, 300));
        TextView count = row(R.id.recyclerViewGroups, "Family").findViewById(R.id.textViewName);
        assertEquals(fragment().getString(R.string.group_list_counts, 2), count.getText().toString());
        assertEquals(2, group().getContactModels().size());

        // Edit opens the same group dialog, and save renames the group.
        row(R.id.recyclerViewGroups, "Family").findViewById(R.id.imageButtonEdit).performClick();
        idle();
        save("Friends");
        assertTrue(waitFor(() -> row(R.id.recyclerViewGroups, "Friends") != null && "Friends".equals(group().getName()), 300));

        row(R.id.recyclerViewGroups, "Friends").findViewById(R.id.imageButtonDelete).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the list row and the stored group must be gone.
        assertTrue(waitFor(() -> row(R.id.recyclerViewGroups, "Friends") == null && group() == null, 300));
    }

    @Test
    public void groupWithoutNameGetsDefaultName() throws Exception {
        openGroups();
        // A name of two spaces counts as no name, so the group gets the default name formatted
        // with 1.
        newGroup("  ", false);
        String name = fragment().getString(R.string.group_list_default, 1);
        assertTrue(waitFor(() -> row(R.id.recyclerViewGroups, name) != null && group() != null, 300));
        assertEquals(name, group().getName());
    }

    @Test
    public void groupDialogsRestoredWithoutTheirGroupClose() throws Exception {
        openGroups();
        fragment().requireView().findViewById(R.id.floatingActionButtonAddGroup).performClick();
        idle();
        // Opens the members picker from the group editor, so both dialogs are showing when the
        // activity is recreated.
        dialog("editGroupDialogFragment").requireView().findViewById(R.id.buttonEditContacts).performClick();
        idle();
        assertNotNull(dialog("addContactDialogFragment"));
        controller.recreate();
        idle();

        // After recreation neither dialog is found in the new fragment's child manager.
        assertNull(dialog("editGroupDialogFragment"));
        assertNull(dialog("addContactDialogFragment"));
    }

    /** A filter with two SMS targets keeping history, an SMS forwarded by it, then its history. */
    private FilterModel openHistory() throws Exception {
        FilterModel filter = new FilterModel();
        filter.setName("bank");
        // History is on so the forwarded SMS is recorded; the rule text "code" matches "pay code
        // 42".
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
        // The incoming SMS is handled asynchronously, so the test waits until exactly one message
        // is stored for the filter.
        receive("+15550002222", "pay code 42");
        assertTrue(waitFor(() -> repository().getMessagesByFilter(saved).blockingFirst().size() == 1, 300));

        // The activity starts after the message is stored, so the history list has it to show.
        start();
        assertTrue(waitFor(() -> row(R.id.recyclerViewFilters, "bank") != null, 300));
        // Tapping the filter's name opens its messages list, which the destination check confirms.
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
        // The sync runs from the menu, and the sync test checks that it reads contacts off the
        // main thread.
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
            // The "all" checkbox selects every listed contact before Add.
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
        // Returns null when no dialog with that tag is attached to the current fragment.
        return (DialogFragment) fragment().getChildFragmentManager().findFragmentByTag(tag);
    }

    private Fragment navHost() {
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    private Fragment fragment() {
        return current(controller.get());
    }

    private int currentDestination() {
        return Navigation.findNavController(controller.get(), R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    private static List<ContactModel> contactsOfType(int type) {
        List<ContactModel> found = new ArrayList<>();
        // 389 is passed unchanged, and only contacts of the asked type are kept.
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
        // Only the first stored group is returned; the tests create at most one.
        return groups.isEmpty() ? null : groups.get(0);
    }

    private void start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
    }

    private View row(int listId, String text) {
        // Searches the whole window for the list with that id and the row showing that text.
        return TestHelper.row(controller.get().getWindow().getDecorView(), listId, text);
    }
}
