package com.mitenix.smsforwarder.domain;

import androidx.lifecycle.LiveData;

import com.mitenix.smsforwarder.models.ContactModel;
import com.mitenix.smsforwarder.models.FilterModel;
import com.mitenix.smsforwarder.models.MessageModel;
import com.mitenix.smsforwarder.models.StatusForwardModel;
import com.mitenix.smsforwarder.models.forwards.ForwardGoalModel;

import d.c.b_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the use cases. Every method but observeFilters returns a b_2, which UseCase
 * subscribes on the thread executor.
 */
public interface Repository {

    b_2<List<FilterModel>> getFilters(int type);

    LiveData<List<FilterModel>> observeFilters(int type);

    b_2<FilterModel> insertFilter(FilterModel filterModel);

    b_2<FilterModel> updateFilter(FilterModel filterModel);

    b_2<Boolean> removeFilter(FilterModel filterModel);

    /**
     * Removes by id alone, for callers that hold no FilterModel.
     */
    b_2<Boolean> removeFilterById(int id);

    b_2<List<StatusForwardModel>> getStatuses(ArrayList<StatusForwardModel> statuses);
    b_2<List<MessageModel>> getMessagesByFilter(FilterModel filterModel);

    b_2<List<ContactModel>> getContactsByFilter(int filterId);

    b_2<ContactModel> insertContact(ContactModel contactModel);

    b_2<MessageModel> insertMessage(MessageModel messageModel);

    b_2<ContactModel> deleteContact(ContactModel contactModel);

    b_2<Boolean> saveContacts(ArrayList<ContactModel> contacts);

    b_2<Boolean> saveForwardGoals(List<ForwardGoalModel> contacts);

    b_2<Boolean> saveForwardGoal(ForwardGoalModel contacts);
}
