/*
 * Schedules and runs the daily black list refresh through WorkManager. The work calls
 * FreeTimeHelper.updateBlackList and reports success whatever that call did, so WorkManager is
 * never asked to retry.
 */
package com.mitenix.smsforwarder.utils.forwards.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.utils.stores.FreeTimeHelper;

import java.util.concurrent.TimeUnit;

/**
 * Refreshes the stored black list from the server once a day while a network is available.
 */
public class BlackListWorker extends Worker {

    public BlackListWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Unique work: a later call keeps the work already scheduled.
     */
    public static void schedule() {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // 24 hours is the repeat interval; the network constraint holds each run back until a
        // connection exists.
        PeriodicWorkRequest work = new PeriodicWorkRequest.Builder(BlackListWorker.class, 24, TimeUnit.HOURS)
                .setConstraints(constraints)
                .build();

        // KEEP leaves an existing "blackList" work untouched, so calling schedule at every start
        // does not restart the 24-hour count.
        App.getInstance().getWorkManager().enqueueUniquePeriodicWork("blackList", ExistingPeriodicWorkPolicy.KEEP, work);
    }

    @NonNull
    @Override
    public Result doWork() {
        FreeTimeHelper.updateBlackList();
        return Result.success();
    }
}
