package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.entity.StartIapActivityReq;
import com.huawei.hms.iap.entity.StartIapActivityResult;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;

/**
 * Stand-in for the unavailable Huawei IAP SDK. It is a store with no products and no purchases:
 * the user owns nothing (unpaid), a purchase or the subscription screen cannot be opened, and a
 * purchase result is read only from the extras of the intent handed in.
 */
public class IapClient {
    // Huawei's "order failed" return code
    private static final int ORDER_STATE_FAILED = -1;

    public Task<IsEnvReadyResult> isEnvReady() {
        // Always ready here; the real call fails when the user isn't signed in.
        return Task.forResult(new IsEnvReadyResult(0));
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        // The request is ignored and the result lists no purchases.
        return Task.forResult(new OwnedPurchasesResult(new ArrayList<>(), new ArrayList<>()));
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        return Task.forResult(new ProductInfoResult(new ArrayList<>()));
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        // Always fails; the real SDK returns a purchase screen intent.
        return Task.forException(new IapApiException(new Status(ORDER_STATE_FAILED, "no store to buy from")));
    }

    public Task<StartIapActivityResult> startIapActivity(StartIapActivityReq req) {
        return Task.forException(new IapApiException(new Status(ORDER_STATE_FAILED, "no store screen")));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(data.getIntExtra("returnCode", ORDER_STATE_FAILED), data.getStringExtra("errMsg"),
                data.getStringExtra("inAppPurchaseData"), data.getStringExtra("inAppDataSignature"));
    }
}
