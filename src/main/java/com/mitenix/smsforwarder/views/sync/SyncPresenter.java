/*
 * Links FragmentSync to a backup store callback: attach stores the view and connects the store,
 * and fetch and upload show the loading view and then send a store event.
 */
package com.mitenix.smsforwarder.views.sync;

import com.mitenix.smsforwarder.utils.stores.EmptyCallbackAdapter;
import com.mitenix.smsforwarder.utils.stores.mail.StoreCallback;
import com.mitenix.smsforwarder.utils.stores.mail.StoreEvent;

public class SyncPresenter {

    private FragmentSync view;

    private StoreCallback backupStore;

    public void attach(FragmentSync view) {
        this.view = view;
        connectStore();
    }

    public void connectStore() {
        backupStore = new EmptyCallbackAdapter();
        backupStore.onItemUpdated(new StoreEvent() {
        });
    }

    /**
     * attach must run first, since both view and backupStore are set there.
     */
    public void fetchBackup() {
        view.showLoading();
        backupStore.onItemDeleted(new StoreEvent() {
        });
    }

    public void uploadBackup() {
        view.showLoading();
        backupStore.onItemAdded(new StoreEvent() {
        });
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
