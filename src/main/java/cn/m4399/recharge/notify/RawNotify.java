/*
 * Notification sent to the shared notify URL. Its parsed result is the response JSON itself,
 * unchanged, and completion is ignored.
 */
package cn.m4399.recharge.notify;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class RawNotify extends NotifyRequest<JSONObject> {
    public RawNotify(RequestParams params) {
        super(notifyUrl(), params);
    }

    @Override
    public JSONObject parseResponse(JSONObject complexData) {
        return complexData;
    }

    @Override
    public void onComplete(boolean netState, int errorCode) {
    }
}
