package com.mitenix.smsforwarder.domain.executor;

import d.c.e_2;

/**
 * UseCase delivers each result to its observer on the scheduler returned here.
 */
public interface SchedulerProvider {

    e_2 getScheduler();
}
