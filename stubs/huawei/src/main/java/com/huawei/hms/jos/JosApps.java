package com.huawei.hms.jos;

import android.content.Context;

/**
 * Stand-in for the unavailable Huawei JOS SDK: hands out the stand-in update client.
 */
public final class JosApps {
    private JosApps() {
    }

    public static AppUpdateClient getAppUpdateClient(Context context) {
        return new AppUpdateClient();
    }
}
