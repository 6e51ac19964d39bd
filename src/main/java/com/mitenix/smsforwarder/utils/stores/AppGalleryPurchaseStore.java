/*
 * Works with the HUAWEI in-app purchase client to check which products the user owns, start
 * purchases, parse their results and load product prices, and turns owned items into the app's
 * saved premium setting. initialize must run first, because it creates the IapClient that
 * setListener, launchPurchase, handleResult and requestList use. Owned-purchase queries and
 * purchase results both send signed purchase JSON through verifySignature. They then set one of
 * three ownership flags by product ID, and the flags are ORed into Settings.setPremium. Every SDK
 * call is asynchronous, so results arrive later through task listeners rather than as return
 * values.
 */
package com.mitenix.smsforwarder.utils.stores;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.utils.errors.ErrorServer;
import com.google.common.base.Charsets;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.entity.StartIapActivityReq;
import com.huawei.hms.iap.entity.StartIapActivityResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.log.common.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;

public class AppGalleryPurchaseStore implements PurchaseFlowHandler {

    /**
     * Created in initialize. setListener, launchPurchase, handleResult and requestList read it, so
     * calling them before initialize finds it null.
     */
    private IapClient iapClient;

    /**
     * One ownership flag per product family. Code in this class only ever sets these flags to
     * true, so once a product has been seen as owned, its flag stays set for this instance and
     * keeps counting toward premium.
     */
    private boolean monthlySubscribed = false;
    private boolean annualSubscribed = false;
    private boolean oneTimePurchased = false;

    /**
     * Returns true only when sign is a Base64 SHA256-with-RSA signature of the UTF-8 bytes of
     * content under publicKey, a Base64 X.509-encoded RSA key. A null sign or key returns false
     * before any crypto work.
     */
    public static boolean verifySignature(String content, String sign, String publicKey) {
        if (sign == null) {
            return false;
        }
        if (publicKey == null) {
            return false;
        }

        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodedKey = Base64.decode(publicKey);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

            Signature signature = Signature.getInstance("SHA256WithRSA");

            signature.initVerify(pubKey);
            // Both branches encode as UTF-8. java.nio.charset.StandardCharsets exists only from
            // API 19, so older devices use Guava's Charsets constant instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                signature.update(content.getBytes(StandardCharsets.UTF_8));
            } else {
                signature.update(content.getBytes(Charsets.UTF_8));
            }


            return signature.verify(Base64.decode(sign));
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void launchPurchase(Activity activity) {
        StartIapActivityReq req = new StartIapActivityReq();
        // Type 2 opens the subscription management screen.
        req.setType(2);

        // The result arrives asynchronously. On success the returned result launches the SDK
        // screen from the given activity; a failure is only logged.
        Task<StartIapActivityResult> task = iapClient.startIapActivity(req);

        task.addOnSuccessListener(new OnSuccessListener<StartIapActivityResult>() {
            @Override
            public void onSuccess(StartIapActivityResult result) {
                Log.i("startIapActivity", "onSuccess");
                if (result != null) {
                    result.startActivity(activity);
                }
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e("startIapActivity", "onFailure");
            }
        });
    }

    @Override
    public void initialize(Context context) {
        iapClient = Iap.getIapClient(App.getInstance());
        // isEnvReady only logs its outcome here. Nothing waits on it, so other calls can run
        // before this check completes.
        Task<IsEnvReadyResult> task = iapClient.isEnvReady();

        task.addOnSuccessListener((OnSuccessListener<IsEnvReadyResult>) result -> {
            Log.d("GAWK", "SUCCESS AppGallery - " + result.getReturnCode());
        });
        task.addOnFailureListener(e -> {
            Log.d("GAWK", "ERROR AppGallery");

            if (e instanceof IapApiException) {
                IapApiException apiException = (IapApiException) e;
                Status status = apiException.getStatus();
                apiException.printStackTrace();
                // 60050: the user is not signed in with a HUAWEI ID.
                if (status.getStatusCode() == 60050) {
                    status.hasResolution();
                } else {
                    status.getStatusCode();
                }
            }
        });
    }

