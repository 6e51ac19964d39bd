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

    Flowable<FilterModel> updateFilter(FilterModel filterModel);

    Flowable<Boolean> removeFilter(FilterModel filterModel);

    /**
     * Removes by id alone, for callers that hold no FilterModel.
     */
    Flowable<Boolean> removeFilterById(int id);

    Flowable<List<StatusForwardModel>> getStatuses(ArrayList<StatusForwardModel> statuses);
    Flowable<List<MessageModel>> getMessagesByFilter(FilterModel filterModel);

    Flowable<List<ContactModel>> getContactsByFilter(int filterId);

    Flowable<ContactModel> insertContact(ContactModel contactModel);

    Flowable<MessageModel> insertMessage(MessageModel messageModel);

    Flowable<ContactModel> deleteContact(ContactModel contactModel);

    Flowable<Boolean> saveContacts(ArrayList<ContactModel> contacts);

    Flowable<Boolean> saveForwardGoals(List<ForwardGoalModel> contacts);

    Flowable<Boolean> saveForwardGoal(ForwardGoalModel contacts);
}
