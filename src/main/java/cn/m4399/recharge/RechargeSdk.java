package cn.m4399.recharge;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import cn.m4399.recharge.config.RechargeConfig;
import cn.m4399.recharge.config.SdkEnvironment;
import cn.m4399.recharge.model.PayCurrency;
import cn.m4399.recharge.model.order.Order2;

/**
 * The recharge SDK's entry: the game's settings and the start of a payment.
 */
public class RechargeSdk {

    /**
     * Hears the result of each payment.
     */
    public interface RechargeListener {
        void onRechargeFinished(boolean success, int code, String msg, RechargeOrder order);
    }

    /**
     * The game's settings.
     */
    public static class Settings {
        private final String gameUnion;
        private final String gameName;
        private final String gameKey;
        private boolean rangeLimited;
        private boolean showExtra;
        private PayCurrency currency;
        private int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

        public Settings(String gameUnion, String gameName, String gameKey, PayCurrency currency) {
            this.gameUnion = gameUnion;
            this.gameName = gameName;
            this.gameKey = gameKey;
            this.currency = currency;
        }

        /**
         * true: any amount inside the pay type's range may be typed; false: only the listed amounts.
         */
        public Settings setRangeLimited(boolean rangeLimited) {
            this.rangeLimited = rangeLimited;
            return this;
        }

        /**
         * true: a subject gains the game currency bought beyond the order's own amount.
         */
        public Settings setShowExtra(boolean showExtra) {
            this.showExtra = showExtra;
            return this;
        }

        /**
         * One of ActivityInfo.SCREEN_ORIENTATION_*.
         */
        public Settings setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public String getGameUnion() {
            return gameUnion;
        }

        public String getGameName() {
            return gameName;
        }

        public String getGameKey() {
            return gameKey;
        }

        public boolean isRangeLimited() {
            return rangeLimited;
        }

        public boolean isShowExtra() {
            return showExtra;
        }

        public PayCurrency getCurrency() {
            return currency;
        }

        public int getOrientation() {
            return orientation;
        }
    }

    private static Settings settings;

    public static Settings getSettings() {
        return settings;
    }

    /**
     * Starts a payment: sets the SDK up, loads the pay config (the stored one when loading fails),
     * then opens the pay page for payType. A config error goes to the listener instead.
     */
    public static void pay(Activity activity, Settings gameSettings, Order2 order, int payType,
                           RechargeListener listener) {
        settings = gameSettings;
        Order2.setOrder(order);
        PayReporter.getInstance().setListener(listener);

        SdkEnvironment.getInstance().init(activity);
        SdkEnvironment.getInstance().setDeviceInfo(deviceInfo());
        RechargeConfig.getInstance().preload(activity, false, new PayStartListener(activity, payType));
    }

    private static String deviceInfo() {
        try {
            return new JSONObject().put("MODEL", Build.MODEL).put("SDK_VERSION", Build.VERSION.SDK_INT)
                    .put("RELEASE", Build.VERSION.RELEASE).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
