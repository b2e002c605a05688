/*
 * Maps the single-mark server reply onto the request's ResultCallback. A JSON body with code 100
 * reports success with the HTTP status as the code. Codes 32 and 33 report failure 5007 with the
 * server message, and both failure overloads report 5004 with the no-network text. The result
 * argument is always null, and any other code or a null body produces no callback.
 */
package cn.m4399.recharge.config;

import com.loopj.android.http.JsonHttpResponseHandler;

import cn.m4399.recharge.util.Logger;
import cn.m4399.recharge.util.ResUtils;

import org.apache.http.Header;
import org.json.JSONObject;

class SingleMarkCallback extends JsonHttpResponseHandler {
    final SingleMarkRequest request;

    SingleMarkCallback(SingleMarkRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        Logger.debug("requestImp, onSuccess: [ statusCode=" + statusCode + ", response=" + response + "]");
        if (null != response) {
            int code = response.optInt("code");
            String message = response.optString("message");
            // Example: {"code":100,"message":"ok"} with HTTP 200 gives onResult(true, 200, "ok",
            // null).
            if (100 == code) {
                request.listener.onResult(true, statusCode, message, null);
            } else if (32 == code || 33 == code) {
                request.listener.onResult(false, 5007, message, null);
            }
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, e, errorResponse);
        Logger.debug("requestImp, onFailure: [ statusCode=" + statusCode + ", errorResponse=" + errorResponse + "]");
        request.listener.onResult(false, 5004, ResUtils
                .getString("m4399_rec_result_no_network"), null);
    }

    /**
     * Covers bodies that could not be parsed as JSON, which are reported the same way as a network
     * failure.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        Logger.debug("requestImp, onFailure: [ statusCode=" + statusCode + ", responseString=" + responseString + "]");
        request.listener.onResult(false, 5004, ResUtils
                .getString("m4399_rec_result_no_network"), null);
    }
}
