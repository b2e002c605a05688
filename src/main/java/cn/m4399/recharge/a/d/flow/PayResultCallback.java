/*
 * Maps an inquiry result onto finishPay and decides whether the order is recorded or its pay state
 * updated.
 */
package cn.m4399.recharge.a.d.flow;

import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.callback.ResultListener;

class PayResultCallback implements ResultListener {
    final PayFlow payFlow;

    PayResultCallback(PayFlow payFlow) {
        this.payFlow = payFlow;
    }

    @Override
    public void onPayResult(PayResult result) {
        // Codes 5003 and 9000 update the pay state; any other code that is not a cancel records
        // the order through backToPay.
        final int code = result.getCode();

        // The stored order is removed first, and USER_CANCELED is finished instead of the received
        // result.
        if (code == 6001) { // USER canceled way
            payFlow.cancelOrder();
            payFlow.finishPay(PayResult.USER_CANCELED, false, false);
        } else if (code == 5003 || code == 9000) {
            // payed is true here, so finishPay sets the stored state to 1.
            payFlow.finishPay(result, false, true);
        } else {
            // Query: failed
            payFlow.finishPay(result, true, false);
        }
    }
}
