/*
 * Deletes one contact through the repository on the thread executor and emits whatever
 * ContactModel the repository's deleteContact stream produces.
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

public class DeleteContactUseCase extends UseCase<ContactModel, DeleteContactUseCase.Params> {

    Repository repository;
    public DeleteContactUseCase(ThreadExecutor threadExecutor, SchedulerProvider schedulerProvider, Context context) {
        super(threadExecutor, schedulerProvider);
        // The repository is fetched once, when the use case is built, from the DataProvider tied
        // to the given context.
        repository = DataProvider.getInstance(context).getRepository();
    }

    @Override
    public Flowable<ContactModel> buildUseCaseObservable(Params params) {
        return repository.deleteContact(params.contact);
    }

    /**
     * Params wraps the contact; its constructor is private, so callers build it with of().
     */
    public static final class Params{

        private ContactModel contact;

        private Params(ContactModel contact) {
            this.contact = contact;
        }

        public static Params of(ContactModel contact){
            return new Params(contact);
        }
    }
}
