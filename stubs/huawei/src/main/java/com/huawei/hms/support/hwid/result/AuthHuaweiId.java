package com.huawei.hms.support.hwid.result;

/**
 * Stand-in for the unavailable Huawei account SDK: a signed-in account.
 */
public class AuthHuaweiId {
    private final String unionId;

    public AuthHuaweiId(String unionId) {
        this.unionId = unionId;
    }

    public String getUnionId() {
        return unionId;
    }
}
