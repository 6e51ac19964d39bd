/*
 * Gives UseCase the Android main-thread scheduler, so subscribers receive results on the UI
 * thread.
 */
package com.mitenix.smsforwarder;

import com.mitenix.smsforwarder.domain.executor.SchedulerProvider;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AppSchedulerProvider implements SchedulerProvider {

    @Override
    public Scheduler getScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
