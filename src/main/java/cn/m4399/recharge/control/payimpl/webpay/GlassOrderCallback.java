/*
 * Handles the order reply for GlassPayImpl. On success it stores the returned order id, saves it
 * and opens the returned url. Code 4002 becomes the CONSOLE_MARK_REPEAT result, and any other
 * failure shows the message.
 */
package cn.m4399.recharge.control.payimpl.webpay;

import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.config.PayRequester;

import org.json.JSONObject;

class GlassOrderCallback implements PayRequester.ResultCallback<JSONObject> {
    final GlassPayImpl glassPay;

    GlassOrderCallback(GlassPayImpl glassPay) {
        this.glassPay = glassPay;
    }

    @Override
    public void onResult(boolean success, int code, final String message, JSONObject data) {
        if (success) {
            // orderId is assigned first because saveOrder and the later pay results read it.
            glassPay.orderId = data.optString("order");
            glassPay.saveOrder();
            glassPay.openPayPage(glassPay.mId, data.optString("url"));
        } else {
            if (code == 4002) {
                glassPay.decorateResult(PayResult.CONSOLE_MARK_REPEAT);
            } else {
                glassPay.showOrderError(message);
            }
        }
    }
}
