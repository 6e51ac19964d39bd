/*
 * Uses HUAWEI Mobile Services to check whether HMS is usable on the device and to look for a newer
 * app version in AppGallery. checkForUpdate queries asynchronously and shows the SDK's update
 * dialog when the callback delivers upgrade info. ensureServicesAvailable asks the SDK to let the
 * user resolve an HMS problem.
 */
package com.mitenix.smsforwarder.utils.stores;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;

public class HuaweiUpdateChecker implements UpdateChecker {

    public HuaweiUpdateChecker() {
    }

    @Override
    public void checkForUpdate(Context context) {
        AppUpdateClient client = JosApps.getAppUpdateClient(context);

        client.checkAppUpdate(context, new CheckUpdateCallBack() {

            @Override
            public void onUpdateInfo(Intent intent) {
                if (intent != null) {
                    // Missing status and fail-cause extras default to -1. They and the fail reason
                    // are only logged below.
                    int status = intent.getIntExtra("status", -1);
                    int failCause = intent.getIntExtra("failcause", -1);
                    String message = intent.getStringExtra("failreason");

                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");

                    // The dialog appears only when the update-info extra is an ApkUpgradeInfo, so
                    // a missing extra or a null intent shows nothing.
                    if (info instanceof ApkUpgradeInfo) {
                        Log.d("GAWK", "There is a new update");
                        client.showUpdateDialog(context, (ApkUpgradeInfo) info, true);
                    }

                    Log.d("GAWK", "onUpdateInfo status: " + status + ", rtnCode: " + failCause + ", rtnMessage: " + message);
                }
            }

            @Override
            public void onMarketInstallInfo(Intent intent) {

            }

            @Override
            public void onMarketStoreError(int responseCode) {
            }

            @Override
            public void onUpdateStoreError(int responseCode) {
            }
        });
    }

    @Override
    public void ensureServicesAvailable(Activity activity) {
        // Any result other than 0 counts as unavailable. The same status is queried again and
        // passed to resolveError with request code 1.
        if (HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(activity) != 0) {
            // HMS is not available; let the user resolve it.
            HuaweiApiAvailability.getInstance().resolveError(activity,
                    HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(activity),
                    1);
        }
    }
}
