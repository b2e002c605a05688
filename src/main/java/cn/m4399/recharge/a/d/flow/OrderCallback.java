/*
 * Receives the order creation response for a ChannelPayFlow and moves the flow to its next step.
 */
package cn.m4399.recharge.a.d.flow;

import cn.m4399.recharge.config.PayRequester;
import cn.m4399.recharge.model.PayResult;

import org.json.JSONObject;

class OrderCallback implements PayRequester.ResultCallback<JSONObject> {
    final ChannelPayFlow payFlow;

    OrderCallback(ChannelPayFlow payFlow) {
        this.payFlow = payFlow;
    }

    @Override
    public void onResult(boolean ok, int state, String msg, JSONObject data) {
        if (ok) {
            // save it if order is created
            payFlow.orderId = data.optString("order");
            // saveOrder reads orderId, so the assignment must come first; a response without
            // "order" stores an empty string.
            payFlow.saveOrder();

            payFlow.onOrderCreated(data);
        } else if (state == 5006) {
            // Query: replicated record
            payFlow.finishPay(PayResult.CONSOLE_MARK_REPEAT, false, false);
        } else {
            // Any other failure only shows a toast, leaving the flow where it was.
            payFlow.showOrderError(msg);
        }
    }
}
