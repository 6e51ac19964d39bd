package com.huawei.hms.iap.entity;

/**
 * Stand-in for the unavailable Huawei IAP SDK: query for owned purchases of one price type
 * (1 in-app, 2 subscription).
 */
public class OwnedPurchasesReq {
    private int priceType;

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
