/*
 * No-op subscriber: subclasses override only the events they need, and errors are dropped unless
 * onError is overridden.
 */
package com.mitenix.smsforwarder.domain.usecase;

import io.reactivex.subscribers.DisposableSubscriber;

public class CallbackSubscriber<T> extends DisposableSubscriber<T> {

    @Override
    public void onNext(T t) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
