/*
 * Use case that stores one message model. SaveMessageParams.of wraps the MessageModel, and
 * buildUseCaseObservable returns the Flowable of MessageModel from repository.insertMessage for
 * it, leaving execution to UseCase.
 */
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
public class SaveMessage extends UseCase<MessageModel, SaveMessage.SaveMessageParams> {

    Repository repository;
    /**
     * The Context serves only the DataProvider lookup. The executor and scheduler provider go to
     * UseCase.
     */
    public SaveMessage(ThreadExecutor threadExecutor, SchedulerProvider schedulerProvider, Context context) {
        super(threadExecutor, schedulerProvider);
        repository = DataProvider.getInstance(context).getRepository();
    }

    @Override
    public Flowable<MessageModel> buildUseCaseObservable(SaveMessageParams params) {
        // params must not be null; a null one throws NullPointerException before the repository is
        // reached.
        return repository.insertMessage(params.message);
    }

    /**
     * Only built through of(); the message is kept as passed, null included.
     */
    public static final class SaveMessageParams {
        /**
         * A null message goes on to insertMessage unchanged, and the repository decides what that
         * does.
         */
        private MessageModel message;

        private SaveMessageParams(MessageModel message) {
            this.message = message;
        }

        public static SaveMessageParams of(MessageModel message) {
            return new SaveMessageParams(message);
        }
    }
}
