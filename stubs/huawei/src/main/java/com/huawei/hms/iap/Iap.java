package com.huawei.hms.iap;

import android.content.Context;

/**
 * Stand-in for the unavailable Huawei IAP SDK: hands out the stand-in IapClient.
 */
public final class Iap {
    private Iap() {
    }

    public static IapClient getIapClient(Context context) {
        // Context ignored, unlike the real SDK.
        return new IapClient();
    }
}
