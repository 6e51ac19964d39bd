/*
 * Answers questions about the current network through the app-wide ConnectivityManager.
 * isConnected and isConnectedFast treat a missing active network as not connected, while
 * getNetworkType and getNetworkSubtype read it directly. isFastNetwork classifies a network type
 * and subtype pair, and isConnectedFast combines it with the connection check.
 */
package com.mitenix.smsforwarder.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.mitenix.smsforwarder.App;

public class NetworkUtils {

    /**
     * Returns null when there is no active network; callers below either check for that or assume
     * a network exists.
     */
    public static NetworkInfo getActiveNetworkInfo2() {
        return ((ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public static boolean isConnected() {
         NetworkInfo activeNetwork = getActiveNetworkInfo2();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Requires an active network: the result of getActiveNetworkInfo2 is used without a null
     * check. The same holds for getNetworkSubtype.
     */
    public static int getNetworkType() {
        return getActiveNetworkInfo2().getType();
    }

    public static int getNetworkSubtype() {
        return getActiveNetworkInfo2().getSubtype();
    }

    /**
     * Wi-Fi always counts as fast; mobile counts as fast only for the 3G-and-later subtypes listed
     * as true; every other network type is slow. Example: mobile with LTE gives true, mobile with
     * EDGE gives false, and Ethernet gives false.
     */
    public static boolean isFastNetwork(int type, int subType) {
        if (type == ConnectivityManager.TYPE_WIFI)
            return true;

        if (type == ConnectivityManager.TYPE_MOBILE) {
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return false; // ~ 50-100 kbps
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return false; // ~ 14-64 kbps
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return false; // ~ 50-100 kbps
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    return true; // ~ 400-1000 kbps
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    return true; // ~ 600-1400 kbps
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return false; // ~ 100 kbps
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    return true; // ~ 2-14 Mbps
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    return true; // ~ 700-1700 kbps
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    return true; // ~ 1-23 Mbps
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return true; // ~ 400-7000 kbps

                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return true; // ~ 1-2 Mbps
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    return true; // ~ 5 Mbps
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return true; // ~ 10-20 Mbps
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return false; // ~25 kbps
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return true; // ~ 10+ Mbps

                // Unknown or unlisted mobile subtypes are treated as slow.
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                default:
                    return false;
            }
        }

        return false;
    }

    /**
     * Short-circuit order matters: the null check runs first so isConnected and isFastNetwork are
     * only reached with an active network.
     */
    public static boolean isConnectedFast() {
        NetworkInfo info = getActiveNetworkInfo2();
        return info != null && info.isConnected() && isFastNetwork(info.getType(), info.getSubtype());
    }
}
