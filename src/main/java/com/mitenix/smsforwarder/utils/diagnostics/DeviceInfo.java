/*
 * Builds plain-text diagnostic blocks for a developer report. describePermissions lists each entry
 * of reportedPermissions with whether it is granted right now. describeDevice appends the OS
 * level, model, masked settings JSON from a new PreferenceStore, the battery-optimization state,
 * the locale and fixed labels. Both return StringBuilders that begin with a blank line, so callers
 * can append them after other text.
 */
package com.mitenix.smsforwarder.utils.diagnostics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.content.ContextCompat;

import com.mitenix.smsforwarder.utils.PreferenceStore;

import java.util.Locale;

public class DeviceInfo {
    public static String[] developerEmails = new String[]{"feedback@app.example"};
    /**
     * Permissions reported by describePermissions, in output order; this list is separate from
     * PermissionList.requiredPermissions, so editing one does not change the other.
     */
    static String[] reportedPermissions = new String[]{
            android.Manifest.permission.READ_CONTACTS,
            android.Manifest.permission.RECEIVE_SMS,
            android.Manifest.permission.RECEIVE_WAP_PUSH,
            android.Manifest.permission.SEND_SMS,
            android.Manifest.permission.READ_PHONE_STATE
    };


    public static StringBuilder describePermissions(Context c){
        StringBuilder res= new StringBuilder();
        res.append("\n\n").append(" Permissions:");
        // A null context or list leaves only the header, so the section still appears in the
        // report.
        if (c!=null && reportedPermissions!=null) {
            for (String p : reportedPermissions) {
                // Each entry becomes one line such as "\n android.permission.SEND_SMS = true".
                res.append("\n ").append(p).append(" = ").append(ContextCompat.checkSelfPermission(c, p) == PackageManager.PERMISSION_GRANTED);
            }
        }
        return res;
    }

    public static StringBuilder describeDevice(Context context) {
        StringBuilder builder = new StringBuilder();
        // The battery entry is text rather than a boolean because isBatteryOptimizationOff can
        // return its error marker instead.
        builder.append("\n\n").append(" Additional information for developer:")
                .append("\nAndroid OS - ").append(android.os.Build.VERSION.SDK_INT)
                .append("\nApplication version - ").append(152)
                .append("\nModel - ").append(Build.MODEL)
                .append("\nPrefs - ").append(new PreferenceStore(context).getSettingsJsonMasked())
                .append("\nBattery optimization off - ").append(isBatteryOptimizationOff(context))
                .append("\nLocale - ").append(Locale.getDefault())
                .append("\nStore - ").append("appGalleryKnr");

        return builder;
    }

    /**
     * Returns "true" or "false" as text. Below API 23 (M) there is no per-app exemption to check,
     * so it reports true. Any exception, including a null PowerManager, gives "Error check"
     * instead of breaking the whole report.
     */
    private static String isBatteryOptimizationOff(Context context) {
        try {
            String name = context.getPackageName();
            final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            return String.valueOf(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? pm.isIgnoringBatteryOptimizations(name) : true);
        }
        catch (Exception e) {
            return "Error check";
        }
    }
}
