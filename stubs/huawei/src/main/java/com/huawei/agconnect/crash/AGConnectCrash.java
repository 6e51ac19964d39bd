package com.huawei.agconnect.crash;

import android.util.Log;

/**
 * Stand-in for the unavailable AppGallery Connect crash SDK: reports go to the log.
 */
public class AGConnectCrash {
    private static final String TAG = "AGConnectCrash";
    private static final AGConnectCrash INSTANCE = new AGConnectCrash();

    private boolean enabled;

    public static AGConnectCrash getInstance() {
        return INSTANCE;
    }

    public void enableCrashCollection(boolean enable) {
        enabled = enable;
    }

    public void log(int level, String message) {
        // Only logs, and only once enabled; the real SDK attaches this to crash reports.
        if (enabled) Log.println(level, TAG, String.valueOf(message));
    }

    public void log(String message) {
        log(Log.INFO, message);
    }

    public void setCustomKey(String key, String value) {
        log(Log.INFO, key + " = " + value);
    }
}
