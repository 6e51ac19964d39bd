/*
 * Signs the user in with a HUAWEI ID, either silently or through the SDK's authorization screen,
 * and keeps the resulting account so getId can return its union ID. startSignIn launches the
 * screen from a fragment with request code 160. The host must pass that result back to
 * handleSignInResult, which checks the same code. signIn tries silent sign-in and reports through
 * onSignInSuccess or onSignInFailure. Both paths store the account in authHuaweiId and notify a
 * PurchaseCallback.
 */
package com.mitenix.smsforwarder.utils.stores;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.utils.errors.ErrorServer;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.hms.support.hwid.ui.HuaweiIdAuthButton;

public class HuaweiAccountAuth implements AccountAuth {
    /**
     * Null until a sign-in succeeds, and reset to null when silent sign-in fails; getId reads it.
     */
    AuthHuaweiId authHuaweiId;
    /**
     * Built once in the constructor, requesting the ID token and UID. Only startSignIn uses it;
     * silent sign-in builds its own service with default parameters.
     */
    HuaweiIdAuthService authService;

    public HuaweiAccountAuth() {
        // Configure authorization parameters.
        HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setIdToken()
                .setUid()
                .createParams();

        authService = HuaweiIdAuthManager.getService(App.getInstance(), authParams);
    }

    @Override
    public void signIn(PurchaseCallback callback) {
        HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .createParams();

        // Silent sign-in
        Task<AuthHuaweiId> task = HuaweiIdAuthManager.getService(App.getInstance(), authParams).silentSignIn();
        task.addOnSuccessListener(user -> onSignInSuccess(callback, user));
        task.addOnFailureListener(exception -> onSignInFailure(callback, exception));
    }

    @Override
    public View createSignInButton() {
        return new HuaweiIdAuthButton(App.getInstance());
    }

    @Override
    public void startSignIn(boolean useAppGallery, Fragment fragment) {
        // Start sign-in with the authorization screen displayed.
        // 160 is the request code for calling the sign-in API.
        Intent intent = authService.getSignInIntent();

        fragment.startActivityForResult(intent, 160);
    }

    private void onSignInSuccess(PurchaseCallback callback, AuthHuaweiId user) {
        authHuaweiId = user;

        callback.onSuccess();

        Log.i("GAWK", "onSuccess checkSignInClient()");
    }

    private void onSignInFailure(PurchaseCallback callback, Exception exception) {
        if (exception instanceof ApiException) {
            ApiException apiException = (ApiException) exception;
        }
        authHuaweiId = null;

        // The error passed here is null, so callers of signIn get no error details on failure.
        callback.onError(null);

        Log.i("GAWK", "onFailure checkSignInClient()");
    }

    @Override
    public void handleSignInResult(int requestCode, Intent data, PurchaseCallback callback) {
        // Results with any other request code are ignored, and the callback is not called.
        if (requestCode == 160) {

            Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
            if (authHuaweiIdTask.isSuccessful()) {


                AuthHuaweiId huaweiAccount = authHuaweiIdTask.getResult();

                authHuaweiId = huaweiAccount;

                callback.onSuccess();

                Log.i("GAWK", "sign in success");

            } else {
                // The failure exception is cast to ApiException to read its status code, which is
                // logged and also put into the ErrorServer.
                ApiException apiException = (ApiException) authHuaweiIdTask.getException();

                Log.e("GAWK", "sign in failed : " + apiException.getStatusCode());

                callback.onError(new ErrorServer("Error sign in", apiException.getLocalizedMessage(), apiException.getStatusCode()));
            }
        }
    }

    @Override
    public String getId() {
        // Returns null before any successful sign-in or after a failed silent sign-in.
        if (authHuaweiId != null) {
            return authHuaweiId.getUnionId();
        }
        return null;
    }

    @Override
    public boolean isSignedIn() {
        return false;
    }
}
