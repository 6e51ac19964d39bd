/*
 * Contract for a purchase flow: it is set up with a context, loads items through a
 * ListResultCallback, starts a purchase from an activity, passes results to a PurchaseCallback,
 * and reports trial, pro and purchase state.
 */
package com.mitenix.smsforwarder.utils.stores;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public interface PurchaseFlowHandler {
    void initialize(Context context);

    void onResume();

    void requestList(ListResultCallback listResultCallback);

    boolean canUseFreeTrial();

    void handleResult(Intent data, PurchaseCallback billingCallback);

    void setListener(PurchaseCallback billingCallback);

    void launchPurchase(Activity activity);

    boolean isProActive();

    boolean isPurchased();

    void showFragment(PurchaseItem purchaseItem, Fragment fragment);
}
