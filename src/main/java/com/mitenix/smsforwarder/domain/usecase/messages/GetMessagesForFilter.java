/*
 * A use case that streams the list of messages tied to one filter. It wraps a FilterModel in
 * GetMessagesParams and passes it to the repository's getMessagesByFilter. UseCase runs the
 * returned Flowable with the given executor and scheduler.
 */
package com.mitenix.smsforwarder.domain.usecase.messages;

import android.content.Context;

import com.mitenix.smsforwarder.data.DataProvider;
import com.mitenix.smsforwarder.domain.Repository;
import com.mitenix.smsforwarder.domain.executor.SchedulerProvider;
import com.mitenix.smsforwarder.domain.executor.ThreadExecutor;
import com.mitenix.smsforwarder.domain.usecase.UseCase;
import com.mitenix.smsforwarder.models.FilterModel;
import com.mitenix.smsforwarder.models.MessageModel;

import java.util.List;

import io.reactivex.Flowable;

public class GetMessagesForFilter extends UseCase<List<MessageModel>, GetMessagesForFilter.GetMessagesParams> {

    Repository repository;

    public GetMessagesForFilter(ThreadExecutor threadExecutor, SchedulerProvider schedulerProvider, Context context) {
        super(threadExecutor, schedulerProvider);
        // The repository comes from the DataProvider singleton built from the given context.
        repository = DataProvider.getInstance(context).getRepository();
    }

    @Override
    public Flowable<List<MessageModel>> buildUseCaseObservable(GetMessagesParams params) {
        // Unlike GetFilters, there is no default here, so null params throw a
        // NullPointerException.
        return repository.getMessagesByFilter(params.filter);
    }

    public static final class GetMessagesParams {
        private FilterModel filter;

        private GetMessagesParams(FilterModel filter) {
            this.filter = filter;
        }

        /**
         * This factory is the only way to build params, because the constructor is private.
         */
        public static GetMessagesParams of(FilterModel filterModel) {
            return new GetMessagesParams(filterModel);
        }
    }
}
