/*
 * Runs one remote fetch of the recharge configuration on behalf of RechargeConfig. onStart shows a
 * progress dialog and stores it in the config's loadingDialog field, and onFinish dismisses it. A
 * non-null JSON body goes to applyRemoteConfig. A null body and both failure overloads fall back
 * to loadLocalConfig, so each outcome reaches the config's listener through one of those two
 * methods.
 */
package cn.m4399.recharge.config;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;

import cn.m4399.common.ProgressDialog;
import cn.m4399.recharge.util.Logger;
import cn.m4399.recharge.util.ResUtils;

import org.apache.http.Header;
import org.json.JSONObject;

class ConfigLoadCallback extends JsonHttpResponseHandler {
    final Context context;
    final RechargeConfig rechargeConfig;

    ConfigLoadCallback(RechargeConfig rechargeConfig, Context context) {
        this.rechargeConfig = rechargeConfig;
        this.context = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.debug("load rec config, onSuccess: [ statusCode=" + statusCode + ", response=" + response + "]");

        if (null != response) {
            rechargeConfig.applyRemoteConfig(response);
        } else {
            rechargeConfig.loadLocalConfig();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The null check covers a finish with no dialog stored. Clearing the field stops a later
        // onFinish from dismissing the same dialog again.
        if (rechargeConfig.loadingDialog != null) {
            rechargeConfig.loadingDialog.dismiss();
            rechargeConfig.loadingDialog = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        rechargeConfig.loadingDialog = ProgressDialog.show(context, ResUtils.getString
                ("m4399_rec_on_fetching_config"));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, e, errorResponse);
        Logger.debug("load rec config, onFailure: [ statusCode=" + statusCode + ", errorResponse=" + errorResponse + "]");
        rechargeConfig.loadLocalConfig();
    }

    /**
     * This overload is called for a body that is not JSON, and it takes the same local fallback as
     * the JSON failure overload.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        Logger.debug("load rec config, onFailure: [ statusCode=" + statusCode + ", responseString=" + responseString + "]");
        rechargeConfig.loadLocalConfig();
    }
}
