package com.mitenix.smsforwarder.domain.usecase.messages;

import android.content.Context;

import com.mitenix.smsforwarder.data.DataProvider;
import com.mitenix.smsforwarder.domain.Repository;
import com.mitenix.smsforwarder.domain.executor.SchedulerProvider;
import com.mitenix.smsforwarder.domain.executor.ThreadExecutor;
import com.mitenix.smsforwarder.domain.usecase.UseCase;
import com.mitenix.smsforwarder.models.MessageModel;

import io.reactivex.Flowable;

/**
 * The repository is fetched once, in the constructor, from DataProvider.getInstance for the given
 * context.
 */
public class GetMessage extends UseCase<MessageModel, GetMessage.GetMessageParams> {

    Repository repository;
    public GetMessage(ThreadExecutor threadExecutor, SchedulerProvider schedulerProvider, Context context) {
        super(threadExecutor, schedulerProvider);
        repository = DataProvider.getInstance(context).getRepository();
    }

    @Override
    public Flowable<MessageModel> buildUseCaseObservable(GetMessageParams params) {
        // params must not be null; a null one throws NullPointerException before the repository is
        // reached.
        return repository.insertMessage(params.message);
    }

    /**
     * Only built through of(); the message is kept as passed, null included.
     */
    public static final class GetMessageParams {
        private MessageModel message;

        private GetMessageParams(MessageModel message) {
            this.message = message;
        }

        public static GetMessageParams of(MessageModel message) {
            return new GetMessageParams(message);
        }
    }
}
