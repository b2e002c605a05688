package cn.m4399.recharge.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.m4399.recharge.util.common.DeviceUtils;

/** Facts on this app and the SIM; the network and phone look-ups are DeviceUtils'. */
public class DeviceInfo extends DeviceUtils {

    /** This app's ApplicationInfo (sourceDir is the installed apk), null when not found. */
    public static ApplicationInfo getApplicationInfo(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The SIM operator's MCC+MNC as a number (e.g. 46000), 0 when there is none. */
    public static int getOperatorCode(Context context) {
        try {
            return StringUtils.toInt(telephony(context).getSimOperator(), 0);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
