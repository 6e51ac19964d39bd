/*
 * Checks free time against the stub server: when the server answers that it has ended, when it
 * ends by the local rule with the server stopped, and the purchase check on the subscriptions
 * screen. Before each test, firstCheckDone waits until the app's startup check has recorded a
 * success, so every test starts from a device the server has just seen. StoreEndpoints.FIRST_SEEN
 * and the server outlive a single test, so closeApp clears the map and restarts a stopped server
 * on the same port. Both ending tests share one outcome: saveFilters stores three active filters,
 * the check runs, and assertFreeTimeEnded expects one filter left on, one notification and a
 * blocked full editor.
 */
package com.mitenix.smsforwarder.utils.stores;

import static com.mitenix.smsforwarder.TestHelper.current;
import static com.mitenix.smsforwarder.TestHelper.idle;
import static com.mitenix.smsforwarder.TestHelper.repository;
import static com.mitenix.smsforwarder.TestHelper.startStubServer;
import static com.mitenix.smsforwarder.TestHelper.stopStubServer;
import static com.mitenix.smsforwarder.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.navigation.Navigation;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.FilterModel;
import com.mitenix.smsforwarder.models.forwards.ForwardGoalModel;
import com.mitenix.smsforwarder.utils.AppPreferences;
import com.mitenix.smsforwarder.utils.DateFormats;
import com.mitenix.smsforwarder.views.filter_edit.EditFilterActivity;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterName;
import com.mitenix.smsforwarder.views.main_filters.MainActivity;
import com.mitenix.smsforwarder.views.subs.FragmentSubs;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StoreEndpoints;
import stubserver.StubServer;

