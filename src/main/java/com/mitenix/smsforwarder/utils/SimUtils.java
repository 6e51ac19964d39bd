/*
 * Reads SIM slot information through SubscriptionManager, which needs API 22 and the
 * READ_PHONE_STATE permission. hasSimCards is the gate for the other two methods: it is true only
 * when slots 0 and 1 both have an active subscription. getSubscriptionId maps a slot to its
 * subscription id and getSimSlotIndex maps a subscription id back to slot 0 or 1, with -1 for
 * every case that cannot be answered.
 */
package com.mitenix.smsforwarder.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

public class SimUtils {

    /**
     * Returns false without the permission, below API 22, without a SubscriptionManager, or when
     * either slot lacks an active subscription; a phone with one active SIM therefore gives false.
     */
    public static boolean hasSimCards(Context context) {
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) return false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager manager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            if (manager == null) return false;

            SubscriptionInfo sim1 = manager.getActiveSubscriptionInfoForSimSlotIndex(0);
            SubscriptionInfo sim2 = manager.getActiveSubscriptionInfoForSimSlotIndex(1);

            return sim1 != null && sim2 != null;
        }

        return false;
    }

    /**
     * Returns the subscription id of slot sim, or -1 when the permission is missing or hasSimCards
     * is false; the lookup happens only after hasSimCards has seen both slots active.
     */
    public static int getSubscriptionId(Context context, int sim) {
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) return -1;
        if (!hasSimCards(context)) return -1;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager manager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            return manager.getActiveSubscriptionInfoForSimSlotIndex(sim).getSubscriptionId();
        }

        return -1;
    }

    /**
     * Returns 0 or 1 for the slot whose subscription id matches, and -1 when it matches neither or
     * hasSimCards is false; callers such as the template code treat -1 like slot 0.
     */
    public static int getSimSlotIndex(Context context, long subscriptionId) {
        if (!hasSimCards(context)) return -1;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager manager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            SubscriptionInfo simSlot1 = manager.getActiveSubscriptionInfoForSimSlotIndex(0);
            if (simSlot1.getSubscriptionId() == subscriptionId) return 0;

            SubscriptionInfo simSlot2 = manager.getActiveSubscriptionInfoForSimSlotIndex(1);
            if (simSlot2.getSubscriptionId() == subscriptionId) return 1;
        }
        return -1;
    }
}
