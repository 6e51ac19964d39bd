/*
 * Supplies the scheduler on which UseCase delivers results to its subscriber.
 */
package com.mitenix.smsforwarder.domain.executor;

import io.reactivex.Scheduler;

public interface SchedulerProvider {

    Scheduler getScheduler();
}
