/*
 * Implements the domain Repository on the Room database, using the mapper classes to turn app
 * models into database bundles and entities and back. Each Flowable-returning method calls its DAO
 * synchronously as soon as it is invoked, on the caller's thread. Only then does it wrap the
 * finished result in Flowable.just, so subscribing neither repeats nor delays the database work.
 * observeFilters differs: it returns LiveData that remaps every emission of the DAO's filter
 * stream. All methods share the one database obtained at construction.
 */
package com.mitenix.smsforwarder.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.data.aggregate.ContactBundle;
import com.mitenix.smsforwarder.data.aggregate.FilterBundle;
import com.mitenix.smsforwarder.data.aggregate.MessageWithStatus;
import com.mitenix.smsforwarder.data.local.mapper.BlackListElementMapper;
import com.mitenix.smsforwarder.data.local.mapper.ContactMapper;
import com.mitenix.smsforwarder.data.local.mapper.FilterMapper;
import com.mitenix.smsforwarder.data.local.mapper.MessageMapper;
import com.mitenix.smsforwarder.data.local.mapper.StatusForwardMapper;
import com.mitenix.smsforwarder.domain.Repository;
import com.mitenix.smsforwarder.models.ContactModel;
import com.mitenix.smsforwarder.models.FilterModel;
import com.mitenix.smsforwarder.models.MessageModel;
import com.mitenix.smsforwarder.models.StatusForwardModel;
import com.mitenix.smsforwarder.models.forwards.ForwardGoalModel;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefaultRepository implements Repository {

    private AppRoomDatabase database;

    /**
     * The database comes from the App singleton, so App.getInstance() must already hold a database
     * when a repository is created.
     */
    public DefaultRepository() {
        this.database = App.getInstance().getDatabase();
    }

    @Override
    public Flowable<ContactModel> insertContact(ContactModel contact) {
        ContactBundle contactDetail = ContactMapper.toContactDetail(contact);

        database.contactDao().saveContacts(Collections.singletonList(contactDetail));

        // The model is rebuilt from contactDetail, which saveContacts has already given the stored
        // row id, so the caller sees the id actually written rather than the one it passed in.
        return Flowable.just(contactDetail).map(ContactMapper::toContactModelWithDetail);
    }

    @Override
    public Flowable<List<StatusForwardModel>> saveStatuses(ArrayList<StatusForwardModel> statuses) {
        // All statuses are written in one DAO call, and the caller's own list is then emitted
        // back.
        database.messageForFilterDao().insertMessagesForFilter(StatusForwardMapper.toStatusForwards(statuses));
        return Flowable.just(statuses);
    }

    @Override
    public Flowable<FilterModel> deleteFilter(FilterModel filterModel) {
        // A one-element list is used because the mapper and the DAO work on lists. details.get(0)
        // is the mapped form of filterModel.
        List<FilterBundle> details = FilterMapper.toFilterDetails(Collections.singletonList(filterModel));
        database.filterDao().deleteFilters(details);
        return Flowable.just(details.get(0)).map(FilterMapper::toFilterModel);
    }

    @Override
    public Flowable<ContactModel> deleteContact(ContactModel contact) {
        List<ContactBundle> contactDetails = Collections.singletonList(ContactMapper.toContactDetail(contact));

        // The contact and its links are removed in one DAO transaction, and the same mapped bundle
        // is then emitted, not a fresh read.
        database.contactDao().deleteContactWithLinks(contactDetails.get(0));

        return Flowable.just(contactDetails.get(0)).map(ContactMapper::toContactModelWithDetail);
    }

    @Override
    public Flowable<Boolean> clearMessagesForFilter(int filterId) {
        boolean result = database.forwardMessageDao().clearMessagesForFilter(filterId);
        return Flowable.just(result);
    }

    @Override
    public Flowable<List<ContactModel>> getContactsByFilter(int filterId) {
        List<ContactBundle> details = new ArrayList<>();

        // Example: filterId 387 reads contacts of type 0, 388 reads type 1 and 389 reads all
        // contacts. Any other id keeps the empty list, so the Flowable emits an empty model list
        // rather than an error.
        switch (filterId) {
            case 387:
                details = database.contactDao().getContactsByType(0);
                break;
            case 388:
                details = database.contactDao().getContactsByType(1);
                break;
            case 389:
                details = database.contactDao().getAllContacts();
                break;
        }

        return Flowable.just(details).map(ContactMapper::toContactModelsFromDetails);
    }

    @Override
    public Flowable<Boolean> saveContacts(ArrayList<ContactModel> contacts) {
        // syncContacts logs and rethrows failures, and its transaction rolls back. Any exception
        // here becomes a false emission instead of a Flowable error, so the caller cannot tell
        // which step failed.
        try {
            database.contactDao().syncContacts(ContactMapper.toContacts(contacts));
        } catch (Exception e) {
            return Flowable.just(false);
        }

        return Flowable.just(true);
    }

    @Override
    public Flowable<List<MessageModel>> getMessagesByFilter(FilterModel filter) {
        // Messages are looked up by the filter's id alone; a null filter throws before any
        // Flowable is built.
        List<MessageWithStatus> details = database.forwardMessageDao().getMessagesForFilter(filter.getId());

        return (Flowable.just(details)).map(MessageMapper::toMessageModels);
    }

    @Override
    public Flowable<FilterModel> insertFilter(FilterModel filterModel) {

        List<FilterBundle> filterBundles = FilterMapper.toFilterDetails(Collections.singletonList(filterModel));

        database.filterDao().insertFiltersWithRelations(filterBundles);

        // The first bundle is emitted after the insert, so anything the DAO writes back into that
        // bundle shows up in the returned model.
        return Flowable.just(filterBundles.get(0)).map(FilterMapper::toFilterModel);
    }

    @Override
    public Flowable<MessageModel> insertMessage(MessageModel message) {
        MessageWithStatus detail = MessageMapper.toMessageDetail(message);

        database.forwardMessageDao().insertMessageWithStatuses(detail);

        return Flowable.just(detail).map(MessageMapper::toMessageModel);
    }

    @Override
    public Flowable<Boolean> isBlackListed(ForwardGoalModel forwardGoalModel) {
        // The DAO check runs in its own transaction, and the boolean it returns is emitted once.
        return Flowable.just(database.blackListDao().contains(BlackListElementMapper.toBlackListElement(forwardGoalModel)));
    }

    @Override
    public Flowable<List<FilterModel>> getFilters(int type) {
        List<FilterBundle> filterDetails;
        // Every type except 103 reads the regular filter list.
        switch (type) {
            default:
                filterDetails = database.filterDao().getAllFilters();
                break;
            case 103:
                filterDetails = database.filterDao().getActiveFilters();
                break;
        }

        return Flowable.just(filterDetails).map(FilterMapper::toFilterModels);
    }

    @Override
    public LiveData<List<FilterModel>> observeFilters(int type) {
        // The mapper runs again on every emission of the DAO's LiveData, so observers get a
        // freshly built FilterModel list each time the filters change.
        return Transformations.map(database.filterDao().observeFilters(),
                filterDetails -> FilterMapper.toFilterModels(filterDetails));
    }

    @Override
    public Flowable<Boolean> updateFilter(FilterModel filterModel) {
        List<FilterBundle> details = FilterMapper.toFilterDetails(Collections.singletonList(filterModel));

        database.filterDao().updateFilters(details);

        // The returned value compares the mapped bundle's active flag with the model's own flag.
        return Flowable.just(details.get(0).filter.active == filterModel.isActive());
    }

    @Override
    public Flowable<Boolean> saveBlackList(List<ForwardGoalModel> blackList) {
        // syncAll runs the whole black-list sync in one transaction and emits its boolean as is.
        return Flowable.just(database.blackListDao().syncAll(BlackListElementMapper.toBlackListElements(blackList)));
    }
}
