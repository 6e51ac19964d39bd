/*
 * Connects FragmentGroupContacts to three contact use cases: loading by filter, saving and
 * deleting. start must run first because it creates the use cases with the view's context and
 * triggers the first load; the other methods use those fields. Results come back through inner
 * observers that call methods on the fragment. Their onError and onComplete do nothing, so a
 * failed call leaves the screen unchanged.
 */
package com.mitenix.smsforwarder.views.group_contacts;

import com.mitenix.smsforwarder.AppSchedulerProvider;
import com.mitenix.smsforwarder.domain.executor.PoolExecutor;
import com.mitenix.smsforwarder.domain.usecase.CallbackSubscriber;
import com.mitenix.smsforwarder.domain.usecase.contacts.DeleteContactUseCase;
import com.mitenix.smsforwarder.domain.usecase.contacts.GetContactsByFilterUseCase;
import com.mitenix.smsforwarder.domain.usecase.contacts.SaveContactUseCase;
import com.mitenix.smsforwarder.models.ContactModel;

import java.util.ArrayList;
import java.util.List;

public class ContactGroupPresenter {

    private GetContactsByFilterUseCase loadUseCase;
    private SaveContactUseCase updateUseCase;

    private DeleteContactUseCase deleteUseCase;
    private FragmentGroupContacts view;

    /**
     * Each use case gets its own PoolExecutor and AppSchedulerProvider. The initial load never
     * opens the new-group dialog.
     */
    public void start(FragmentGroupContacts view) {
        this.view = view;

        this.loadUseCase = new GetContactsByFilterUseCase(new PoolExecutor(), new AppSchedulerProvider(), view.requireContext());
        this.updateUseCase = new SaveContactUseCase(new PoolExecutor(), new AppSchedulerProvider(), view.requireContext());
        this.deleteUseCase = new DeleteContactUseCase(new PoolExecutor(), new AppSchedulerProvider(), view.requireContext());

        loadContacts(false);
    }

    public void loadContacts(boolean openNewGroupDialog) {
        // The flag travels with the observer, so only this load decides whether the dialog opens
        // after its results arrive.
        this.loadUseCase.execute(new ContactsLoadObserver(openNewGroupDialog), GetContactsByFilterUseCase.Params.of(389));
    }

    public void deleteContact(ContactModel model) {
        // The fragment removes the item only when onNext delivers the deleted model.
        this.deleteUseCase.execute(new RemoveContactObserver(), DeleteContactUseCase.Params.of(model));
    }

    public void updateContact(ContactModel model) {
        // Used for new and edited groups alike; the fragment places the saved model using its own
        // editIndex.
        this.updateUseCase.execute(new UpdateContactObserver(), SaveContactUseCase.Params.of(model));
    }

    //========================== OBSERVERS ========================================
    private final class ContactsLoadObserver extends CallbackSubscriber<List<ContactModel>> {
        private boolean showNewGroup = false;

        public ContactsLoadObserver(boolean showNewGroup) {
            this.showNewGroup = showNewGroup;
        }

        @Override
        public void onNext(List<ContactModel> contactModels) {
            // Splits the loaded list by type: 1 goes to groups and 0 to phone contacts, and any
            // other type is dropped. For example, types [1, 0, 2] give one group and one contact.
            // Phone contacts are stored before the dialog opens, so the add-contact step sees the
            // fresh list.
            ArrayList<ContactModel> groups = new ArrayList<>();
            ArrayList<ContactModel> contacts = new ArrayList<>();

            for (int i = 0; i < contactModels.size(); i++) {
                if (contactModels.get(i).getType() == 1) {
                    groups.add(contactModels.get(i));
                }
                if (contactModels.get(i).getType() == 0) {
                    contacts.add(contactModels.get(i));
                }
            }

            view.updateGroupList(groups);
            view.setPhoneContacts(contacts);

            if (showNewGroup)
                view.showNewGroupDialog();
        }

        @Override
        public void onComplete() {

        }

        /**
         * Errors are swallowed; the list and stored contacts keep their previous values.
         */
        @Override
        public void onError(Throwable e) {

        }
    }

    private final class RemoveContactObserver extends CallbackSubscriber<ContactModel> {

        @Override
        public void onNext(ContactModel model) {
            view.removeContact(model);
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Throwable e) {

        }
    }

    private final class UpdateContactObserver extends CallbackSubscriber<ContactModel> {

        @Override
        public void onNext(ContactModel model) {
            view.updateContact(model);
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Throwable e) {

        }
    }
}
