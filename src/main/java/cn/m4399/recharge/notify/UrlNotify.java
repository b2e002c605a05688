/*
 * Notification sent to the shared notify URL that yields the "url" field of the response as a
 * string.
 */
package cn.m4399.recharge.notify;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * <p>
 * 通知服务器，并返回响应中的地址。
 * </p>
 */
public class UrlNotify extends NotifyRequest<String> {
    public UrlNotify(RequestParams params) {
        super(notifyUrl(), params);
    }

    @Override
    public String parseResponse(JSONObject complexData) {
        // Null data gives null; optString gives an empty string when the key is absent.
        return (null != complexData) ? complexData.optString("url") : null;
    }

    @Override
    public void onComplete(boolean netState, int errorCode) {

    }
}
