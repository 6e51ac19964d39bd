/*
 * Use case that saves a batch of forward status models. SaveStatusForwardsParams.of wraps an
 * ArrayList, and buildUseCaseObservable passes it to repository.saveStatuses and returns that
 * Flowable of the status list. StatusSaver is the caller shown here: it updates each model's
 * status and time first and ignores the emitted list.
 */
package com.mitenix.smsforwarder.domain.usecase.messages;

import android.content.Context;

import com.mitenix.smsforwarder.data.DataProvider;
import com.mitenix.smsforwarder.domain.Repository;
import com.mitenix.smsforwarder.domain.executor.SchedulerProvider;
import com.mitenix.smsforwarder.domain.executor.ThreadExecutor;
import com.mitenix.smsforwarder.domain.usecase.UseCase;
import com.mitenix.smsforwarder.models.StatusForwardModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;

/**
 * Builds its observable from the repository obtained once, in the constructor, through
 * DataProvider.getInstance for the given context.
 */
public class SaveStatusForwards extends UseCase<List<StatusForwardModel>, SaveStatusForwards.SaveStatusForwardsParams> {

    Repository repository;

    /**
     * The Context only serves the DataProvider lookup. The executor and scheduler provider are
     * handed to UseCase.
     */
    public SaveStatusForwards(ThreadExecutor threadExecutor, SchedulerProvider schedulerProvider, Context context) {
        super(threadExecutor, schedulerProvider);
        repository = DataProvider.getInstance(context).getRepository();
    }

    @Override
    public Flowable<List<StatusForwardModel>> buildUseCaseObservable(SaveStatusForwardsParams params) {
        // params must be non-null, or this throws NullPointerException.
        return repository.saveStatuses(params.statusForwards);
    }

    public static final class SaveStatusForwardsParams{
        /**
         * Declared as ArrayList, so of() accepts no other List type. A null list is kept and
         * passed on to the repository.
         */
        private ArrayList<StatusForwardModel> statusForwards;

        /**
         * Keeps the caller's ArrayList reference, not a copy, so changes the caller makes to it
         * before saveStatuses is called are seen by the repository.
         */
        private SaveStatusForwardsParams(ArrayList<StatusForwardModel> statusForwards) {
            this.statusForwards = statusForwards;
        }

        public static SaveStatusForwardsParams of(ArrayList<StatusForwardModel> statusForwards) {
            return new SaveStatusForwardsParams(statusForwards);
        }

    }
}
