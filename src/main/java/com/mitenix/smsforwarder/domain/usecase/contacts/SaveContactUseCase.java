/*
 * Inserts one contact through the repository, off the calling thread, and emits the ContactModel
 * returned by insertContact.
 */
package com.mitenix.smsforwarder.domain.usecase.contacts;

import android.content.Context;

import com.mitenix.smsforwarder.data.DataProvider;
import com.mitenix.smsforwarder.domain.Repository;
import com.mitenix.smsforwarder.domain.executor.SchedulerProvider;
import com.mitenix.smsforwarder.domain.executor.ThreadExecutor;
import com.mitenix.smsforwarder.domain.usecase.UseCase;
import com.mitenix.smsforwarder.models.ContactModel;

import io.reactivex.Flowable;

public class SaveContactUseCase extends UseCase<ContactModel, SaveContactUseCase.Params> {

    Repository repository;
    public SaveContactUseCase(ThreadExecutor threadExecutor, SchedulerProvider schedulerProvider, Context context) {
        super(threadExecutor, schedulerProvider);
        // Resolved once, in the constructor, from the DataProvider of the given context.
        repository = DataProvider.getInstance(context).getRepository();
    }

    @Override
    public Flowable<ContactModel> buildUseCaseObservable(Params params) {
        return repository.insertContact(params.contact);
    }

    public static final class Params{

        private ContactModel contact;

        private Params(ContactModel contact) {
            this.contact = contact;
        }

        /**
         * The only way to build Params, since the constructor is private; the contact is stored as
         * given.
         */
        public static Params of(ContactModel contact){
            return new Params(contact);
        }
    }
}
