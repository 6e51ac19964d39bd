package com.mitenix.smsforwarder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
        shadowOf(Looper.getMainLooper()).idle();
        NavController nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
        assertEquals(R.id.startWindowFragment, nav.getCurrentDestination().getId());

        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.buttonNext).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The list is open, with the one-time "what's new" dialog on top of it.
        assertEquals(R.id.aboutNewVersion, nav.getCurrentDestination().getId());
        assertEquals(R.id.nav_fragmentListFilters, nav.getPreviousBackStackEntry().getDestination().getId());
        assertTrue(App.getInstance().getSettings().isPrivacyPolicy());
        controller.pause().stop().destroy();

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.nav_fragmentListFilters,
                Navigation.findNavController(again, R.id.nav_host_fragment).getCurrentDestination().getId());
    }
}
