/*
 * Saves a batch of contacts in one repository call and emits the Boolean that saveContacts
 * produces.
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

import java.util.ArrayList;
import java.util.List;

public class SaveContactsUseCase extends UseCase<Boolean, SaveContactsUseCase.Params> {

    Repository repository;
    public SaveContactsUseCase(ThreadExecutor threadExecutor, SchedulerProvider schedulerProvider, Context context) {
        super(threadExecutor, schedulerProvider);
        // Taken once from the DataProvider for the given context.
        repository = DataProvider.getInstance(context).getRepository();
    }

    @Override
    public Flowable<Boolean> buildUseCaseObservable(Params params) {
        // Params takes any List, but it is cast to ArrayList here, so callers must pass an
        // ArrayList; any other List throws ClassCastException from execute on the calling thread,
        // before anything is subscribed.
        return repository.saveContacts((ArrayList<ContactModel>) params.contacts);
    }

    public static final class Params{

        private List<ContactModel> contacts;

        private Params(List<ContactModel> contacts) {
            this.contacts = contacts;
        }

        public static Params of(List<ContactModel> contacts){
            return new Params(contacts);
        }
    }
}
