/*
 * Scans the device SMS store newest first and reports when a message matches a forwarding filter.
 * start checks a permission and the API level and loads contacts, and only in that callback does
 * it load filters, so the contacts field is set before processMessages runs. The scan stops at the
 * message whose hash was last recorded, at one written by this app, at a match, or after 100 rows.
 * A match notifies the listener and records its hash as the next stopping point.
 */
package com.mitenix.smsforwarder.utils.inbox.sms;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.util.Log;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.AppSchedulerProvider;
import com.mitenix.smsforwarder.domain.executor.PoolExecutor;
import com.mitenix.smsforwarder.domain.usecase.CallbackSubscriber;
import com.mitenix.smsforwarder.domain.usecase.contacts.GetContactsByFilterUseCase;
import com.mitenix.smsforwarder.domain.usecase.filters.GetFilters;
import com.mitenix.smsforwarder.models.ContactModel;
import com.mitenix.smsforwarder.models.FilterModel;
import com.mitenix.smsforwarder.models.MessageModel;
import com.mitenix.smsforwarder.utils.forwards.ForwardFilter;
import com.mitenix.smsforwarder.utils.forwards.outgoingSms.SmsRow;
import com.mitenix.smsforwarder.utils.permissions.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

public class SmsInbox {

    private GetFilters filtersUseCase;
    private GetContactsByFilterUseCase contactsUseCase;
    private ArrayList<ContactModel> contacts;
    private static final Uri smsUri = Telephony.Sms.CONTENT_URI;

    MatchListener matchListener;

    public SmsInbox(MatchListener matchListener) {
        this.matchListener = matchListener;
    }

    private void processMessages(List<FilterModel> filters) {
        int hash = App.getInstance().getSettings().getLastSmsHash();
        // A stored hash of zero means no stopping point is known, so the method returns without
        // reading the store.
        if (hash == 0) return;
        Cursor cursor  = App.getInstance().getContentResolver().query(smsUri,
                null, null, null, "date DESC");
        int count = 0;
        if (cursor != null && cursor.moveToFirst()) {
            if (cursor.getColumnCount() > 0) {
                do {
                    try {
                        SmsRow sms = new SmsRow(cursor);
                        MessageModel model = new MessageModel();
                        model.setMessage(sms.getBody());
                        model.setNumber(sms.getAddress());
                        model.setSub(sms.getSubId());
                        model.setDate(sms.getDate());
                        // Only inbox and sent rows get a model type; other rows keep whatever
                        // default the model has.
                        switch (sms.getType()) {
                            case Telephony.Sms.MESSAGE_TYPE_INBOX: {
                                model.setType(429);
                                break;
                            }
                            case Telephony.Sms.MESSAGE_TYPE_SENT: {
                                model.setType(430);
                                break;
                            }
                        }

                        Log.d("GAWK", sms.toString() + " hash = " + model.hashCode());

                        // A row whose model hashes to the last recorded match ends the scan, since
                        // the rows after it in date order are older than that match.
                        if (hash == model.hashCode()) {
                            Log.d("GAWK", "СОВПАДЕНИЕ");
                            break;
                        }

                        // a message written by this app ends the scan
                        if (sms.getCreator() != null && sms.getCreator().equals(App.getInstance().getPackageName())) {
                            break;
                        }

                        // The first matching filter notifies the listener and records this
                        // message's hash. Setting count to 100 makes the loop condition fail after
                        // the increment below (101 < 100 is false), so at most one match is
                        // reported per scan.
                        for (FilterModel filter : filters) {
                            if(ForwardFilter.matchesFilter(filter, model, contacts)) {
                                matchListener.onMatched();
                                App.getInstance().getSettings().setLastSmsHash(model.hashCode());
                                count = 100;
                                break;
                            }
                        }
                        // Unmatched rows count toward the limit, so at most 100 rows are read per
                        // scan.
                        count++;
                    } catch (IllegalStateException e) {
                        App.getInstance().getCrashReporter().logException(e);
                        break;
                    }

                } while (cursor.moveToNext() && count < 100);
            }
        }
        if (cursor != null) cursor.close();
    }

    public void start() {
        // Requires the permission checked here and API level 19 or higher, where Telephony.Sms is
        // available; otherwise nothing is loaded.
        if (PermissionChecker.isGranted(App.getInstance(), 1011)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            if (filtersUseCase == null) {
                filtersUseCase = new GetFilters(new PoolExecutor(), new AppSchedulerProvider(),
                        App.getInstance());
            }
            if (contactsUseCase == null) {
                contactsUseCase = new GetContactsByFilterUseCase(new PoolExecutor(), new AppSchedulerProvider(),
                        App.getInstance());
            }

            contactsUseCase.execute(new ContactsCallback(),
                    GetContactsByFilterUseCase.Params.of(389));
        } else {
            Log.d("GAWK", "Нет нужного разрешения");
        }
    }

    private final class ContactsCallback extends CallbackSubscriber<List<ContactModel>> {

        @Override
        public void onNext(List<ContactModel> models) {
            // The contact list is copied into the field before filters are requested, because
            // matching in processMessages reads it.
            contacts = new ArrayList<>(models);
            filtersUseCase.execute(new FiltersCallback(), GetFilters.GetFiltersParams.of(
                    103
            ));
        }
    }

    private final class FiltersCallback extends CallbackSubscriber<List<FilterModel>> {
        @Override
        public void onNext(List<FilterModel> filterModels) {
            // An empty filter list skips the scan, since nothing could match.
            if (filterModels.size() > 0) {
                processMessages(filterModels);
            }
        }
    }
}
