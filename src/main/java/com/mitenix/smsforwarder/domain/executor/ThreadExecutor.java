/*
 * Adds nothing to Executor; types the executor that UseCase runs streams on.
 */
package com.mitenix.smsforwarder.domain.executor;

import java.util.concurrent.Executor;

public interface ThreadExecutor extends  Executor{
}
