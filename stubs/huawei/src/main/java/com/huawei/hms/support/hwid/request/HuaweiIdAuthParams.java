package com.huawei.hms.support.hwid.request;

/**
 * Stand-in for the unavailable Huawei account SDK: sign-in parameters (the stand-in asks the
 * account picker the same way for all of them).
 */
public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM = new HuaweiIdAuthParams();
}
