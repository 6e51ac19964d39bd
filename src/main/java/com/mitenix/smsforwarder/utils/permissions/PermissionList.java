/*
 * Holds the permission set that PermissionChecker checks, one by one in this order, for request
 * code 1005.
 */
package com.mitenix.smsforwarder.utils.permissions;

import android.Manifest;

public class PermissionList {
    public static final String[] requiredPermissions = {
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.SEND_SMS,
            Manifest.permission.RECEIVE_WAP_PUSH
    };
}
