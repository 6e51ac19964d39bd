package com.huawei.hms.support.hwid;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

/**
 * Stand-in for the unavailable Huawei account SDK. The sign-in screen is the system account picker;
 * nobody is signed in until that screen returns an account, which is then kept for this process.
 */
public final class HuaweiIdAuthManager {
    // Huawei's status codes: sign-in needed, sign-in cancelled
    private static final int SIGN_IN_REQUIRED = 2001;
    private static final int SIGN_IN_CANCELLED = 2012;

    private static AuthHuaweiId signedIn;

    private HuaweiIdAuthManager() {
    }

    public static HuaweiIdAuthService getService(Context context, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService();
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        String account = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (account == null) {
            return Task.forException(new ApiException(new Status(SIGN_IN_CANCELLED, "sign-in cancelled")));
        }
        signedIn = new AuthHuaweiId(account);
        return Task.forResult(signedIn);
    }

    public static Task<AuthHuaweiId> currentAccount() {
        if (signedIn == null) {
            return Task.forException(new ApiException(new Status(SIGN_IN_REQUIRED, "not signed in")));
        }
        return Task.forResult(signedIn);
    }
}
