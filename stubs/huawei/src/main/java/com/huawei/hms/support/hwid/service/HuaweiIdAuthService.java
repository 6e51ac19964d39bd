package com.huawei.hms.support.hwid.service;

import android.accounts.AccountManager;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

/**
 * Stand-in for the unavailable Huawei account SDK: sign-in through the system account picker.
 */
public class HuaweiIdAuthService {

    // Succeeds only after the sign-in screen has returned an account in this process
    public Task<AuthHuaweiId> silentSignIn() {
        return HuaweiIdAuthManager.currentAccount();
    }

    public Intent getSignInIntent() {
        return AccountManager.newChooseAccountIntent(null, null, null, null, null, null, null);
    }
}