/**
 * Free time against the stand-in server, its end by the server's answer or by the local rule, and
 * the purchase check on the subscriptions screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeTimeTest {
    /**
     * One day in seconds, because every time here is compared with System.currentTimeMillis() /
     * 1000; for example, 14 * DAY is 1,209,600.
     */
    private static final long DAY = 24 * 3600L;
    private static StubServer server;
    /**
     * Kept so that closeApp can start a new server on the same port after a test has stopped the
     * old one.
     */
    private static int port;
    /**
     * Set only by openSubs, so closeApp tears an activity down only when a test built one.
     */
    private ActivityController<?> controller;

    @BeforeClass
    public static void startServer() throws IOException {
        // Read when App.onCreate builds the request queue, so it must be set before the app starts.
        server = startStubServer();
        port = server.getPort();
    }

    @AfterClass
    public static void stopServer() {
        stopStubServer(server);
    }

    @Before
    public void firstCheckDone() throws Exception {
        // These preferences are set before any activity is built, so screens opened later in the
        // test read these values.
        settings().setPrivacyPolicy(true);
        settings().setAboutNewVersion(162);
        settings().setCheckMissedSms(false);
        // The check App.onCreate started against the stand-in server
        assertTrue(waitFor(() -> settings().getFreeTimeLastSuccess() > 0, 500));
    }

    @After
    public void closeApp() throws IOException {
        if (controller != null) controller.pause().stop().destroy();
        // The map is static and survives between tests; without this, a first-seen time moved back
        // by one test would make the next test's startup check treat the device as old.
        StoreEndpoints.FIRST_SEEN.clear();
        // The server is null only when a test stopped it, and it has to come back on the port the
        // app already read.
        if (server == null) server = StubServer.start(port);
    }

    @Test
    public void newDeviceFirstStartGetsFreeTime() throws Exception {
        // The first-seen time, in seconds, that the server recorded for this device's hash during
        // the startup check.
        long firstSeen = StoreEndpoints.FIRST_SEEN.get(DeviceCodes.getMd5Hash(App.getInstance()));
        assertTrue(settings().isFreeTime());
        assertEquals(firstSeen, settings().getFreeTimeLast());

        // The shown end is first seen plus 14 days, times 1000 because the formatter takes
        // milliseconds; a first-seen time of 1,000,000 gives (1,000,000 + 1,209,600) * 1000 =
        // 2,209,600,000.
        String end = DateFormats.getDateTimeFormat().format((firstSeen + 14 * DAY) * 1000L);
        assertTrue(((TextView) openSubs().requireView().findViewById(R.id.textViewTitle)).getText().toString().contains(end));
        assertTrue(fullEditorOpens());
    }

    @Test
    public void expiredServerAnswerEndsFreeTime() throws Exception {
        // The filters must exist before the check, because ending free time switches filters off.
        saveFilters();
        // A device first seen long ago: the server answers that free time is over.
        StoreEndpoints.FIRST_SEEN.put(DeviceCodes.getMd5Hash(App.getInstance()), System.currentTimeMillis() / 1000 - 15 * DAY);
        // Runs the check directly and does not wait for the app to repeat it.
        FreeTimeHelper.checkFreeTime();
        assertFreeTimeEnded();
    }

    @Test
    public void unreachableServerEndsFreeTimeByLocalRule() throws Exception {
        saveFilters();
        server.stop();
        // Nulling the field tells closeApp to restart the server once the test is done.
        server = null;
        // 15 days is one more than the 14-day period shown in the first test, so the local rule
        // alone has to end free time.
        settings().setFreeTimeLast(System.currentTimeMillis() / 1000 - 15 * DAY);
        FreeTimeHelper.checkFreeTime();
        assertFreeTimeEnded();
    }

    @Test
    public void purchaseWithUnconfirmedSignatureLeavesUnpaid() throws Exception {
        FragmentSubs subs = openSubs();
        // A "paid" result whose signature the store key does not confirm
        Intent result = new Intent().putExtra("returnCode", 0)
                .putExtra("inAppPurchaseData", "{\"productId\":\"monthly_1\",\"kind\":2,\"subIsvalid\":true,\"purchaseState\":0}")
                .putExtra("inAppDataSignature", "c2lnbmF0dXJl");
        // The result goes straight to the fragment, as if the store's screen had returned it.
        subs.onActivityResult(849, Activity.RESULT_OK, result);
        // Lets the main-looper work posted while handling the result run before the preferences
        // are read.
        idle();
        assertFalse(settings().isPremiumPurchased());
        assertFalse(App.getInstance().getPurchaseHandler().canUseFreeTrial());
    }

    private void assertFreeTimeEnded() throws Exception {
        // The list must be exactly ["One"]: the other simple filter and the one made in the full
        // editor are both switched off.
        assertTrue(waitFor(() -> !settings().isFreeTime() && activeFilters().equals(Arrays.asList("One")), 500));
        NotificationManager manager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification, with the end-of-free-time text, is expected.
        assertEquals(1, shown.size());
        assertEquals(App.getInstance().getString(R.string.notification_end_pro_time_text),
                shown.get(0).extras.getString(NotificationCompat.EXTRA_TEXT));
        assertFalse(fullEditorOpens());
    }

    private static AppPreferences settings() {
        return App.getInstance().getSettings();
    }

    /** Two simple filters and one made in the full editor, all on. */
    private static void saveFilters() {
        for (String name : new String[]{"One", "Two", "Three"}) {
            FilterModel filter = new FilterModel();
            filter.setName(name);
            filter.setActive(true);
            // Only "Three" is not simple, matching a filter made in the full editor.
            filter.setSimple(!name.equals("Three"));
            ForwardGoalModel goal = new ForwardGoalModel(0);
            goal.setTarget("+15550001111");
            filter.getForwardGoalModels().add(goal);
            // blockingFirst waits for each insert to finish, so all three filters exist before the
            // check runs.
            repository().insertFilter(filter).blockingFirst();
        }
    }

    private static List<String> activeFilters() {
        List<String> names = new ArrayList<>();
        // Keeps only active filters, in the order the repository returns them.
        for (FilterModel f : repository().getFilters(104).blockingFirst()) if (f.isActive()) names.add(f.getName());
        return names;
    }

    private FragmentSubs openSubs() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        controller = main;
        // Moves to the subscriptions screen inside the main activity's nav host; idle lets the
        // navigation finish before current() reads the fragment.
        Navigation.findNavController(main.get(), R.id.nav_host_fragment).navigate(R.id.nav_fragmentSubs);
        idle();
        return (FragmentSubs) current(main.get());
    }

    /** "More settings" of a new filter's simple editor leads to the full editor's first step. */
    private static boolean fullEditorOpens() {
        ActivityController<EditFilterActivity> editor = Robolectric.buildActivity(EditFilterActivity.class).setup();
        // Clicks "More settings" on the first fragment, which is the simple editor, and idles so
        // the navigation completes.
        current(editor.get()).requireView().findViewById(R.id.buttonMoreSettings).performClick();
        idle();
        boolean opened = current(editor.get()) instanceof FragmentNewFilterName;
        // The editor is torn down here, so calling this twice in one test leaves no activity
        // behind.
        editor.pause().stop().destroy();
        return opened;
    }
}
