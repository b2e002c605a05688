/*
 * Base for a server notification request. It pairs a target URL with request parameters, and
 * subclasses decide how the JSON response becomes a typed result and what to do when the request
 * completes.
 */
package cn.m4399.recharge.notify;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public abstract class NotifyRequest<Type> {
    // Request notify params.
    private RequestParams params;
    // Notify url.
    private String url;

    NotifyRequest(String url, RequestParams params) {
        this.url = url;
        this.params = params;
    }

    public RequestParams getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    abstract public Type parseResponse(JSONObject complexData);

    abstract public void onComplete(boolean netState, int errorCode);

    static String notifyUrl() {
        return "https://m.recharge.example/pay/sdk_pay_notify.php?ac=offapi";
    }
}
