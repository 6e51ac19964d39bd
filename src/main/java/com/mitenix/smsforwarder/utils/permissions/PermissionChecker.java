/*
 * Maps numeric request codes to groups of Android runtime permissions, checks whether a group is
 * granted and, if it is not, explains why in a dialog before asking the system.
 * checkPermissionsAndRequest calls isGranted first and only on failure picks a message and shows
 * buildPermissionDialog. That dialog's OK button requests the same group under the same request
 * code, so the result callback can tell which group answered. Callers pass either a BaseActivity
 * or a Fragment, and the activity's context is used when one is given.
 */
package com.mitenix.smsforwarder.utils.permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.views.BaseActivity;

public class PermissionChecker {

    /**
     * Returns true only when every permission mapped to requestCode is granted; unknown codes
     * return false. Codes: 1009 SEND_SMS, 1007 READ_CONTACTS, 1006 RECEIVE_SMS, RECEIVE_WAP_PUSH
     * and READ_SMS, 1008 READ_PHONE_STATE, 1010 both external-storage permissions, 1011 READ_SMS,
     * 1005 all of PermissionList.requiredPermissions.
     */
    public static boolean isGranted(Context context, int requestCode) {
        switch (requestCode) {
            case 1009: {
                return ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED;
            }
            case 1007: {
                return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
            }
            case 1006: {
                // One missing permission fails the whole group; these are the same three that the
                // dialog requests for code 1006.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(context, Manifest.permission.RECEIVE_WAP_PUSH) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {

                    return false;
                }
                return true;
            }
            case 1008: {
                return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            }
            case 1010: {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
                return true;
            }
            case 1011: {
                return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED;
            }
            // 1005 - all permissions from PermissionList
            case 1005: {
                // Uses PermissionList, not DeviceInfo's report list, so READ_CONTACTS is not part
                // of this check.
                for (String perm : PermissionList.requiredPermissions) {
                    if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true at once when the group is already granted. Otherwise it shows the dialog and
     * returns false without waiting, so callers must handle the grant in their permission-result
     * callback. A null activity falls back to the fragment's requireContext, so at least one
     * reference must be non-null.
     */
    public static boolean checkPermissionsAndRequest(BaseActivity thisActRef, Fragment thisFragRef, int requestCode) {
        Log.d("GAWK", "checkPermissionsAndRequest() with code = " + requestCode);
        boolean predicateResult = isGranted(thisActRef == null ? thisFragRef.requireContext() : thisActRef, requestCode);
        if (predicateResult) return true;
        // Codes with no case below, such as 1005, keep R.string.undefined as the dialog text.
        int msgId = R.string.undefined;
        switch (requestCode) {
            case 1009:
                msgId = R.string.permission_info_sms_send;
                break;
            case 1007:
                msgId = R.string.permission_info_read_contact;
                break;
            case 1006:
                msgId = R.string.permission_info_sms_recieve;
                break;
            case 1008:
                msgId = R.string.permission_info_phone_state;
                break;
            case 1010:
                msgId = R.string.permission_info_write_storage;
                break;
            case 1011:
                msgId = R.string.permission_info_read_sms;
                break;

        }
        AlertDialog dialog = buildPermissionDialog(thisActRef, thisFragRef, requestCode, msgId);
        dialog.show();
        return false;

    }

    /**
     * The context follows the same rule as the caller: the activity if present, otherwise the
     * fragment's context. Cancel only shows a not-granted toast and dismisses, without calling the
     * system request.
     */
    private static AlertDialog buildPermissionDialog(final BaseActivity actReference, final Fragment fragReference, final int requestCode, int infoMessageId) {
        Context contextRef = actReference == null ? fragReference.requireContext() : actReference;
        AlertDialog.Builder builder = new AlertDialog.Builder(contextRef);
        builder.setMessage(infoMessageId);
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            Toast.makeText(contextRef, R.string.permission_non_granted, Toast.LENGTH_SHORT)
                    .show();
            dialog.dismiss();
        });
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            // Starts empty, so a code with no case here has nothing to request; each case must
            // list the same permissions that isGranted checks for that code.
            String[] permListToRequest = new String[0];
            switch (requestCode) {
                case 1009:
                    permListToRequest = new String[]{Manifest.permission.SEND_SMS};
                    break;
                case 1007:
                    permListToRequest = new String[]{Manifest.permission.READ_CONTACTS};
                    break;
                case 1006:
                    permListToRequest = new String[]{
                            Manifest.permission.RECEIVE_SMS,
                            Manifest.permission.RECEIVE_WAP_PUSH,
                            Manifest.permission.READ_SMS
                    };
                    break;
                case 1008:
                    permListToRequest = new String[]{Manifest.permission.READ_PHONE_STATE};
                    break;
                case 1010:
                    permListToRequest = new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    };
                    break;
                case 1011:
                    permListToRequest = new String[]{Manifest.permission.READ_SMS};
                    break;
            }
            // Requesting through the fragment sends the result to the fragment's own callback,
            // while ActivityCompat sends it to the activity.
            if (fragReference == null) {
                ActivityCompat.requestPermissions(actReference, permListToRequest, requestCode);
            } else {
                if (actReference == null) {
                    fragReference.requestPermissions(permListToRequest, requestCode);
                }
            }
            dialog.dismiss();

        });
        return builder.create();
    }

}