    @Override
    public void setListener(PurchaseCallback callback) {
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        // Price type 1 asks for one-time in-app products and the second request below uses 2 for
        // subscriptions, so together they cover all three product families.
        ownedPurchasesReq.setPriceType(1);
        Task<OwnedPurchasesResult> task = iapClient.obtainOwnedPurchases(ownedPurchasesReq);

        // Shared by both success callbacks. It counts how many of the two queries have delivered a
        // list, so that premium is saved once, after both.
        AtomicInteger countListener = new AtomicInteger(0);

        // Captured before either query returns, so it reflects the state before this refresh and
        // lets the handler detect a loss of premium.
        boolean beforePurchased = App.getInstance().getSettings().isPremiumOrFree();

        OnSuccessListener successListener = o -> handleOwnedPurchases(countListener, beforePurchased, callback, (OwnedPurchasesResult) o);

        OnFailureListener failureListener = e -> {
            if (e instanceof IapApiException) {
                IapApiException apiException = (IapApiException) e;
                apiException.getStatus();
                apiException.getStatusCode();
            }

            // A failure of either query reports an error. If only one query fails, the counter
            // never reaches 1, so premium is not saved and onSuccess is not called for this
            // refresh.
            if (callback != null) {
                callback.onError(new ErrorServer("Error buy purchase", e.getLocalizedMessage(), 0));
            }
        };

        task.addOnSuccessListener(successListener);
        task.addOnFailureListener(failureListener);

        //Get sub purchased
        OwnedPurchasesReq ownedPurchasesReq2 = new OwnedPurchasesReq();
        ownedPurchasesReq2.setPriceType(2);
        Task<OwnedPurchasesResult> task2 = iapClient.obtainOwnedPurchases(ownedPurchasesReq2);

        task2.addOnSuccessListener(successListener);
        task2.addOnFailureListener(failureListener);
    }

