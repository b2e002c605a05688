/*
 * Generic web channel payment. handleOrderResult turns the returned URL and response JSON into a
 * PayResult and finishes the pay; BankPay extends it to add a bank code.
 */
package cn.m4399.recharge.pay.channel;

import androidx.fragment.app.FragmentActivity;

import cn.m4399.recharge.a.d.flow.PayFlow;
import cn.m4399.recharge.control.payimpl.webpay.WebPayImpl;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.util.StringUtils;

import org.json.JSONObject;

public class ChannelPay extends WebPayImpl {

    ChannelPay(FragmentActivity activity, int id) {
        super(activity, id);
    }

    public static class Factory implements PayFlowFactory {
        @Override
        public PayFlow create(FragmentActivity activity, int id) {
            return new ChannelPay(activity, id);
        }
    }

    @Override
    protected void handleOrderResult(String url, JSONObject res) {
        String message;
        int code;
        boolean hasResultMessage = StringUtils.contains(url, "msg=");

        // Here a missing response counts as failure 7001 with the default message, unlike
        // CardPay's 3002.
        if (null == res) {
            code = 7001;
            message = getResultMessage(code);
        } else if (res.optString("stat").equals("success")
                && res.optString("order_stat").equals("1")
                && !hasResultMessage) {
            code = 9000;
            message = getResultMessage(code);
        } else if (hasResultMessage) {
            code = 7001;
            if (res.has("msg") && !res.isNull("msg")) {
                // 有msg，直接返回msg字段
                message = res.optString("msg");
            } else {
                // 没有msg，使用默认提示
                message = getResultMessage(code);
            }
        } else {
            // A response without success and without msg= gives code 0 and no message.
            code = 0;
            message = "";
        }

        PayResult result = new PayResult(mId, code, message, orderId, null);
        // The second flag is always false, and the third is true only for 9000.
        finishPay(result, false, (code == 9000));
    }
}
