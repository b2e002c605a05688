/*
 * Response handler for the request WebPayImpl.notifyOnlineCapture sends to the captured URL. A
 * JSON body goes to the subclass's handleOrderResult together with that URL, and both failure
 * callbacks report a 3003 network error.
 */
package cn.m4399.recharge.control.payimpl.webpay;

import com.loopj.android.http.JsonHttpResponseHandler;
import cn.m4399.recharge.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

class OnlineNotifyHandler extends JsonHttpResponseHandler {
    final WebPayImpl webPay;
    /**
     * Kept because handleOrderResult reads the URL itself; NormalPayWebImpl treats a "msg=" in it
     * as failure.
     */
    final String url;

    OnlineNotifyHandler(WebPayImpl webPay, String url) {
        this.webPay = webPay;
        this.url = url;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                        JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        Logger.debug("onOnlineCaptureAcDisplayUrl, onSuccess: "
                + "[ statusCode=" + statusCode + ", response=" + response + "]");
        webPay.handleOrderResult(url, response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                          JSONObject errorResponse) {
        // The JSON-error and string-error overloads are handled alike, so a non-JSON body such as
        // an HTML error page also ends in notifyNetworkError.
        super.onFailure(statusCode, headers, throwable, errorResponse);

        Logger.debug("onOnlineCaptureAcDisplayUrl, onFailure: "
                                 + "[ statusCode=" + statusCode +
                                 ", errorResponse=" + errorResponse + "]");
        webPay.notifyNetworkError();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                      String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);

        Logger.debug("onOnlineCaptureAcDisplayUrl, onFailure: "
                                 + "[ statusCode=" + statusCode +
                                 ", responseString=" + responseString + "]");
        webPay.notifyNetworkError();
    }
}
