package com.mitenix.smsforwarder.domain.usecase;

import com.mitenix.smsforwarder.domain.executor.SchedulerProvider;
import com.mitenix.smsforwarder.domain.executor.ThreadExecutor;

import d.c.b_2;

/**
 * Base for use cases. Subclasses build the stream, and execute subscribes it and keeps the
 * observer in disposables.
 */
public abstract class UseCase<T, Params> {

    private final ThreadExecutor threadExecutor;
    private final SchedulerProvider schedulerProvider;
    private final d.c.h.a_2 disposables;

    protected UseCase(ThreadExecutor threadExecutor, SchedulerProvider schedulerProvider) {
        this.threadExecutor = threadExecutor;
        this.schedulerProvider = schedulerProvider;
        disposables = new d.c.h.a_2();
    }


    public abstract b_2<T> buildUseCaseObservable(Params params);

    private void addDisposable(d.c.h.b_2 subscription) {
        c.a.a.a.a_2.a(subscription);
        c.a.a.a.a_2.a(disposables);
        this.disposables.d(subscription);
    }

    // Subscribes on the thread executor and delivers results on the provider's scheduler.
    public void execute(d.c.k.a_2<T> observer, Params params) {
        c.a.a.a.a_2.a(observer);
        b_2<T> observable = this.buildUseCaseObservable(params)
                .h(d.c.m.a_2.a(threadExecutor))
                .e(schedulerProvider.getScheduler());
        observable.i(observer);
        // The observer must also be a d.c.h.b_2. Otherwise this cast throws ClassCastException
        // after the observer has already been handed to the stream.
        addDisposable((d.c.h.b_2) observer);
    }

}
