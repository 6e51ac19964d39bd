/*
 * Abstracts checking for store services on the device and for newer app versions.
 */
package com.mitenix.smsforwarder.utils.stores;

import android.app.Activity;
import android.content.Context;

public interface UpdateChecker {
    void ensureServicesAvailable(Activity activity);

    void checkForUpdate(Context context);
}
