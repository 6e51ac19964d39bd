/*
 * A use case that returns a Flowable of the filter list for a given id, read through the
 * repository from DataProvider. Callers may pass null params, in which case id 104 is used.
 */
package com.mitenix.smsforwarder.domain.usecase.filters;

import android.content.Context;

import com.mitenix.smsforwarder.data.DataProvider;
import com.mitenix.smsforwarder.domain.Repository;
import com.mitenix.smsforwarder.domain.executor.SchedulerProvider;
import com.mitenix.smsforwarder.domain.executor.ThreadExecutor;
import com.mitenix.smsforwarder.domain.usecase.UseCase;
import com.mitenix.smsforwarder.models.FilterModel;

import java.util.List;

import io.reactivex.Flowable;

public class GetFilters extends UseCase<List<FilterModel>, GetFilters.GetFiltersParams> {

    Repository repository;

    public GetFilters(ThreadExecutor threadExecutor, SchedulerProvider schedulerProvider, Context context) {
        super(threadExecutor, schedulerProvider);
        repository = DataProvider.getInstance(context).getRepository();
    }

    @Override
    public Flowable<List<FilterModel>> buildUseCaseObservable(GetFiltersParams params) {
        // Null params fall back to id 104, the same id DisableProVersion passes to getFilters.
        if(params == null) params = GetFiltersParams.of(104);
        return repository.getFilters(params.id);
    }

    public static final class GetFiltersParams {
        private int id;

        /**
         * This factory is the only way to build params, because the constructor is private.
         */
        public static GetFiltersParams of(int id) {
            return new GetFiltersParams(id);
        }

        private GetFiltersParams(int id) {
            this.id = id;
        }
    }
}
