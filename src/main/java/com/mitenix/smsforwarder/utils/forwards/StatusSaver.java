/*
 * Single shared entry point for recording forward outcomes. getInstance lazily creates one
 * StatusSaver, whose constructor builds a SaveStatusForwards use case on a PoolExecutor with an
 * AppSchedulerProvider and the application instance. saveStatuses stamps each model with the
 * outcome and the current time, then runs that use case with a callback that ignores the emitted
 * list.
 */
package com.mitenix.smsforwarder.utils.forwards;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.AppSchedulerProvider;
import com.mitenix.smsforwarder.domain.executor.PoolExecutor;
import com.mitenix.smsforwarder.domain.usecase.CallbackSubscriber;
import com.mitenix.smsforwarder.domain.usecase.messages.SaveStatusForwards;
import com.mitenix.smsforwarder.models.StatusForwardModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder of one SaveStatusForwards use case, used to save forward statuses.
 */
public class StatusSaver {

    private SaveStatusForwards saveUseCase;

    private static StatusSaver instance;

    private StatusSaver() {
        saveUseCase = new SaveStatusForwards(new PoolExecutor(), new AppSchedulerProvider(), App.getInstance());
    }

    /**
     * Created on the first call; every later call returns that same instance.
     */
    public static StatusSaver getInstance() {
        if (instance == null) instance = new StatusSaver();
        return instance;
    }

    /**
     * Null input is ignored. Each model is changed in place to the given status and stamped with
     * the current time. The whole list, even an empty one, is then handed to the use case.
     */
    public void saveStatuses(ArrayList<StatusForwardModel> statusForwardModels, int status) {
        if (statusForwardModels == null) return;
        for (StatusForwardModel model : statusForwardModels) {
            model.setStatus(status);
            // All models in one call get the same status, but each reads its own timestamp inside
            // the loop, so the times can differ by a few milliseconds.
            model.setDateSending(System.currentTimeMillis());
        }
        // The same list object, now changed, is what the use case passes to saveStatuses.
        // EmailSender calls this with status 1 after a successful send.
        saveUseCase.execute(new SaveCallback(), SaveStatusForwards.SaveStatusForwardsParams.of(statusForwardModels));
    }

    /**
     * Only completion is observed; the saved list is not used.
     */
    private final class SaveCallback extends CallbackSubscriber<List<StatusForwardModel>> {
        @Override
        public void onNext(List<StatusForwardModel> responseValue) {

        }
    }
}
