/*
 * Base for use cases: a subclass builds a Flowable from its Params, and execute subscribes it on
 * the thread executor, hands the results to the given subscriber, and keeps that subscriber in a
 * composite so it can be disposed along with the others.
 */
package com.mitenix.smsforwarder.domain.usecase;

import com.mitenix.smsforwarder.domain.executor.SchedulerProvider;
import com.mitenix.smsforwarder.domain.executor.ThreadExecutor;

import com.google.common.base.Preconditions;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

public abstract class UseCase<T, Params> {

    private final ThreadExecutor threadExecutor;
    private final SchedulerProvider schedulerProvider;
    /**
     * Holds every subscriber passed to execute.
     */
    private final CompositeDisposable disposables;

    protected UseCase(ThreadExecutor threadExecutor, SchedulerProvider schedulerProvider) {
        this.threadExecutor = threadExecutor;
        this.schedulerProvider = schedulerProvider;
        disposables = new CompositeDisposable();
    }


    public abstract Flowable<T> buildUseCaseObservable(Params params);

    private void addDisposable(Disposable subscription) {
        Preconditions.checkNotNull(subscription);
        Preconditions.checkNotNull(disposables);
        this.disposables.add(subscription);
    }

    // Subscribes on the thread executor and delivers results on the provider's scheduler.
    public void execute(DisposableSubscriber<T> observer, Params params) {
        Preconditions.checkNotNull(observer);
        // buildUseCaseObservable runs here on the calling thread; only the subscription and the
        // work upstream of observeOn move to the executor.
        Flowable<T> observable = this.buildUseCaseObservable(params)
                .subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(schedulerProvider.getScheduler());
        observable.subscribeWith(observer);
        // subscribeWith returns the same subscriber, so the object stored is the one that receives
        // results.
        addDisposable(observer);
    }

}
