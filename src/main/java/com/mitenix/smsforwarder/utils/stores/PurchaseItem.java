/*
 * Holds one store product's details: the ID and display price when products are listed, or the
 * order ID, purchase token and product ID after a purchase. Each field stays null until its setter
 * is called. orderId and purchaseToken are package-visible, so other classes in this package can
 * read them directly.
 */
package com.mitenix.smsforwarder.utils.stores;

public class PurchaseItem {
    String orderId;
    String purchaseToken;
    private String price;
    private String productId;

    public String getOrderId() {
        return orderId;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setAccountFlag(int accountFlag) {

    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPackageName(String packageName) {

    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
