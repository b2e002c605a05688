/*
 * Shared web pay flow. requestOrder asks the server for an order through UrlNotify, and
 * OrderQueryCallback saves the order id and opens a FtnnPayWebDialog. WebPayCallback reacts when
 * the dialog captures a result URL. The online path fetches that URL and hands the JSON to the
 * subclass's handleOrderResult. The offline path sends a notify signed with orderId and the user
 * id, and handleSignResponse grades the reply. Network failures on either path report code 3003.
 */
package cn.m4399.recharge.control.payimpl.webpay;

import androidx.fragment.app.FragmentActivity;

import cn.m4399.recharge.control.strategy.sign.SignUtils;
import cn.m4399.recharge.pay.validate.RangeAmountChecker;
import cn.m4399.recharge.a.d.flow.PayFlow;
import cn.m4399.recharge.notify.UrlNotify;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.callback.FragmentRouter;
import cn.m4399.recharge.model.callback.WebPayListener;
import cn.m4399.recharge.model.order.Order2;
import cn.m4399.recharge.config.PayCodes;
import cn.m4399.recharge.config.PayRequester;
import cn.m4399.recharge.ui.widget.FtnnPayWebDialog;
import cn.m4399.recharge.util.Logger;
import cn.m4399.recharge.util.ResUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * WEB 网页形式充值的基类。
 */
abstract public class WebPayImpl extends PayFlow {

    /**
     * One listener per flow, reused by every dialog openPayPage shows.
     */
    WebPayListener payCallback = new WebPayCallback(this);

    public WebPayImpl(FragmentActivity activity, int payId) {
        super(activity, payId);
        amountChecker = new RangeAmountChecker();
    }

    final void notifyOfflineCapture(final String displayUrl) {
        Logger.debug("WebPayImpl, onConsoleCaptureAcDisplayUrl: " + displayUrl);

        String api = "http://m.gamepay.example/pay/sdk_pay_notify.php?ac=offcall&sign=";
        // The sign covers orderId, a "|" and the current order's uid; displayUrl is only logged.
        String sign = SignUtils.nativeEncode(new String[]{orderId, "|",
                                                          Order2.getOrder().getUid()});
        AsyncHttpClient client = new AsyncHttpClient();
        // The sign is URL-encoded because it is appended as a query value; the reply goes to
        // OfflineNotifyHandler.
        client.get(api + urlEncode(sign), new OfflineNotifyHandler(this));
    }

    final void notifyOnlineCapture(final String displayUrl) {
        Logger.debug("WebPayImpl, onOnlineCaptureAcDisplayUrl: " + displayUrl);

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(displayUrl, new OnlineNotifyHandler(this, displayUrl));
    }

    private String urlEncode(String src) {
        try {
            // On UnsupportedEncodingException the error is logged and the unencoded input is
            // returned.
            src = URLEncoder.encode(src, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.error(e.getMessage());
        }
        return src;
    }

    protected abstract void handleOrderResult(String displayUrl, JSONObject response);

    final void handleSignResponse(JSONObject response) {
        // 检查返回结果
        int msgCode;
        if (null == response) {
            // 无返回数据
            msgCode = 7001;
        } else if (response.isNull("stat")
                || !"success".equals(response.optString("stat"))) {
            // 充值失败
            msgCode = 5004;
        } else {
            // 检查签名
            if (!response.isNull("sign")) {
                String sign = response.optString("sign"); //返回结果进行签名验证
                sign = SignUtils.nativeDecode(sign);
                // The pipe is escaped because split takes a regex. Worked cases: "a|b|1" gives
                // 5003, "a|b|0" gives 5004 and "a|b" gives 5005. "a|b|" also gives 5005, because
                // split drops the trailing empty field.
                String signInfo[] = sign.split("\\|");
                if (signInfo.length == 3) {
                    Logger.debug("WebPayImpl: " + Arrays.toString(signInfo));
                    msgCode = ("1".equals(signInfo[2])) ? 5003 : 5004;
                } else {
                    msgCode = 5005;
                }
            } else {
                msgCode = 5005;
            }
        }
        // 创建结果
        PayResult result = new PayResult(mId, msgCode, getResultMessage(msgCode),
                                         orderId, null);

        // 处理结果
        if (msgCode == 5003) {
            // 5003 finishes with flags (false, true). A failure on a card pay id other than 222
            // uses (true, false), and every other failure uses (false, true), the same as 5003.
            finishPay(result, false, true);
        } else if (PayCodes.cardCodes.contains(mId)
                && mId != 222) {
            finishPay(result, true, false);
        } else {// 充值失败
            finishPay(result, false, true);
        }
    }

    final void notifyNetworkError() {
        // This goes through decorateResult, not finishPay, with the generic text for 3003.
        decorateResult(new PayResult(mId, 3003, //
                        PayResult.messageFor(3003), orderId, null));
    }

    @Override
    protected void requestOrder() {
        RequestParams params = buildRequest(String.valueOf(mId));
        new PayRequester<>(activity, new UrlNotify(params),
                           new OrderQueryCallback(this))
                .start(ResUtils.getString("m4399_rec_on_processing"));
    }

    protected void openPayPage(int payId, String url) {
        FtnnPayWebDialog dialog = FtnnPayWebDialog.newInstance(PayCodes.cardCodes.contains(payId), url);
        dialog.setPayListener(payCallback);
        dialog.show(activity.getSupportFragmentManager(), "PayWebDialog");
    }

    @Override
    public boolean handleOrder(Order2 order, FragmentRouter callback) {
        // When the parent returns false, submitExtra sends the order; either way true is returned.
        if (!super.handleOrder(order, callback)) {
            submitExtra(order);
        }
        return true;
    }
}
