/*
 * Response handler for the offline notify request sent by WebPayImpl.notifyOfflineCapture. A JSON
 * body goes to handleSignResponse, which checks stat and the decoded sign. Both failure callbacks
 * end in notifyNetworkError with code 3003.
 */
package cn.m4399.recharge.control.payimpl.webpay;

import com.loopj.android.http.JsonHttpResponseHandler;
import cn.m4399.recharge.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

class OfflineNotifyHandler extends JsonHttpResponseHandler {
    final WebPayImpl webPay;

    OfflineNotifyHandler(WebPayImpl webPay) {
        this.webPay = webPay;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                        JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        Logger.debug("onConsoleCaptureAcDisplayUrl, onSuccess: "
                + "[ statusCode=" + statusCode + ", response=" + response + "]");

        // A null response is passed on as well, and handleSignResponse maps it to 7001.
        webPay.handleSignResponse(response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable, JSONObject errorResponse) {
        // The library calls this overload when the error body parsed as JSON and the one below
        // when it did not. Both are treated as a network error.
        super.onFailure(statusCode, headers, throwable, errorResponse);

        Logger.debug("onConsoleCaptureAcDisplayUrl, onFailure: "
                                 + "[ statusCode=" + statusCode +
                                 ", errorResponse=" + errorResponse + "]");
        webPay.notifyNetworkError();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                      String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);

        Logger.debug("onConsoleCaptureAcDisplayUrl, onFailure: "
                                 + "[ statusCode=" + statusCode +
                                 ", responseString=" + responseString + "]");
        webPay.notifyNetworkError();
    }
}
