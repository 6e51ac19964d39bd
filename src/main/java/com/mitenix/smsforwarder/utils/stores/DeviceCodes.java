/*
 * Reads the device's ANDROID_ID and turns it into a lower-case hex MD5 string; getDeviceCode
 * returns exactly that string.
 */
package com.mitenix.smsforwarder.utils.stores;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Codes of this device, derived from its ANDROID_ID. The server knows a device only by the MD5
 * hash, which is also the code shown in the settings report.
 */
public class DeviceCodes {

    public static String getId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing id becomes an empty string, so getMd5Hash always hashes a non-null value.
        return id == null ? "" : id;
    }

    public static String getDeviceCode(Context context) {
        return getMd5Hash(context);
    }

    // Lower-case hex MD5 of getId
    public static String getMd5Hash(Context context) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(getId(context).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x prints each byte as two hex digits, with 0x0a as "0a" and a negative byte
                // in its unsigned form, so the 16-byte digest gives 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked, so callers need no catch for an algorithm every Java platform
            // must provide.
            throw new IllegalStateException(e);
        }
    }
}
