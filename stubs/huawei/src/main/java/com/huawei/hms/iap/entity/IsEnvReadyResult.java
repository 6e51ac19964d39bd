package com.huawei.hms.iap.entity;

/**
 * Stand-in for the unavailable Huawei IAP SDK: the answer to isEnvReady.
 */
public class IsEnvReadyResult {
    private final int returnCode;

    public IsEnvReadyResult(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
