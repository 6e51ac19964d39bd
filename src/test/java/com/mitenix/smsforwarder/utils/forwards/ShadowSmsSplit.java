/*
 * Shadows SmsManager so divideMessage splits text into fixed runs of 153 characters without asking
 * a telephony service, letting multipart sends go through in every test.
 */
package com.mitenix.smsforwarder.utils.forwards;

import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;

/**
 * divideMessage asks the telephony service, which Robolectric lacks on SDK 35; split as GSM 7-bit
 * does. Registered for all tests in robolectric.properties.
 */
@Implements(SmsManager.class)
public class ShadowSmsSplit extends ShadowSmsManager {
    @Implementation
    protected ArrayList<String> divideMessage(String text) {
        ArrayList<String> parts = new ArrayList<>();
        // Each pass takes up to 153 chars from i: 400 characters give parts of 153, 153 and 94,
        // and an empty string gives an empty list because the loop never runs.
        for (int i = 0; i < text.length(); i += 153) parts.add(text.substring(i, Math.min(text.length(), i + 153)));
        return parts;
    }
}
