/*
 * Turns the JSON answer of the order inquiry into InquiryFragment.onOrderState(paid, known), where
 * known means the server answered with code 100.
 */
package cn.m4399.recharge.ui.fragment.concrete.other;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The server's answer on an order: code 100 with state "1" is paid.
 */
class InquiryHandler extends JsonHttpResponseHandler {
    final InquiryFragment fragment;

    InquiryHandler(InquiryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // E.g. {"code":100,"state":"1"} gives (true, true), {"code":100,"state":"0"} gives (false,
        // true), and a missing code reads as 0 and gives (false, false).
        boolean known = response.optInt("code") == 100;
        fragment.onOrderState(known && "1".equals(response.optString("state")), known);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // An HTTP or JSON failure counts as unknown, so the fragment shows the no-network text.
        fragment.onOrderState(false, false);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        fragment.onOrderState(false, false);
    }
}
