package com.mitenix.smsforwarder;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Drives Robolectric's main looper for the tests.
 */
public final class MainLooper {

    private MainLooper() {
    }

    /** Runs everything queued on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while background work finishes, 10 ms a round, at most rounds rounds. */
    public static boolean waitFor(Callable<Boolean> condition, int rounds) throws Exception {
        for (int i = 0; i < rounds; i++) {
            idle();
            if (condition.call()) return true;
            Thread.sleep(10);
        }
        return false;
    }
}
