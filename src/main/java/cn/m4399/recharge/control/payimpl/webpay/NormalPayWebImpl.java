/*
 * Web pay flow that shows pages in a NormalPayWebDialog and, once a result URL is captured, turns
 * the JSON fetched from it into a final PayResult.
 */
package cn.m4399.recharge.control.payimpl.webpay;

import androidx.fragment.app.FragmentActivity;

import cn.m4399.recharge.a.d.flow.PayFlow;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.util.Logger;
import cn.m4399.recharge.util.StringUtils;

import org.json.JSONObject;

public class NormalPayWebImpl extends WebPayImpl {

    NormalPayWebImpl(FragmentActivity activity, int payId) {
        super(activity, payId);
    }

    @Override
    protected void handleOrderResult(String url, JSONObject response) {
        // The captured URL decides failure: a "msg=" in it sends a non-null response to the
        // failure branch even when stat is success and order_stat is 1. A non-null response
        // without "msg=" that is not a success reports nothing.
        boolean hasMsg = StringUtils.contains(url, "msg=");
        if (null == response) {
            // 无返回数据
            String message = getResultMessage(7001);
            finishPay(new PayResult(mId, 7001,
                            message, orderId, null),
                    false, true);
        } else if (response.optString("stat").equals("success") //
                && response.optString("order_stat").equals("1") //
                && !hasMsg) {
            // 充值成功
            String message = getResultMessage(9000);
            finishPay(new PayResult(mId, 9000, message, orderId, null),
                    true, false);
        } else if (hasMsg) {
            // 充值失败
            String message = (response.has("msg") && !response.isNull("msg")) //
                    ? response.optString("msg")
                    : getResultMessage(7001);
            // The server's msg is used when present and not JSON null; otherwise the default text
            // for 7001.
            finishPay(new PayResult(mId, 7001, message, orderId, null),
                    false, true);
        }
    }

    @Override
    public void openPayPage(int payId, String url) {
        Logger.debug("Will open url: " + url);

        // false is passed as the first argument, where WebPayImpl passes whether the pay id is a
        // card code.
        NormalPayWebDialog dialog = NormalPayWebDialog.newInstance(false, url);
        dialog.setPayListener(payCallback);
        dialog.show(activity.getSupportFragmentManager(), "PayWebDialog");
    }

    public static class NormalPayFactory implements PayFlow.PayFlowFactory {
        @Override
        public PayFlow create(FragmentActivity activity, int payId) {
            return new NormalPayWebImpl(activity, payId);
        }
    }
}
