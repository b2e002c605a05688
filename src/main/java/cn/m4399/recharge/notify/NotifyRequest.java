package cn.m4399.recharge.notify;

import cn.m4399.recharge.thirdparty.http.HttpParams2;

import org.json.JSONObject;

/**
 * Base for a request to the notify endpoint; Type is what parseResponse turns the JSON reply into.
 */
public abstract class NotifyRequest<Type> {
    // Request notify params.
    private HttpParams2 params;
    // Notify url.
    private String url;

    /**
     * Package-private, so only classes in this package can subclass it. URL and params are fixed
     * from here on.
     */
    NotifyRequest(String url, HttpParams2 params) {
        this.url = url;
        this.params = params;
    }

    public HttpParams2 getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    abstract public Type parseResponse(JSONObject complexData);

    abstract public void onComplete(boolean netState, int errorCode);

    /**
     * Every subclass shown here posts to this one endpoint.
     */
    static String notifyUrl() {
        return "https://m.recharge.example/pay/sdk_pay_notify.php?ac=offapi";
    }
}
