/*
 * A WorkManager task that calls OutgoingSmsService.clearForwarded and always reports success.
 * Clearing also moves the service's since time to now, so emptying the set never makes older sent
 * SMS forward again.
 */
package com.mitenix.smsforwarder.utils.forwards.outgoingSms;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * Runs every 24 h (App.scheduleClearWorker) and empties OutgoingSmsService's list of sent SMS
 * already forwarded, so it does not grow while the service keeps running.
 */
public class WorkerClearOutgoing extends Worker {

    public WorkerClearOutgoing(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        OutgoingSmsService.clearForwarded();
        return Result.success();
    }
}
