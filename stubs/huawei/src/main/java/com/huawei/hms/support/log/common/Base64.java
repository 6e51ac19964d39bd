package com.huawei.hms.support.log.common;

/**
 * Stand-in for the unavailable Huawei HMS SDK's Base64 helper, over android.util.Base64.
 */
public final class Base64 {
    private Base64() {
    }

    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
