package com.huawei.hms.iap.entity;

/**
 * Stand-in for the unavailable Huawei IAP SDK: request for a store screen (2 = manage
 * subscriptions).
 */
public class StartIapActivityReq {
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
