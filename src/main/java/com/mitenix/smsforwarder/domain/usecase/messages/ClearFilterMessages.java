/*
 * Use case that asks the repository to clear the messages of one filter.
 * ClearFilterMessagesParams.of wraps the int filter id, and buildUseCaseObservable returns the
 * repository's Flowable of Boolean from clearMessagesForFilter for that id.
 */
package com.mitenix.smsforwarder.domain.usecase.messages;

import android.content.Context;

import com.mitenix.smsforwarder.data.DataProvider;
import com.mitenix.smsforwarder.domain.Repository;
import com.mitenix.smsforwarder.domain.executor.SchedulerProvider;
import com.mitenix.smsforwarder.domain.executor.ThreadExecutor;
import com.mitenix.smsforwarder.domain.usecase.UseCase;

import io.reactivex.Flowable;

public class ClearFilterMessages extends UseCase<Boolean, ClearFilterMessages.ClearFilterMessagesParams> {

    Repository repository;
    /**
     * The Context serves only the DataProvider lookup. Threading comes from the executor and
     * scheduler provider given to UseCase.
     */
    public ClearFilterMessages(ThreadExecutor threadExecutor, SchedulerProvider schedulerProvider, Context context) {
        super(threadExecutor, schedulerProvider);
        repository = DataProvider.getInstance(context).getRepository();
    }

    @Override
    public Flowable<Boolean> buildUseCaseObservable(ClearFilterMessagesParams params) {
        // params must be non-null; the int id is forwarded without a range check, so zero or
        // negative ids reach the repository as they are.
        return repository.clearMessagesForFilter(params.id);
    }

    /**
     * Only built through of().
     */
    public static final class ClearFilterMessagesParams {

        private int id;

        private ClearFilterMessagesParams(int id) {
            this.id = id;
        }

        public static ClearFilterMessagesParams of(int id) {
            return new ClearFilterMessagesParams(id);
        }
    }
}
