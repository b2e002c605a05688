package cn.m4399.recharge.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the user paid before: whether a result was had, the last successful pay type and the
 * number of successful payments.
 */
public class PayHistory {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("rec_pay_history", Context.MODE_PRIVATE);
    }

    public static void setFlag(boolean flag) {
        prefs.edit().putBoolean("flag", flag).apply();
    }

    public static void setType(int payType) {
        prefs.edit().putInt("type", payType).apply();
    }

    public static void incrementTimes() {
        prefs.edit().putInt("times", getTimes() + 1).apply();
    }

    public static int getTimes() {
        return prefs.getInt("times", 0);
    }

    public static int getType() {
        return prefs.getInt("type", PayCodes.defaultCode);
    }
}
