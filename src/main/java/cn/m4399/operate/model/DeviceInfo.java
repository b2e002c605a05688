/*
 * Collects device facts once in init(Context) and keeps them for the getters, while model, display
 * build and OS release are read from Build on each call. Fields stay null or 0 until init runs,
 * and only networkType can be changed afterwards.
 */
package cn.m4399.operate.model;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import cn.m4399.recharge.util.common.DeviceUtils;

/** The device facts sent with every server call. */
public class DeviceInfo {
    private String id;
    private int width;
    private int height;
    private String imsi;
    private String phone;
    private String udid;
    private String networkType;

    public void init(Context context) {
        id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Width and height are the current display metrics in pixels, so they follow the
        // orientation at the time init runs.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        imsi = DeviceUtils.getSubscriberId(context);
        phone = DeviceUtils.getPhoneNumber(context);
        try {
            // This call can throw, for example a SecurityException without the phone-state
            // permission; the catch leaves udid null instead of failing init.
            udid = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (RuntimeException e) {
            udid = null;
        }
        networkType = DeviceUtils.getNetworkType(context);
    }

    public static String getPlatformType() {
        return "android";
    }

    public String getId() {
        return id;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getModelVersion() {
        return Build.DISPLAY;
    }

    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getImsi() {
        return imsi;
    }

    public String getPhone() {
        return phone;
    }

    /** The IMEI; null when the device does not give it. */
    public String getUdid() {
        return udid;
    }

    public String getNetworkType() {
        return networkType;
    }

    /**
     * Lets a later network change overwrite the value taken at init.
     */
    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    @Override
    public String toString() {
        // Includes every collected field, but leaves out getModelVersion.
        return "DeviceInfo[" + id + ", " + width + "*" + height + ", " + getModel() + ", " + getSystemVersion()
                + ", " + imsi + ", " + phone + ", " + udid + ", " + networkType + "]";
    }
}
