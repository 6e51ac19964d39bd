package com.huawei.hms.iap.entity;

import java.util.List;

/**
 * Stand-in for the unavailable Huawei IAP SDK: query for the products with these ids.
 */
public class ProductInfoReq {
    private int priceType;
    private List<String> productIds;

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setProductIds(List<String> productIds) {
        this.productIds = productIds;
    }
}
