/*
 * Callback notified after contacts are read and saved successfully.
 */
package com.mitenix.smsforwarder.utils.sync;

public interface SyncListener {
    void onSyncFinished();
}
