/*
 * Use case whose single input is a ForwardGoalModel wrapped by Params.of. buildUseCaseObservable
 * hands it straight to repository.isBlackListed and returns that Flowable unchanged, so scheduling
 * and subscription are left to UseCase.
 */
package com.mitenix.smsforwarder.domain.usecase.forwards;

import android.content.Context;

import com.mitenix.smsforwarder.data.DataProvider;
import com.mitenix.smsforwarder.domain.Repository;
import com.mitenix.smsforwarder.domain.executor.SchedulerProvider;
import com.mitenix.smsforwarder.domain.executor.ThreadExecutor;
import com.mitenix.smsforwarder.domain.usecase.UseCase;
import com.mitenix.smsforwarder.models.forwards.ForwardGoalModel;

import io.reactivex.Flowable;

/**
 * Asks the repository whether one forward goal's target and type are on the black list. The
 * repository is taken from DataProvider when the use case is constructed.
 */
public class CheckBlackListUseCase extends UseCase<Boolean, CheckBlackListUseCase.Params> {

    Repository repository;
    /**
     * The Context is used only to look up the repository through DataProvider. The executor and
     * scheduler provider go to UseCase.
     */
    public CheckBlackListUseCase(ThreadExecutor threadExecutor, SchedulerProvider schedulerProvider, Context context) {
        super(threadExecutor, schedulerProvider);
        repository = DataProvider.getInstance(context).getRepository();
    }

    @Override
    public Flowable<Boolean> buildUseCaseObservable(Params params) {
        // A null params throws NullPointerException here, while a null forwardGoal inside it is
        // passed on.
        return repository.isBlackListed(params.forwardGoal);
    }

    public static final class Params{

        private ForwardGoalModel forwardGoal;

        private Params(ForwardGoalModel forwardGoal) {
            this.forwardGoal = forwardGoal;
        }

        /**
         * There is no null check, so the model reaches isBlackListed as given.
         */
        public static Params of(ForwardGoalModel model){
            return new Params(model);
        }
    }
}
