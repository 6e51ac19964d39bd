package com.mitenix.smsforwarder.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.data.aggregate.FilterBundle;
import com.mitenix.smsforwarder.data.aggregate.MessageGroup;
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

import d.c.b_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps domain models to Room aggregates and back. Each call runs the DAO work synchronously, then
 * wraps the already computed result.
 */
public class DefaultRepository implements Repository {

    private AppRoomDatabase database;

    public DefaultRepository() {
        // The database is taken from the application singleton once, so App must have created its
        // database before this constructor runs.
        this.database = App.getInstance().getDatabase();
    }

    @Override
    public b_2<ContactModel> insertContact(ContactModel contact) {
        MessageGroup transaction = ContactMapper.toContactDetail(contact);

        database.filterOptionDao().saveContact(transaction);

        // The returned model is mapped from the same aggregate object that was passed to the DAO.
        // It is not read back from the database.
        return b_2.c(transaction).d(ContactMapper::toContactModelWithDetail);
    }

    @Override
    public b_2<List<StatusForwardModel>> getStatuses(ArrayList<StatusForwardModel> statuses) {
        database.blackListDao().insertStatuses(StatusForwardMapper.toStatusForwards(statuses));
        return b_2.c(statuses);
    }

    @Override
    public b_2<FilterModel> updateFilter(FilterModel updateFilter) {
        // A one-element list is used because the mapper and the DAO work on lists. details.get(0)
        // is the mapped form of updateFilter.
        List<FilterBundle> details = FilterMapper.toFilterDetails(Collections.singletonList(updateFilter));
        database.messageDao().updateFilter(details);
        return b_2.c(details.get(0)).d(FilterMapper::toFilterModel);
    }

    @Override
    public b_2<ContactModel> deleteContact(ContactModel contact) {
        List<MessageGroup> transaction = Collections.singletonList(ContactMapper.toContactDetail(contact));

        database.filterOptionDao().saveContacts(transaction);

        // The result comes from the aggregate after the DAO call, so any field the DAO writes into
        // it, such as an id, appears in the returned model.
        return b_2.c(transaction.get(0)).d(ContactMapper::toContactModelWithDetail);
    }

    @Override
    public b_2<Boolean> removeFilterById(int filterId) {
        boolean result = database.optionsDao().deleteByFilterId(filterId);
        return b_2.c(result);
    }

    @Override
    public b_2<List<ContactModel>> getContactsByFilter(int filterId) {
        List<MessageGroup> details = new ArrayList<>();

        // Any filter id other than the three listed leaves details as an empty list, so the caller
        // gets an empty result rather than an error.
        switch (filterId) {
            case 387:
                details = database.filterOptionDao().getContactsByType(0);
                break;
            case 388:
                details = database.filterOptionDao().getContactsByType(1);
                break;
            case 389:
                details = database.filterOptionDao().getAllContacts();
                break;
        }

        return b_2.c(details).d(ContactMapper::toContactModelsFromDetails);
    }

    @Override
    public b_2<Boolean> saveContacts(ArrayList<ContactModel> contacts) {
        // Any exception from the sync is caught and reported as false, and the cause is not passed
        // on.
        try {
            database.filterOptionDao().syncContacts(ContactMapper.toContacts(contacts));
        } catch (Exception e) {
            return b_2.c(false);
        }

        return b_2.c(true);
    }

    @Override
    public b_2<List<MessageModel>> getMessagesByFilter(FilterModel filter) {
        List<MessageWithStatus> details = database.optionsDao().findMessagesByFilter(filter.getId());

        return (b_2.c(details)).d(MessageMapper::toMessageModels);
    }

    @Override
    public b_2<FilterModel> insertFilter(FilterModel filterModel) {

        List<FilterBundle> filterBundles = FilterMapper.toFilterDetails(Collections.singletonList(filterModel));

        database.messageDao().insertFilters(filterBundles);

        return b_2.c(filterBundles.get(0)).d(FilterMapper::toFilterModel);
    }

    @Override
    public b_2<MessageModel> insertMessage(MessageModel message) {
        MessageWithStatus detail = MessageMapper.toMessageDetail(message);

        database.optionsDao().insertGroupWithMembers(detail);

        return b_2.c(detail).d(MessageMapper::toMessageModel);
    }

    @Override
    public b_2<Boolean> saveForwardGoal(ForwardGoalModel forwardGoalModel) {
        // The result is true when a stored entry already has the same target and type as the
        // mapped element.
        b_2<Boolean> single = b_2.c(database.ruleDao().contains(BlackListElementMapper.toBlackListElement(forwardGoalModel)));
        return single;
    }

    @Override
    public b_2<List<FilterModel>> getFilters(int filterId) {
        List<FilterBundle> filterDetails;
        // Every id except 103 reads the regular filter list.
        switch (filterId) {
            default:
                filterDetails = database.messageDao().getFilters();
                break;
            case 103:
                filterDetails = database.messageDao().getHistoryFilters();
                break;
        }

        return b_2.c(filterDetails).d(FilterMapper::toFilterModels);
    }

    @Override
    public LiveData<List<FilterModel>> observeFilters(int filterId) {
        // The mapping reruns on each emission of the DAO's LiveData, so observers always receive
        // freshly mapped models.
        return Transformations.map(database.messageDao().observeFilters(),
                filterDetails -> FilterMapper.toFilterModels(filterDetails));
    }

    @Override
    public b_2<Boolean> removeFilter(FilterModel filterModel) {
        List<FilterBundle> removeFilter = FilterMapper.toFilterDetails(Collections.singletonList(filterModel));

        database.messageDao().removeFilter(removeFilter);

        // The returned value compares the mapped bundle's active flag with the model's own flag.
        // It is not a count of deleted rows.
        return b_2.c(removeFilter.get(0).filter.active == filterModel.isActive());
    }

    @Override
    public b_2<Boolean> saveForwardGoals(List<ForwardGoalModel> forwardGoalModel) {
        Boolean t = database.ruleDao().syncAll(BlackListElementMapper.toBlackListElements(forwardGoalModel));
        return b_2.c(t);
    }
}
