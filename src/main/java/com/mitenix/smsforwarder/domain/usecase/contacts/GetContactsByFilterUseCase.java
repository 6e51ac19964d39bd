/*
 * Loads the contacts attached to one filter, identified by its id, and emits the repository's list
 * on the provider's scheduler.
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

import java.util.List;

public class GetContactsByFilterUseCase extends UseCase<List<ContactModel>, GetContactsByFilterUseCase.Params> {

    Repository repository;
    public GetContactsByFilterUseCase(ThreadExecutor threadExecutor, SchedulerProvider schedulerProvider, Context context) {
        super(threadExecutor, schedulerProvider);
        // Looked up once per use case from the DataProvider for the given context; every execute
        // call reuses it.
        repository = DataProvider.getInstance(context).getRepository();
    }

    @Override
    public Flowable<List<ContactModel>> buildUseCaseObservable(Params params) {
        // The filter is passed by id alone, so callers need no FilterModel to list its contacts.
        return repository.getContactsByFilter(params.filterId);
    }

    public static final class Params{

        private int filterId;

        private Params(int filterId) {
            this.filterId = filterId;
        }

        public static Params of(int filterId){
            return new Params(filterId);
        }
    }
}
