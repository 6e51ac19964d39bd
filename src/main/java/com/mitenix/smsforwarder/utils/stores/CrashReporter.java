/*
 * Abstracts a crash reporting service: exceptions, custom keys and log messages.
 */
package com.mitenix.smsforwarder.utils.stores;

public interface CrashReporter {
    void logException(Exception e);

    void setCustomKey(String key, String value);

    void log(String log);
}
