package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the unavailable Huawei IAP SDK: reads the fields of one purchase's JSON data.
 */
public class InAppPurchaseData {
    private final JSONObject json;

    public InAppPurchaseData(String data) throws JSONException {
        json = new JSONObject(data);
    }

    public boolean isSubValid() {
        return json.optBoolean("subIsvalid");
    }

    public int getKind() {
        return json.optInt("kind");
    }

    // 0 = purchased; -1 when absent
    public int getPurchaseState() {
        return json.optInt("purchaseState", -1);
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public String getOrderID() {
        return json.optString("orderId");
    }

    public int getAccountFlag() {
        return json.optInt("accountFlag");
    }

    public String getPackageName() {
        return json.optString("packageName");
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
