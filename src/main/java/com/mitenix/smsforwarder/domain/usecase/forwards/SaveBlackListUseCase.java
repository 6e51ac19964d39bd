/*
 * Use case that takes a list of ForwardGoalModel through Params.of. When built, it returns the
 * Flowable of Boolean from repository.saveBlackList for that list, unchanged. What the Boolean
 * means is decided by the repository.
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

import java.util.List;

/**
 * Replaces the stored black list with the given forward goals in one repository call. The
 * repository is taken from DataProvider at construction.
 */
public class SaveBlackListUseCase extends UseCase<Boolean, SaveBlackListUseCase.Params> {

    Repository repository;
    /**
     * The Context is used only for the DataProvider lookup. The executor and scheduler provider
     * are passed up to UseCase.
     */
    public SaveBlackListUseCase(ThreadExecutor threadExecutor, SchedulerProvider schedulerProvider, Context context) {
        super(threadExecutor, schedulerProvider);
        repository = DataProvider.getInstance(context).getRepository();
    }

    @Override
    public Flowable<Boolean> buildUseCaseObservable(Params params) {
        // params must be non-null. The list is passed on as is, whether empty or null.
        return repository.saveBlackList(params.goals);
    }

    public static final class Params{

        private List<ForwardGoalModel> goals;

        private Params(List<ForwardGoalModel> goals) {
            this.goals = goals;
        }

        /**
         * The list is stored by reference, not copied, so changes the caller makes before the use
         * case runs are seen.
         */
        public static Params of(List<ForwardGoalModel> goals){
            return new Params(goals);
        }
    }
}
