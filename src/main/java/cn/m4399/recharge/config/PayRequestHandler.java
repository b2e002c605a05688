/*
 * Turns the reply to an order request into a single callback call. First onComplete is called on
 * the request. Then the callback gets the ok flag, the code, a message and, only for code 100, the
 * parsed reply. Both failure overloads fold into code 3002 with that code's standard message.
 * onFinish closes the requester's progress dialog whichever way the request ended.
 */
package cn.m4399.recharge.config;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.util.Logger;

/**
 * Reply to an order request: code 100 is an order, any other code a refusal, and no reply a
 * network error (3002).
 */
class PayRequestHandler<Type> extends JsonHttpResponseHandler {
    /**
     * The requester whose request, callback and progress dialog this handler uses; onFinish writes
     * its progress field back to null.
     */
    final PayRequester<Type> requester;

    PayRequestHandler(PayRequester<Type> requester) {
        this.requester = requester;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Logger.debug("order request, onSuccess: [ statusCode=" + statusCode + ", response=" + response + "]");
        // A reply with no numeric code reads as 0 here, so it counts as a refusal, not an order.
        int code = response.optInt("code");
        boolean ok = code == 100;
        // onComplete is told true for any reply the server sent, refusals included; it gets false
        // only from networkError.
        requester.request.onComplete(true, code);
        requester.callback.onResult(ok, code, response.optString("message"),
                ok ? requester.request.parseResponse(response) : null);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        Logger.debug("order request, onFailure: [ statusCode=" + statusCode + ", errorResponse=" + errorResponse + "]");
        networkError();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Logger.debug("order request, onFailure: [ statusCode=" + statusCode + ", responseString=" + responseString + "]");
        networkError();
    }

    /**
     * Shared by both failure overloads so that each reports the same code and message.
     */
    private void networkError() {
        requester.request.onComplete(false, 3002);
        requester.callback.onResult(false, 3002, PayResult.messageFor(3002), null);
    }

    @Override
    public void onFinish() {
        // The null check and the reset mean the dialog is dismissed at most once; start sets
        // progress before it posts.
        if (requester.progress != null) {
            requester.progress.dismiss();
            requester.progress = null;
        }
    }
}
