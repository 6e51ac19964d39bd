/*
 * Sends crash reports and log lines to HUAWEI AppGallery Connect Crash, and turns crash collection
 * on as soon as an instance is constructed.
 */
package com.mitenix.smsforwarder.utils.stores;

import android.util.Log;

import com.huawei.agconnect.crash.AGConnectCrash;

public class AGCrashReporter implements CrashReporter {
    public AGCrashReporter() {
        AGConnectCrash.getInstance().enableCrashCollection(true);
    }

    @Override
    public void logException(Exception e) {
        // Only the exception's localized message is logged, at error level; the stack trace itself
        // is not sent.
        AGConnectCrash.getInstance().log(Log.ERROR, e.getLocalizedMessage());
    }

    @Override
    public void setCustomKey(String key, String value) {
        AGConnectCrash.getInstance().setCustomKey(key, value);
    }

    @Override
    public void log(String message) {
        AGConnectCrash.getInstance().log(message);
    }
}
