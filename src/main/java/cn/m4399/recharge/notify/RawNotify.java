package cn.m4399.recharge.notify;

import cn.m4399.recharge.thirdparty.http.HttpParams2;

import org.json.JSONObject;

/**
 * Order request for channels that read the raw JSON reply themselves; the reply is handed on
 * unchanged.
 */
public class RawNotify extends NotifyRequest<JSONObject> {
    public RawNotify(HttpParams2 params) {
        super(notifyUrl(), params);
    }

    @Override
    public JSONObject parseResponse(JSONObject complexData) {
        return complexData;
    }

    /**
     * Nothing is done on completion; the order callback handles the outcome.
     */
    @Override
    public void onComplete(boolean netState, int errorCode) {
    }
}
