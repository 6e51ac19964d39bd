/*
 * A use case that saves a changed filter. It hands the FilterModel to the repository's
 * updateFilter, and UseCase runs the resulting Boolean Flowable with the given executor and
 * scheduler.
 */
package com.mitenix.smsforwarder.domain.usecase.filters;

import android.content.Context;

import com.mitenix.smsforwarder.data.DataProvider;
import com.mitenix.smsforwarder.domain.Repository;
import com.mitenix.smsforwarder.domain.executor.SchedulerProvider;
import com.mitenix.smsforwarder.domain.executor.ThreadExecutor;
import com.mitenix.smsforwarder.domain.usecase.UseCase;
import com.mitenix.smsforwarder.models.FilterModel;

import io.reactivex.Flowable;

public class UpdateFilter extends UseCase<Boolean, UpdateFilter.UpdateFilterParams> {

    Repository repository;
    public UpdateFilter(ThreadExecutor threadExecutor, SchedulerProvider schedulerProvider, Context context) {
        super(threadExecutor, schedulerProvider);
        // The repository comes from the DataProvider singleton built from the given context.
        repository = DataProvider.getInstance(context).getRepository();
    }

    @Override
    public Flowable<Boolean> buildUseCaseObservable(UpdateFilterParams params) {
        // params must be non-null; a null params throws a NullPointerException here.
        return repository.updateFilter(params.filter);
    }

    public static final class UpdateFilterParams {
        private FilterModel filter;

        private UpdateFilterParams(FilterModel filter) {
            this.filter = filter;
        }

        /**
         * This factory is the only way to build params, because the constructor is private.
         */
        public static UpdateFilterParams of(FilterModel filter) {
            return new UpdateFilterParams(filter);
        }
    }
}
