/*
 * Callback fired when a scanned message matches a forwarding filter.
 */
package com.mitenix.smsforwarder.utils.inbox.sms;

public interface MatchListener {
    public void onMatched();
}
