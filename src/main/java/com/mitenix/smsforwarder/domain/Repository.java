package com.mitenix.smsforwarder.domain;

import androidx.lifecycle.LiveData;

import com.mitenix.smsforwarder.models.ContactModel;
import com.mitenix.smsforwarder.models.FilterModel;
import com.mitenix.smsforwarder.models.MessageModel;
import com.mitenix.smsforwarder.models.StatusForwardModel;
import com.mitenix.smsforwarder.models.forwards.ForwardGoalModel;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the use cases. Every method but observeFilters returns a Flowable, which UseCase
 * subscribes on the thread executor.
 */
public interface Repository {

    Flowable<List<FilterModel>> getFilters(int type);

    LiveData<List<FilterModel>> observeFilters(int type);

    Flowable<FilterModel> insertFilter(FilterModel filterModel);

    Flowable<FilterModel> deleteFilter(FilterModel filterModel);

    Flowable<Boolean> updateFilter(FilterModel filterModel);

    /**
     * Deletes the filter's forward statuses, then every message left without one. Takes the id
     * alone, for callers that hold no FilterModel.
     */
    Flowable<Boolean> clearMessagesForFilter(int filterId);

    Flowable<List<StatusForwardModel>> saveStatuses(ArrayList<StatusForwardModel> statuses);
    Flowable<List<MessageModel>> getMessagesByFilter(FilterModel filterModel);

    Flowable<List<ContactModel>> getContactsByFilter(int filterId);

    Flowable<ContactModel> insertContact(ContactModel contactModel);

    Flowable<MessageModel> insertMessage(MessageModel messageModel);

    Flowable<ContactModel> deleteContact(ContactModel contactModel);

    Flowable<Boolean> saveContacts(ArrayList<ContactModel> contacts);

    Flowable<Boolean> saveBlackList(List<ForwardGoalModel> blackList);

    Flowable<Boolean> isBlackListed(ForwardGoalModel goal);
}
