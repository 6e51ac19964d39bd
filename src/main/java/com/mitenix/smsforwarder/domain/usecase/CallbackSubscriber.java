package com.mitenix.smsforwarder.domain.usecase;

/**
 * Every override is empty, so subclasses override only the ones they need.
 */
public class CallbackSubscriber<T> extends d.c.k.a_2<T> {

    @Override
    public void d(T t) {

    }

    @Override
    public void c(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
