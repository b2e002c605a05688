/*
 * Receives the Alipay order response. Success stores the order id from the order field, saves the
 * order and starts payment; code 5006 finishes with the repeat-order result; any other failure
 * shows the error message.
 */
package cn.m4399.recharge.pay.channel;

import cn.m4399.recharge.config.PayRequester;
import cn.m4399.recharge.model.PayResult;

import org.json.JSONObject;

class OrderCallback implements PayRequester.ResultCallback<JSONObject> {
    final AlipayProcessor processor;

    OrderCallback(AlipayProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void onResult(boolean succeed, int code, String errorMessage,
            JSONObject data) {

        if (succeed) {
            // orderId is set before saveOrder and startPay, because parseResult later copies it
            // into the PayResult.
            processor.orderId = data.optString("order");
            processor.saveOrder();
            processor.startPay(data);
        } else if (code == 5006) {
            processor.finishPay(PayResult.CONSOLE_MARK_REPEAT, false, false);
        } else {
            processor.showOrderError(errorMessage);
        }
    }
}
