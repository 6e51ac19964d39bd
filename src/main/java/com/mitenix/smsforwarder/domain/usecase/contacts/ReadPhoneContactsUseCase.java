/*
 * Reads every phone-number row from the device contacts provider and emits them as one list of
 * ContactModel. Each entry has type 0, a display name that may carry a label for the number's
 * kind, and the number with its formatting removed when the system has a normalized form. A
 * contact with several numbers gives one entry per number. The activity in Params supplies the
 * content resolver and the label strings.
 */
package com.mitenix.smsforwarder.domain.usecase.contacts;

import android.app.Activity;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.mitenix.smsforwarder.domain.executor.SchedulerProvider;
import com.mitenix.smsforwarder.domain.executor.ThreadExecutor;
import com.mitenix.smsforwarder.domain.usecase.UseCase;
import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.ContactModel;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class ReadPhoneContactsUseCase extends UseCase<List<ContactModel>, ReadPhoneContactsUseCase.Params> {

    public ReadPhoneContactsUseCase(ThreadExecutor threadExecutor, SchedulerProvider schedulerProvider) {
        super(threadExecutor, schedulerProvider);
    }

    @Override
    public Flowable<List<ContactModel>> buildUseCaseObservable(Params params) {
        // fromCallable emits the built list once and completes; an exception thrown inside goes to
        // the subscriber's onError.
        return Flowable.fromCallable(() -> {
            String[] projection = {
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.TYPE,
                    ContactsContract.CommonDataKinds.Phone.LABEL,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER
            };
            // The query runs when the stream is subscribed, so on the thread executor, not on the
            // thread that calls execute.
            Cursor phoneCursor = params.activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection,
                    null,
                    null,
                    null);
            ArrayList<ContactModel> data = new ArrayList<>();
            // A null cursor, or one with no rows, skips the loop, so the stream emits an empty
            // list.
            if (phoneCursor != null && phoneCursor.moveToFirst()) {
                do {
                    ContactModel contactModel = new ContactModel();
                    contactModel.setType(0);
                    String name = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    int typeContact = phoneCursor.getInt(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    // The number's kind picks the suffix: a mobile entry for Ann becomes Ann
                    // followed by the sync_contacts_mobile string in parentheses. A custom type
                    // uses the row's own label and adds nothing when that label is null. The two
                    // work types share one string, as do company main and main, and every other
                    // kind keeps the bare name.
                    switch (typeContact) {
                        case ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM:
                            String label = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));
                            if (label != null) {
                                name += " (" + label + ")";
                            }
                            break;
                        case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                            name += " (" + params.activity.getString(R.string.sync_contacts_home) + ")";
                            break;
                        case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                            name += " (" + params.activity.getString(R.string.sync_contacts_mobile) + ")";
                            break;
                        case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                        case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
                            name += " (" + params.activity.getString(R.string.sync_contacts_work) + ")";
                            break;
                        case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
                            name += " (" + params.activity.getString(R.string.sync_contacts_other) + ")";
                            break;
                        case ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN:
                        case ContactsContract.CommonDataKinds.Phone.TYPE_MAIN:
                            name += " (" + params.activity.getString(R.string.sync_contacts_main) + ")";
                            break;
                        default:
                            break;
                    }
                    String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // Strip formatting from the number when the system has a normalized form for it.
                    if (phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER)) != null) {
                        if (phoneNumber != null) {
                            // Keeps only digits and plus signs, so +1 (555) 010-2000 becomes
                            // +15550102000; when NORMALIZED_NUMBER is null, the number is kept
                            // exactly as stored.
                            phoneNumber = phoneNumber.replaceAll("[^\\d+]", "");
                        }
                    }
                    contactModel.setNumber(phoneNumber);
                    contactModel.setName(name);
                    data.add(contactModel);
                } while (phoneCursor.moveToNext());
            }
            // The cursor is closed after the loop, once every row has been copied into the list.
            if (phoneCursor != null) {
                phoneCursor.close();
            }
            return data;
        });
    }

    public static final class Params{

        /**
         * The activity supplies the content resolver and the label strings, and is held until the
         * stream runs.
         */
        private Activity activity;

        private Params(Activity activity) {
            this.activity = activity;
        }

        public static Params of(Activity activity){
            return new Params(activity);
        }
    }
}
