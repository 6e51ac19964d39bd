/*
 * Robolectric tests that work MainActivity's filter list as a user would and check the result both
 * on screen and in the repository. Before each test, setUp stores the start-up settings and saves
 * two filters, Work active and Home inactive, so start() only builds the activity and waits for
 * the list. The save, filters and stored helpers read and write the repository directly. row finds
 * a list row through TestHelper, and closeApp takes the activity down after each test.
 */
package com.mitenix.smsforwarder.views.main_filters;

import static com.mitenix.smsforwarder.TestHelper.idle;
import static com.mitenix.smsforwarder.TestHelper.repository;
import static com.mitenix.smsforwarder.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.Navigation;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.TestHelper;
import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.FilterModel;
import com.mitenix.smsforwarder.models.forwards.ForwardGoalModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;

/** The filter list on MainActivity, with the wizard already passed: show, switch, delete, feedback. */
@RunWith(RobolectricTestRunner.class)
public class FilterListTest {
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        App.getInstance().getSettings().setPrivacyPolicy(true);
        App.getInstance().getSettings().setAboutNewVersion(162);
        App.getInstance().getSettings().setCheckMissedSms(false);
        // Work is active and Home inactive; the premium test depends on this, since switching Home
        // on makes a second active filter.
        save("Work", true);
        save("Home", false);
    }

    @After
    public void closeApp() {
        // Runs the rest of the lifecycle in order, pause then stop then destroy, so no started
        // activity is left for the next test.
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void listShowsTwoSavedFilters() throws Exception {
        start();
        assertNotNull(row("Work"));
        assertNotNull(row("Home"));
        assertEquals(View.INVISIBLE, controller.get().findViewById(R.id.textViewEmpty).getVisibility());
    }

    @Test
    public void switchingOffSavesFilter() throws Exception {
        start();
        // Work starts active, so one click turns it off; the change reaches the repository
        // asynchronously, hence the polling waitFor below.
        row("Work").findViewById(R.id.switchActive).performClick();
        assertTrue(waitFor(() -> !stored("Work").isActive(), 300));
    }

    @Test
    public void secondSimpleFilterNeedsPremiumAndOpensBuyDialog() throws Exception {
        // Free time over, stored as the app does when it ends.
        App.getInstance().getSettings().setFreeTimeLast(System.currentTimeMillis() / 1000 - 60L * 24 * 3600);
        // setFreeTimeLast takes seconds: the current millis divided by 1000, minus 60 × 24 × 3600
        // = 5,184,000, puts the last free time 60 days back.
        App.getInstance().getSettings().setFreeTime(false);
        start();
        Switch home = row("Home").findViewById(R.id.switchActive);
        home.performClick();
        idle();

        // The refused switch must end unchecked on screen and inactive in storage, while the nav
        // host moves to the buy dialog.
        assertFalse(home.isChecked());
        assertEquals(R.id.buyInformationDialogFragment,
                Navigation.findNavController(controller.get(), R.id.nav_host_fragment).getCurrentDestination().getId());
        assertFalse(stored("Home").isActive());
    }

    @Test
    public void deleteAfterConfirmRemovesFilter() throws Exception {
        start();
        // Delete first asks for confirmation in an AlertDialog; idle lets it show, so
        // getLatestDialog finds it and its positive button confirms.
        row("Home").findViewById(R.id.imageButtonDelete).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Polls until the repository holds one filter and the Home row has left the list.
        assertTrue(waitFor(() -> filters().size() == 1 && row("Home") == null, 300));
        assertEquals("Work", filters().get(0).getName());
    }

    @Test
    public void feedbackRefusesEmptyCommentThenGoesToAMailApp() throws Exception {
        start();
        NavigationView drawer = controller.get().findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.feedback, 0);
        idle();
        DialogFragment feedback = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("FeedbackFragment");
        View send = feedback.requireView().findViewById(R.id.buttonAdd);
        assertTrue(waitFor(send::isEnabled, 300));
        send.performClick();
        idle();

        TextInputLayout comment = feedback.requireView().findViewById(R.id.outlinedTextFieldComment);
        assertEquals(feedback.getString(R.string.feedback_comment_empty), String.valueOf(comment.getError()));
        assertTrue(feedback.isAdded());

        // Registers a made-up mail activity that answers ACTION_SEND with type message/rfc822, so
        // the package manager has an app to resolve the mail intent to.
        ComponentName mailApp = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter sendMail = new IntentFilter(Intent.ACTION_SEND, "message/rfc822");
        sendMail.addCategory(Intent.CATEGORY_DEFAULT);
        ShadowPackageManager packages = shadowOf(controller.get().getPackageManager());
        packages.addActivityIfNotPresent(mailApp);
        packages.addIntentFilterForActivity(mailApp, sendMail);
        TestHelper.type(feedback.requireView(), R.id.editTextComment, "Works well");
        send.performClick();
        // The started intent carries the mail intent in EXTRA_INTENT, as a chooser does; resolving
        // it must land on the registered mail activity.
        Intent mail = shadowOf(controller.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(mailApp, mail.resolveActivity(controller.get().getPackageManager()));
    }

    /** A simple filter forwarding by SMS, saved through the repository. */
    @SuppressWarnings("unchecked")
    private static void save(String name, boolean active) {
        // Each filter gets one forward goal with a phone number as its target; blockingFirst waits
        // for the insert, so both filters are stored before any test builds the activity.
        FilterModel filter = new FilterModel();
        filter.setName(name);
        filter.setActive(active);
        ForwardGoalModel goal = new ForwardGoalModel(0);
        goal.setTarget("+15550001111");
        filter.getForwardGoalModels().add(goal);
        repository().insertFilter(filter).blockingFirst();
    }

    private static List<FilterModel> filters() {
        return repository().getFilters(1).blockingFirst();
    }

    private static FilterModel stored(String name) {
        // Returns the first filter with that name, or null when none is stored.
        for (FilterModel f : filters()) if (f.getName().equals(name)) return f;
        return null;
    }

    private void start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The list fills asynchronously after setup, so tests begin only once the Work row is
        // shown.
        assertTrue(waitFor(() -> row("Work") != null, 300));
    }

    /** The list row showing the filter name. */
    private View row(String name) {
        // Searches the filters RecyclerView in the whole window for the row with this name; gives
        // null when no such row is shown.
        return TestHelper.row(controller.get().getWindow().getDecorView(), R.id.recyclerViewFilters, name);
    }
}
