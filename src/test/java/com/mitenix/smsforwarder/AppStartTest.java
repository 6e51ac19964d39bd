/*
 * Robolectric tests of MainActivity's first-start wizard. One test walks the three Next steps from
 * the wizard to the filter list and checks that the privacy policy is stored as accepted. It then
 * stores an older version and checks that "what's new" shows on one start and the list on the
 * start after. The other test recreates the activity on the second page and checks that the page,
 * the Prev label and the remaining step count survive.
 */
package com.mitenix.smsforwarder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.views.main_filters.MainActivity;
import com.mitenix.smsforwarder.views.start_window.StartWindowSecondFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstStartShowsWizardOnceThenFilterList() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Navigation and fragment work is posted to the main looper, so each step idles it before
        // reading the destination.
        TestHelper.idle();
        NavController nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
        assertEquals(R.id.startWindowFragment, nav.getCurrentDestination().getId());

        // Three clicks: first page, second page, then the privacy step.
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.buttonNext).performClick();
            TestHelper.idle();
        }
        // A new install goes from the wizard straight to the list.
        assertEquals(R.id.nav_fragmentListFilters, nav.getCurrentDestination().getId());
        assertTrue(App.getInstance().getSettings().isPrivacyPolicy());
        // Destroyed before the next starts, so that startedDestination works with fresh
        // activities.
        controller.pause().stop().destroy();

        // A stored older version gets "what's new" once, on the next start only.
        App.getInstance().getSettings().setAboutNewVersion(161);
        assertEquals(R.id.aboutNewVersion, startedDestination());
        assertEquals(R.id.nav_fragmentListFilters, startedDestination());
    }

    @Test
    public void rotatingOnSecondPageKeepsPageAndStep() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestHelper.idle();
        controller.get().findViewById(R.id.buttonNext).performClick();
        TestHelper.idle();
        // recreate goes through the same teardown and restore as a configuration change such as
        // rotation.
        controller.recreate();
        TestHelper.idle();

        FragmentManager pages = TestHelper.current(controller.get()).getChildFragmentManager();
        // Exactly one page fragment, so the restore did not add a second copy of the page.
        assertEquals(1, pages.getFragments().size());
        assertTrue(pages.getFragments().get(0) instanceof StartWindowSecondFragment);
        assertEquals(controller.get().getString(R.string.prev), ((Button) controller.get().findViewById(R.id.buttonPrev)).getText().toString());
        // Second page, then privacy: two steps left, whatever the rotation.
        for (int i = 0; i < 2; i++) {
            controller.get().findViewById(R.id.buttonNext).performClick();
            TestHelper.idle();
        }
        assertEquals(R.id.nav_fragmentListFilters,
                Navigation.findNavController(controller.get(), R.id.nav_host_fragment).getCurrentDestination().getId());
        controller.pause().stop().destroy();
    }

    /**
     * Builds and starts a new MainActivity on each call, so two calls in a row are two separate
     * app starts.
     */
    private static int startedDestination() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHelper.idle();
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }
}
