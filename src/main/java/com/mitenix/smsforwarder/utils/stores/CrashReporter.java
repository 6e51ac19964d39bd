package com.mitenix.smsforwarder.utils.stores;

/**
 * Store-neutral crash reporting interface.
 */
public interface CrashReporter {
    void logException(Exception e);

    void setCustomKey2(String key, String value);

    void log2(String log);
}
