/*
 * A StoreCallback that ignores added, updated and deleted events, for callers that must pass a
 * callback but react to none of them.
 */
package com.mitenix.smsforwarder.utils.stores;

import com.mitenix.smsforwarder.utils.stores.mail.StoreCallback;
import com.mitenix.smsforwarder.utils.stores.mail.StoreEvent;

public class EmptyCallbackAdapter implements StoreCallback {

    @Override
    public void onItemAdded(StoreEvent event) {

    }

    @Override
    public void onItemUpdated(StoreEvent event) {

    }

    @Override
    public void onItemDeleted(StoreEvent event) {

    }
}
