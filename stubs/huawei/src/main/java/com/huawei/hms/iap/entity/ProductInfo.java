package com.huawei.hms.iap.entity;

/**
 * Stand-in for the unavailable Huawei IAP SDK: one product with its display price.
 */
public class ProductInfo {
    private final String productId;
    private final String price;

    public ProductInfo(String productId, String price) {
        this.productId = productId;
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }
}
