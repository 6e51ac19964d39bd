package com.mitenix.smsforwarder;

import com.mitenix.smsforwarder.domain.executor.SchedulerProvider;

import d.c.e_2;

/**
 * Supplies the scheduler on which UseCase delivers results to observers.
 */
public class AppSchedulerProvider implements SchedulerProvider {

    @Override
    public e_2 getScheduler() {
        return d.c.g.b.a_2.a();
    }
}
