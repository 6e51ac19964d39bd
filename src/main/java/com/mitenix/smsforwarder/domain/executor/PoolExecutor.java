/*
 * Runs use-case work on a pool of threads named android_0, android_1 and so on, numbered in
 * creation order.
 */
package com.mitenix.smsforwarder.domain.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PoolExecutor implements ThreadExecutor{

    private final ThreadPoolExecutor executor;

    public PoolExecutor() {
        // The queue is unbounded, so once three threads are busy, new tasks wait in it rather than
        // starting extra threads; core threads do not time out.
        this.executor = new ThreadPoolExecutor(3,5,
                10, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), new NamedThreadFactory());
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }


    private static class NamedThreadFactory implements ThreadFactory {
        private int threadCount = 0;
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "android_" + threadCount++);
        }
    }
}
