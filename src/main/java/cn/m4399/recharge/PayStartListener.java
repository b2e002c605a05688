/*
 * Links the pay config load to the pay page. It keeps the activity and the pay type from when the
 * load starts and uses them when the config answer arrives.
 */
package cn.m4399.recharge;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

import cn.m4399.recharge.config.RechargeConfig;
import cn.m4399.recharge.ui.RechargeActivity;

/**
 * Opens the pay page once the pay config is there; a config error goes to the game.
 */
class PayStartListener implements RechargeConfig.ConfigListener {
    final Activity activity;
    final int payType;

    PayStartListener(Activity activity, int payType) {
        this.activity = activity;
        this.payType = payType;
    }

    @Override
    public void onConfigLoaded(JSONObject channels) {
        // The config is stored before the page starts, so the page can read it from
        // RechargeConfig.
        RechargeConfig.getInstance().setConfig(channels);
        activity.startActivity(new Intent(activity, RechargeActivity.class)
                .putExtra(RechargeActivity.EXTRA_PAY_TYPE, payType));
    }

    @Override
    public void onConfigError(int code, String msg) {
        // No order exists yet, hence the null.
        PayReporter.getInstance().report(false, code, msg, null);
    }
}
