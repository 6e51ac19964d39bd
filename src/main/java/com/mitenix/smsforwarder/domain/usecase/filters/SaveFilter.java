/*
 * Use case that saves one filter model. The caller wraps the model with SaveFilterParams.of, and
 * buildUseCaseObservable returns the Flowable of FilterModel from repository.insertFilter, leaving
 * subscription and threading to UseCase.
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

/**
 * The repository is fetched once, in the constructor, from DataProvider.getInstance for the given
 * context.
 */
public class SaveFilter extends UseCase<FilterModel, SaveFilter.SaveFilterParams> {

    Repository repository;
    /**
     * The Context is used only for the DataProvider lookup. The executor and scheduler provider
     * are handed to UseCase.
     */
    public SaveFilter(ThreadExecutor threadExecutor, SchedulerProvider schedulerProvider, Context context) {
        super(threadExecutor, schedulerProvider);
        repository = DataProvider.getInstance(context).getRepository();
    }

    @Override
    public Flowable<FilterModel> buildUseCaseObservable(SaveFilterParams params) {
        // params must not be null; a null one throws NullPointerException before the repository is
        // reached.
        return repository.insertFilter(params.filter);
    }

    /**
     * Only built through of(); the filter is kept as passed, null included.
     */
    public static final class SaveFilterParams {
        /**
         * A null filter is passed on to insertFilter unchanged, and what happens then is up to the
         * repository.
         */
        private FilterModel filter;

        private SaveFilterParams(FilterModel filter) {
            this.filter = filter;
        }

        public static SaveFilterParams of(FilterModel filter) {
            return new SaveFilterParams(filter);
        }
    }
}
