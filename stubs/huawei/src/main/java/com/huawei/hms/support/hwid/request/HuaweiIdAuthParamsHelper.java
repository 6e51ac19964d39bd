package com.huawei.hms.support.hwid.request;

/**
 * Stand-in for the unavailable Huawei account SDK: builds sign-in parameters.
 */
public class HuaweiIdAuthParamsHelper {
    private final HuaweiIdAuthParams params;

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
        this.params = params;
    }

    public HuaweiIdAuthParamsHelper setIdToken() {
        return this;
    }

    public HuaweiIdAuthParamsHelper setUid() {
        return this;
    }

    public HuaweiIdAuthParams createParams() {
        return params;
    }
}