    /**
     * Handles one owned-purchase list from either query. It verifies and parses each entry, sets
     * the matching flags, and on the second delivered list saves premium and notifies the
     * callback.
     */
    private void handleOwnedPurchases(AtomicInteger countListener, boolean beforePremium, PurchaseCallback callback, OwnedPurchasesResult o) {
        boolean isPremium = false;
        Log.i("GAWK", "onSuccess checkNotConsume()");
        // A null result or list skips everything, including the counter increment. If this happens
        // for either query, premium is not saved and the callback is not called.
        if (o == null || o.getInAppPurchaseDataList() == null) {

        } else {
            //Confirm the result.
            List<String> signatures = o.getInAppSignature();
            String publicKey = App.getInstance().getString(R.string.appGallery_publicKey);
            for (int i = 0; i < o.getInAppPurchaseDataList().size(); i++) {
                String purchaseData = o.getInAppPurchaseDataList().get(i);
                // Signatures are matched to purchase data by index. A missing entry becomes null,
                // which verifySignature rejects.
                String purchaseSignature = signatures != null && i < signatures.size() ? signatures.get(i) : null;
                // Only purchase data signed with the app's public key is taken into account.
                if (purchaseData == null || !verifySignature(purchaseData, purchaseSignature, publicKey)) {
                    continue;
                }
                try {
                    // Invalid JSON throws JSONException, which is printed, and the flags stay as
                    // they were for this entry.
                    InAppPurchaseData inAppPurchaseData =
                            new InAppPurchaseData(purchaseData);

                    // Kind 2 is a subscription; purchase state 0 means purchased.
                    if (inAppPurchaseData.isSubValid() ||
                            inAppPurchaseData.getKind() != 2) {
                        if (inAppPurchaseData.getPurchaseState() == 0) {
                            boolean purchased = true;
                            // monthly and monthly_1 both set the monthly flag. Any product ID not
                            // listed here changes no flag.
                            switch (inAppPurchaseData.getProductId()) {
                                case "monthly":
                                case "monthly_1":
                                    monthlySubscribed = purchased;
                                    break;
                                case "annual":
                                    annualSubscribed = purchased;
                                    break;
                                case "one_time":
                                    oneTimePurchased = purchased;
                                    break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Only the second of the two owned-purchase queries updates the premium state.
            if (countListener.getAndIncrement() == 1) {
                // Example: the one-time list arrives first, getAndIncrement returns 0, and only
                // flags change. The subscription list arrives next, it returns 1, and premium
                // becomes the OR of all three flags, including any set earlier in this instance.
                // Each setListener call has a fresh counter, so each refresh saves once.
                isPremium = oneTimePurchased || monthlySubscribed || annualSubscribed;
                App.getInstance().getSettings().setPremium(isPremium);
                Log.d("GAWK", "change premium - " + (monthlySubscribed | oneTimePurchased | annualSubscribed));

                // The expired notice appears only on a transition: premium or free before the
                // refresh, neither after saving.
                if (beforePremium && !App.getInstance().getSettings().isPremiumOrFree()) {
                    FreeTimeHelper.showProExpiredNotice(false);
                }

                // A null callback, as passed from handleResult, refreshes the state without
                // notifying anyone.
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }
    }

    @Override
    public void showFragment(PurchaseItem item, Fragment activity) {
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(item.getProductId());

        // Subscription IDs get price type 2 and one_time gets 1. Any other ID leaves the price
        // type unset on the request.
        if (item.getProductId().equals("monthly") ||
                item.getProductId().equals("annual") ||
                item.getProductId().equals("monthly_1")) {

            req.setPriceType(2);
        } else if (item.getProductId().equals("one_time")) {
            req.setPriceType(1);
        }
        req.setDeveloperPayload("test");

        // Builds its own client from the application instance, so unlike the other calls it does
        // not depend on initialize having run.
        Task<PurchaseIntentResult> task = Iap.getIapClient(App.getInstance()).createPurchaseIntent(req);

        task.addOnSuccessListener(res -> {
            Status status = res.getStatus();
            Log.i("GAWK", "onSuccess buy() - " + status.hasResolution());
            // The purchase screen starts only when the status carries a resolution. Its result
            // returns to the fragment's onActivityResult with request code 849.
            if (status.hasResolution()) {
                try {
                    activity.startIntentSenderForResult(status.getResolution().getIntentSender(),
                            849, new Intent(), 0, 0, 0, null);
                    Log.d("GAWK", "status = " + status.getErrorString() + "; " + status.getStatusMessage() + "; " + status.getStatus() + "; " + status.getStatusCode());
                } catch (IntentSender.SendIntentException exp) {
                    exp.printStackTrace();
                }
            }

        });
        // Failures only print the stack trace; the caller is not told.
        task.addOnFailureListener(e -> {
            Log.i("GAWK", "onFailure buy()");
            if (e instanceof IapApiException) {
                Status status = ((IapApiException) e).getStatus();
                int returnCode = ((IapApiException) e).getStatusCode();
                e.printStackTrace();
            }
        });
    }

    @Override
    public boolean isProActive() {
        return oneTimePurchased;
    }

    @Override
    public boolean canUseFreeTrial() {
        return monthlySubscribed;
    }

    @Override
    public void handleResult(Intent data, PurchaseCallback callback) {
        PurchaseResultInfo result;
        // A null intent does nothing, and the callback is not invoked.
        if (data != null) {
            result = iapClient.parsePurchaseResultInfoFromIntent(data);
            Log.d("GAWK", "endPurchase() - " + result.getReturnCode());

            // Return code 0 and any unlisted code call callback.onSuccess, so the callback must be
            // non-null for them. The cancel and failed-or-owned cases never call it.
            switch (result.getReturnCode()) {
                // Canceled by the user
                case 60000:
                    App.getInstance().getCrashReporter().logException(new Exception("User canceled purchase - " + result.getErrMsg()));
                    break;
                // Failed, or the product is already owned
                case -1:
                case 60051:
                    Log.d("GAWK", "endPurchase() purchase failed or owned");
                    //Check if there are undelivered products
                    setListener(null);
                    break;
                case 0:
                    //Subscribe and pay successfully

                    PurchaseItem inAppPurchaseData = parsePurchaseItem(result.getInAppPurchaseData(), result.getInAppDataSignature());

                    // parsePurchaseItem returns null when the signature fails, the JSON is
                    // invalid, or the purchase is not valid or not in state 0. The order is then
                    // not updated, but onSuccess below still runs.
                    if (inAppPurchaseData != null) {
                        FreeTimeHelper.updateOrder(inAppPurchaseData.getProductId(), inAppPurchaseData.getOrderId(), inAppPurchaseData.getPurchaseToken());
                    }

                    callback.onSuccess();

                    break;
                default:
                    callback.onSuccess();
                    break;
            }
        }
    }

    /**
     * Verifies and parses the signed purchase JSON from a purchase result, sets the matching flag
     * and saves premium. It returns a PurchaseItem with token, order ID and product ID, or null.
     */
    private PurchaseItem parsePurchaseItem(String data, String signature) {
        // Parse the purchase data returned for the purchase intent.
        PurchaseItem inAppPurchaseData_ = null;

        // Verify the signature with the app's public key before trusting the data.
        boolean isValid = verifySignature(data, signature,
                App.getInstance().getString(R.string.appGallery_publicKey));
        if (isValid) {
            Log.d("GAWK", "inAppPurchaseDataSignature valid");
            try {
                InAppPurchaseData inAppPurchaseData = new InAppPurchaseData(data);

                Log.d("GAWK", "inAppPurchaseData = " + inAppPurchaseData.toString());

                inAppPurchaseData_ = new PurchaseItem();
                inAppPurchaseData_.setPurchaseToken(inAppPurchaseData.getPurchaseToken());
                inAppPurchaseData_.setOrderId(inAppPurchaseData.getOrderID());
                inAppPurchaseData_.setProductId(inAppPurchaseData.getProductId());
                inAppPurchaseData_.setAccountFlag(inAppPurchaseData.getAccountFlag());
                inAppPurchaseData_.setPackageName(inAppPurchaseData.getPackageName());

                // Uses the same acceptance rule as handleOwnedPurchases: a non-subscription, or a
                // subscription that isSubValid reports as valid, in purchase state 0. Example: a
                // kind 2 monthly_1 that is no longer valid fails here, so null is returned and no
                // flag changes.
                if ((inAppPurchaseData.isSubValid() ||
                        inAppPurchaseData.getKind() != 2) &&
                        inAppPurchaseData.getPurchaseState() == 0) {
                    boolean purchased = true;
                    switch (inAppPurchaseData.getProductId()) {
                        case "monthly":
                        case "monthly_1":
                            monthlySubscribed = purchased;
                            break;
                        case "annual":
                            annualSubscribed = purchased;
                            break;
                        case "one_time":
                            oneTimePurchased = purchased;
                            break;
                    }
                } else {
                    inAppPurchaseData_ = null;
                }

                // Premium is saved whenever the JSON parses, even when the item was rejected. In
                // that case it reflects only flags set earlier.
                App.getInstance().getSettings().setPremium(oneTimePurchased || monthlySubscribed || annualSubscribed);
                Log.d("GAWK", "change premium - " + (monthlySubscribed | oneTimePurchased | annualSubscribed));
                Log.d("GAWK", "inAppPurchaseData = " + inAppPurchaseData_);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return inAppPurchaseData_;
    }

    @Override
    public boolean isPurchased() {
        return annualSubscribed;
    }

    @Override
    public void requestList(ListResultCallback callback) {
        // Both product queries share this listener, so onListLoaded can be called twice, once per
        // price type. Each call carries only that query's products, in whichever order the tasks
        // finish.
        OnSuccessListener listener = o -> {
            List<PurchaseItem> importProducts = new ArrayList<>();

            ProductInfoResult infoResult = (ProductInfoResult) o;
            // Obtain the product list.
            List<ProductInfo> productList = infoResult.getProductInfoList();
            for (ProductInfo item : productList) {
                PurchaseItem importProduct = new PurchaseItem();
                importProduct.setProductId(item.getProductId());
                importProduct.setPrice(item.getPrice());
                importProducts.add(importProduct);
            }

            callback.onListLoaded(importProducts);
            Log.i("GAWK", "obtainProductInfo, success");
        };

        // Query subscription products' information
        List<String> productIds = new ArrayList<>();
        productIds.add("monthly_1");
        productIds.add("annual");
        ProductInfoReq req = new ProductInfoReq();
        // Price type 2: subscriptions
        req.setPriceType(2);
        req.setProductIds(productIds);

        Task<ProductInfoResult> task = iapClient.obtainProductInfo(req);

        task.addOnSuccessListener(listener);

        task.addOnFailureListener(e -> {
            Log.e("GAWK", "obtainProductInfo, fail");
            e.printStackTrace();
            // Only a failed subscription query reports null to the callback. The one-time query
            // below just logs its failure.
            callback.onListLoaded(null);
        });

        // Query one-time products' information
        List<String> productIdsInApp = new ArrayList<>();
        productIdsInApp.add("one_time");
        ProductInfoReq reqInApp = new ProductInfoReq();
        // Price type 1: one-time in-app products
        reqInApp.setPriceType(1);
        reqInApp.setProductIds(productIdsInApp);

        Task<ProductInfoResult> inAppTask = iapClient.obtainProductInfo(reqInApp);

        inAppTask.addOnSuccessListener(listener);

        inAppTask.addOnFailureListener(e -> {
            Log.e("GAWK", "obtainProductInfo, fail");
            e.printStackTrace();
        });
    }


    @Override
    public void onResume() {
    }
}
