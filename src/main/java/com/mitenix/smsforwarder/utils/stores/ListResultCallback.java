/*
 * Callback through which requestList hands back the loaded PurchaseItem list.
 */
package com.mitenix.smsforwarder.utils.stores;

import java.util.List;

public interface ListResultCallback {
    void onListLoaded(List<PurchaseItem> purchaseItem);
}
