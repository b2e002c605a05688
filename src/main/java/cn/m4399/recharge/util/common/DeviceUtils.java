/*
 * Reads network and SIM facts from the connectivity and telephony services. Each method gives ""
 * instead of null when the value is absent, and the telephony reads also give "" when the call
 * throws.
 */
package cn.m4399.recharge.util.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** Network and SIM facts. Values the device does not give (or forbids) are "". */
public class DeviceUtils {

    /** The active network's type name (e.g. "WIFI", "MOBILE"), "" when offline. */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both lead to "".
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "" : nonNull(info.getTypeName());
    }

    public static String getPhoneNumber(Context context) {
        try {
            // A missing permission throws SecurityException, a RuntimeException, which is caught
            // here; so is a failure on a null service.
            return nonNull(telephony(context).getLine1Number());
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getSubscriberId(Context context) {
        try {
            return nonNull(telephony(context).getSubscriberId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * Protected so that subclasses such as DeviceInfo can read other telephony values; it can
     * return null.
     */
    protected static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
