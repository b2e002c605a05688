/*
 * Receives the QQ wallet order response. Success stores the order id, saves the order and opens
 * the returned mqqapi URL. Code 4002 passes the repeat-order result to decorateResult, and any
 * other failure shows a generic server communication error instead of the server's message.
 */
package cn.m4399.recharge.pay.channel;

import cn.m4399.recharge.config.PayRequester;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.util.ResUtils;

import org.json.JSONObject;

class QqOrderCallback implements PayRequester.ResultCallback<JSONObject> {
    final QqPay qqPay;

    QqOrderCallback(QqPay qqPay) {
        this.qqPay = qqPay;
    }

    @Override
    public void onResult(boolean succeed, int code, String errorMessage,
            JSONObject data) {
        if (succeed)  {
            qqPay.orderId = data.optString("order");
            qqPay.saveOrder();
            qqPay.startQqScheme(data);
        } else if (code == 4002) {
            qqPay.decorateResult(PayResult.CONSOLE_MARK_REPEAT);
        } else {
            String err = ResUtils.getString("m4399_rec_result_server_communication_error");
            qqPay.showOrderError(err);
        }
    }
}
