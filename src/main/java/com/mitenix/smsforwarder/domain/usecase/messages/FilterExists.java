package com.mitenix.smsforwarder.domain.usecase.messages;

import android.content.Context;

import com.mitenix.smsforwarder.data.DataProvider;
import com.mitenix.smsforwarder.domain.Repository;
import com.mitenix.smsforwarder.domain.executor.SchedulerProvider;
import com.mitenix.smsforwarder.domain.executor.ThreadExecutor;
import com.mitenix.smsforwarder.domain.usecase.UseCase;

import io.reactivex.Flowable;

public class FilterExists extends UseCase<Boolean, FilterExists.FilterExistsParams> {

    Repository repository;
    public FilterExists(ThreadExecutor threadExecutor, SchedulerProvider schedulerProvider, Context context) {
        super(threadExecutor, schedulerProvider);
        repository = DataProvider.getInstance(context).getRepository();
    }

    @Override
    public Flowable<Boolean> buildUseCaseObservable(FilterExistsParams params) {
        // params must be non-null; the int id is forwarded without a range check, so zero or
        // negative ids reach the repository as they are.
        return repository.clearMessagesForFilter(params.id);
    }

    /**
     * Only built through of().
     */
    public static final class FilterExistsParams {

        private int id;

        private FilterExistsParams(int id) {
            this.id = id;
        }

        public static FilterExistsParams of(int id) {
            return new FilterExistsParams(id);
        }
    }
}
