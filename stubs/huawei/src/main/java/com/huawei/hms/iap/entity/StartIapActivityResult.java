package com.huawei.hms.iap.entity;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the unavailable Huawei IAP SDK: a store screen ready to be opened.
 */
public class StartIapActivityResult {
    private final Intent intent;

    public StartIapActivityResult(Intent intent) {
        this.intent = intent;
    }

    public void startActivity(Activity activity) {
        activity.startActivity(intent);
    }
}
