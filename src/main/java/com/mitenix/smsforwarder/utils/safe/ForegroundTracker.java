/*
 * Tracks whether the app has gone to the background by counting activity lifecycle callbacks in
 * static counters that all instances share. The callbacks arrive only after the tracker is
 * registered as Application.ActivityLifecycleCallbacks. Constructing one marks the app as in
 * background, and stopping the last started activity sets the flag again unless a configuration
 * change is under way. Nothing here clears the flag; other code does that through setInBackground.
 */
package com.mitenix.smsforwarder.utils.safe;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    private static boolean inBackground;
    private static int resumedCount;
    private static int stoppedCount;
    private static int pausedCount;
    private static int startedCount;
    /**
     * Instance field holding the stopped activity's isChangingConfigurations, read only within
     * onActivityStopped.
     */
    private boolean changingConfigurations = false;

    public static boolean isInBackground() {
        return inBackground;
    }

    public static void setInBackground(boolean inBack) {
        inBackground = inBack;
    }

    public ForegroundTracker() {
        inBackground = true;
    }


    @Override public void onActivityCreated(
            Activity activity, Bundle savedInstanceState) {}

    @Override public void onActivitySaveInstanceState(
            Activity activity, Bundle outState) {}

    @Override public void onActivityDestroyed(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {
        ForegroundTracker.pausedCount++;

        // Paused and resumed counts only feed these log lines and never affect inBackground.
        Log.w("test", "onActivityPaused(): " + (ForegroundTracker.resumedCount > ForegroundTracker.pausedCount));
    }

    @Override public void onActivityResumed(Activity activity) {
        ForegroundTracker.resumedCount++;
        Log.w("test", "onActivityResumed((): " + (ForegroundTracker.resumedCount > ForegroundTracker.pausedCount));
    }

    @Override public void onActivityStarted(Activity activity) {
        ForegroundTracker.startedCount++;
        Log.w("test", "onActivityStarted(): " + (ForegroundTracker.startedCount > ForegroundTracker.stoppedCount));
    }

    @Override public void onActivityStopped(Activity activity) {
        ForegroundTracker.stoppedCount++;
        changingConfigurations = activity.isChangingConfigurations();

        // Example: with two activities started and one stopped, 2 - 1 = 1 and the flag stays. When
        // the second stops the difference is 0, and unless that activity is only being recreated
        // for a configuration change, the app is marked as in background.
        if (ForegroundTracker.startedCount - ForegroundTracker.stoppedCount == 0 && !changingConfigurations) {
            ForegroundTracker.inBackground = true;
            Log.w("test", "onActivityStopped(): wasBackground = true");
        }



        Log.w("test", "onActivityStopped(): " + (ForegroundTracker.startedCount > ForegroundTracker.stoppedCount));
    }


}
