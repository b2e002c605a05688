/*
 * Alipay payment flow. It requests an order through a PayRequester, and on success OrderCallback
 * stores the order id and calls startPay, which builds the signed pay string and runs the payment
 * call on a new thread. That thread sends the raw result string to mHandler with what 1.
 * PayResultHandler then calls parseResult on the handler's looper and finishes the pay. Amounts
 * are checked by a RangeAmountChecker.
 */
package cn.m4399.recharge.pay.channel;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;

import cn.m4399.recharge.RechargeSdk;
import cn.m4399.recharge.a.d.flow.PayFlow;
import cn.m4399.recharge.config.PayRequester;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.callback.FragmentRouter;
import cn.m4399.recharge.model.order.Order2;
import cn.m4399.recharge.notify.RawNotify;
import cn.m4399.recharge.pay.validate.RangeAmountChecker;
import com.loopj.android.http.RequestParams;
import cn.m4399.recharge.util.ResUtils;
import cn.m4399.recharge.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class AlipayProcessor extends PayFlow {
    /**
     * Maps result status codes to string resource names. Codes not listed fall back to the generic
     * online-payment failure resource in parseResult.
     */
    private static SparseArray<String> RESULT_MESSAGES = new SparseArray<>();
    /**
     * Handler(Callback) binds to the looper of the thread that constructs this processor, so
     * results posted from the pay thread are handled there.
     */
    private Handler mHandler = new Handler(new PayResultHandler(this));

    static {
        RESULT_MESSAGES.put(9000, "m4399_rec_result_success");
        RESULT_MESSAGES.put(8000, "m4399_rec_result_inquriying_result");
        RESULT_MESSAGES.put(4000, "m4399_rec_result_system_abnormal");
        RESULT_MESSAGES.put(4001, "m4399_rec_result_error_data");
        RESULT_MESSAGES.put(6001, "m4399_rec_result_user_canclled");
    }

    private AlipayProcessor(FragmentActivity activity, int id) {
        super(activity, id);
        amountChecker = new RangeAmountChecker();
    }

    public static class Factory implements PayFlowFactory {
        @Override
        public PayFlow create(FragmentActivity activity, int id) {
            return new AlipayProcessor(activity, id);
        }
    }

    @Override
    public boolean handleOrder(Order2 order, FragmentRouter callback) {
        // submitExtra runs only when the base handleOrder returns false, and this method reports
        // true either way.
        if (!super.handleOrder(order, callback)) {
            submitExtra(order);
        }

        return true;
    }

    final PayResult parseResult(String rawResult) {
        // resultStatus=\{4000\}
        int code = StringUtils.toInt(StringUtils.findBetween(rawResult, "resultStatus=\\{", "\\}"), 7020);
        // memo=\{xxx\}
        String memo = StringUtils.findBetween(rawResult, "\\};memo=\\{", "\\}");

        // A non-empty memo wins. Otherwise the mapped resource is used: for example, 6001 gives
        // the user-cancelled string, and an unmapped 1234 gives the generic failure string.
        final String failReason =
                StringUtils.isEmpty(memo) ? ResUtils.getString(RESULT_MESSAGES.get(code, "m4399_rec_result_failed_pay_online"))
                        : memo;
        return new PayResult(mId, code, failReason, orderId, null);
    }

    final void startPay(JSONObject data) {
        final String payUrl = buildPayParams(data);
        Runnable payRunnable = new PayRunnable(payUrl);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private String buildPayParams(JSONObject data) {
        String params = data.optString("params");
        String sign = data.optString("sign");
        try {
            sign = URLEncoder.encode(sign, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Example: params a=1 and sign s give a=1&sign="s"&sign_type="RSA"; only the sign part is
        // URL-encoded.
        return params + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
    }

    @Override
    protected void requestOrder() {
        RequestParams params = buildRequest(String.valueOf(mId));

        PayRequester<JSONObject> requester = new PayRequester<>(activity,
                new RawNotify(params), new OrderCallback(this));
        requester.start(ResUtils.getString("m4399_rec_on_processing"));
    }

    @Override
    protected RequestParams buildRequest(String payType) {
        RequestParams params = super.buildRequest(payType);

        params.put("body", RechargeSdk.getSettings().getGameName());
        return params;
    }

    private class PayRunnable implements Runnable {
        private String payInfo;

        PayRunnable(String payInfo) {
            this.payInfo = payInfo;
        }

        @Override
        public void run() {
            // 构造支付对象
            com.alipay.sdk.app.b alipay = new com.alipay.sdk.app.b(activity);
            // 调用支付接口，获取支付结果
            String result = alipay.b(payInfo, true);

            // What 1 is the only code PayResultHandler acts on. sendToTarget queues the result
            // back onto mHandler's looper.
            Message msg = mHandler.obtainMessage(1);
            msg.obj = result;
            msg.sendToTarget();
        }
    }
}
