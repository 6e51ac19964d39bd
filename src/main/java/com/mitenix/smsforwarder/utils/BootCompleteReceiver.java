/*
 * Receives a broadcast and only writes a debug log line; it starts nothing and keeps no state.
 */
package com.mitenix.smsforwarder.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("SMS_FORWARDER", "BootCompleteReceiver called()");
    }
}
