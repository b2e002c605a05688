/*
 * Handles Alipay result messages on the handler's looper. The raw string is parsed by the
 * processor and then mapped to cancel, success or failure.
 */
package cn.m4399.recharge.pay.channel;

import android.os.Handler;
import android.os.Message;

import cn.m4399.recharge.model.PayResult;

class PayResultHandler implements Handler.Callback {
    final AlipayProcessor processor;

    PayResultHandler(AlipayProcessor processor) {
        this.processor = processor;
    }

    private void handleResult(String rawResult) {
        PayResult result = processor.parseResult(rawResult);

        // 6001 cancels the order before finishing with the user-cancelled result, 9000 finishes as
        // success, and every other code finishes as failure carrying the parsed message.
        if (result.getCode() == 6001) {
            processor.cancelOrder();
            processor.finishPay(PayResult.USER_CANCELED, false, false);
        } else if (result.getCode() == 9000) {
            processor.finishPay(result, false, true);
        } else {
            processor.finishPay(result, true, false);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                handleResult((String) msg.obj);
                break;
            }
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
