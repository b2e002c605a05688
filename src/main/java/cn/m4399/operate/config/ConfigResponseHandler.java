/*
 * Receives the asynchronous reply to the online config request and sends it back to the
 * OnlineConfigLoader that started it. A JSON body whose "code" field is the string "100" goes to
 * handleConfigResult. Any other success body, and both failure callbacks, go to
 * deliverCachedConfig with the preload flag fixed at construction, so the owner can decide whether
 * a cached copy may be used.
 */
package cn.m4399.operate.config;

import com.loopj.android.http.JsonHttpResponseHandler;
import cn.m4399.recharge.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

class ConfigResponseHandler extends JsonHttpResponseHandler {

    final OnlineConfigLoader owner;
    final boolean preload;

    ConfigResponseHandler(OnlineConfigLoader owner, boolean preload) {
        this.owner = owner;
        this.preload = preload;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          JSONObject obj) {
        super.onSuccess(statusCode, headers, obj);
        Logger.log("onSuccess: [ statusCode=" + statusCode + ", response=" + obj + "]");
        // optString gives an empty string when "code" is missing, so such a body fails the equals
        // check and is handled like a failure; the null check keeps a null body away from the
        // owner.
        if (obj != null && obj.optString("code").equals("100")) {
            owner.handleConfigResult(obj);
        } else {
            owner.deliverCachedConfig(preload);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable e, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, e, errorResponse);
        Logger.log("onFailure: [ statusCode=" + statusCode + ", errorResponse=" + errorResponse + "]");
        owner.deliverCachedConfig(preload);
    }

    /**
     * This second failure overload takes the body as raw text and falls back the same way as the
     * JSON one.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        Logger.log("onFailure: [ statusCode=" + statusCode + ", responseString=" + responseString + "]");
        owner.deliverCachedConfig(preload);
    }
}
