/*
 * Reads the phone's contacts and saves them, showing an indefinite snackbar with a spinner while
 * this runs. startSync shows the snackbar and starts loading. The load callback then either
 * dismisses on an empty list or starts saving, and the save callback dismisses and notifies the
 * optional listener. Every error path also dismisses the snackbar.
 */
package com.mitenix.smsforwarder.utils.sync;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.mitenix.smsforwarder.AppSchedulerProvider;
import com.mitenix.smsforwarder.domain.executor.PoolExecutor;
import com.mitenix.smsforwarder.domain.usecase.CallbackSubscriber;
import com.mitenix.smsforwarder.domain.usecase.contacts.ReadPhoneContactsUseCase;
import com.mitenix.smsforwarder.domain.usecase.contacts.SaveContactsUseCase;
import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.ContactModel;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class SyncController {
    private Snackbar snackbar;
    private SyncListener listener;
    private Activity activity;

    private SaveContactsUseCase contactSaver;
    private ReadPhoneContactsUseCase contactsLoader;

    public SyncController(Activity activity)  {
        this.activity = activity;
        contactSaver = new SaveContactsUseCase(new PoolExecutor(), new AppSchedulerProvider(),
                activity);
        contactsLoader = new ReadPhoneContactsUseCase(new PoolExecutor(), new AppSchedulerProvider());
        // Built once and reused for every sync. A ProgressBar is inserted at index 0 of the text's
        // parent, so the spinner shows before the message.
        snackbar = Snackbar.make(activity.findViewById(android.R.id.content), R.string.sync_menu_item,
                Snackbar.LENGTH_INDEFINITE);
        ((ViewGroup) snackbar.getView().findViewById(R.id.snackbar_text).getParent()).addView(new ProgressBar(activity),0);
    }

    /**
     * Optional; if it is unset, a finished sync only dismisses the snackbar.
     */
    public void setListener(SyncListener listener) {
        this.listener = listener;
    }

    public void startSync() {
        snackbar.show();
        contactsLoader.execute(new LoadContactsCallback(), ReadPhoneContactsUseCase.Params.of(activity));
    }

    private final class LoadContactsCallback extends CallbackSubscriber<List<ContactModel>> {

        @Override
        public void onNext(List<ContactModel> contacts) {
            // An empty result ends the sync without saving and without calling the listener.
            if (contacts.size() == 0) {
                if (snackbar != null) {
                    snackbar.dismiss();
                }
                return;
            }
            contactSaver.execute(new SaveContactsCallback(), SaveContactsUseCase.Params.of(contacts));
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            snackbar.dismiss();
        }
    }

    private final class SaveContactsCallback extends CallbackSubscriber<Boolean> {

        @Override
        public void onComplete() {
            // The listener is called only after saving completes; a save error dismisses the
            // snackbar without calling it.
            super.onComplete();
            snackbar.dismiss();
            if (listener != null) {
                listener.onSyncFinished();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            snackbar.dismiss();
        }
    }
}
