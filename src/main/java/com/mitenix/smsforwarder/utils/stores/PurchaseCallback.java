/*
 * Reports completion of an asynchronous store or sign-in operation; the error may be null.
 */
package com.mitenix.smsforwarder.utils.stores;

import com.mitenix.smsforwarder.utils.errors.ErrorServer;

public interface PurchaseCallback {
    void onSuccess();
    void onError(ErrorServer error);
}
