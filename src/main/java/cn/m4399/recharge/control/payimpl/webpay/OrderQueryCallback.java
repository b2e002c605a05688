/*
 * Handles the order reply from WebPayImpl.requestOrder, where the data is the pay page URL itself:
 * the order id is cut from it and saved, and the URL is opened. Code 5006 finishes with
 * CONSOLE_MARK_REPEAT.
 */
package cn.m4399.recharge.control.payimpl.webpay;

import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.config.PayRequester;
import cn.m4399.recharge.util.StringUtils;

class OrderQueryCallback implements PayRequester.ResultCallback<String> {
    final WebPayImpl webPay;

    OrderQueryCallback(WebPayImpl webPay) {
        this.webPay = webPay;
    }

    @Override
    public void onResult(boolean success, int code, final String message, String data) {
        if (success) {
            // The text between "order=" and "&" becomes orderId, set before saveOrder and
            // openPayPage run.
            webPay.orderId = StringUtils.findBetween(data, "order=", "&");
            webPay.saveOrder();
            webPay.openPayPage(webPay.mId, data);
        } else {
            if (code == 5006) {
                webPay.finishPay(PayResult.CONSOLE_MARK_REPEAT, false, false);
            } else {
                webPay.showOrderError(message);
            }
        }
    }
}
