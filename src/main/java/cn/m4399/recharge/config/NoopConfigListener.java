/*
 * Default listener for RechargeConfig that ignores both callbacks; it stays in place until preload
 * is given a non-null listener.
 */
package cn.m4399.recharge.config;

import org.json.JSONObject;

class NoopConfigListener implements RechargeConfig.ConfigListener {
    final RechargeConfig rechargeConfig;

    NoopConfigListener(RechargeConfig rechargeConfig) {
        this.rechargeConfig = rechargeConfig;
    }

    @Override
    public void onConfigLoaded(JSONObject rechargeConfig) {

    }

    @Override
    public void onConfigError(int code, String msg) {

    }
}
