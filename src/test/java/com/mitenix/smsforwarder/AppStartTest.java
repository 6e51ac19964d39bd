package com.mitenix.smsforwarder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.views.main_filters.MainActivity;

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
        TestHelper.idle();
        NavController nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
        assertEquals(R.id.startWindowFragment, nav.getCurrentDestination().getId());

        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.buttonNext).performClick();
            TestHelper.idle();
        }
        // A new install goes from the wizard straight to the list.
        assertEquals(R.id.nav_fragmentListFilters, nav.getCurrentDestination().getId());
        assertTrue(App.getInstance().getSettings().isPrivacyPolicy());
        controller.pause().stop().destroy();

        // A stored older version gets "what's new" once, on the next start only.
        App.getInstance().getSettings().setAboutNewVersion(161);
        assertEquals(R.id.aboutNewVersion, startedDestination());
        assertEquals(R.id.nav_fragmentListFilters, startedDestination());
    }

    private static int startedDestination() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHelper.idle();
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }
}
