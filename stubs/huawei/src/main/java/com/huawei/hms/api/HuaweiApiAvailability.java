package com.huawei.hms.api;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the unavailable Huawei HMS SDK: the (stand-in) services are always available
 * (0 = SUCCESS), so there is never an error to resolve.
 */
public class HuaweiApiAvailability {
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Always 0 here; the real SDK reports the device's actual HMS Core state.
     */
    public int isHuaweiMobileServicesAvailable(Context context) {
        return 0;
    }

    public void resolveError(Activity activity, int errorCode, int requestCode) {
    }
}
