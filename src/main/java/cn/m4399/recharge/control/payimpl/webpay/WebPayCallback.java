/*
 * Default WebPayListener of WebPayImpl: finish codes and cancellation become PayResults passed to
 * decorateResult. A captured URL picks the offline or online notify path by looking for the marker
 * "error_togame_return_null".
 */
package cn.m4399.recharge.control.payimpl.webpay;

import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.callback.WebPayListener;
import cn.m4399.recharge.util.StringUtils;

class WebPayCallback implements WebPayListener {

    final WebPayImpl webPay;

    WebPayCallback(WebPayImpl webPay) {
        this.webPay = webPay;
    }

    @Override
    public void onFinish(int code, String msg) {
        PayResult result = new PayResult(webPay.mId, code, msg,
                                         webPay.orderId, "");
        webPay.decorateResult(result);
    }

    @Override
    public void onCaptureUrl(String displayUrl) {
        if (StringUtils.contains(displayUrl, "error_togame_return_null")) {
            // 返回的 url 表示异常，由客户端补发通知
            webPay.notifyOfflineCapture(displayUrl);
        } else {
            // 直接请求返回的 url 查询充值结果
            webPay.notifyOnlineCapture(displayUrl);
        }
    }

    @Override
    public void onCancel() {
        // The cancel result is reported before cancelOrder runs, the reverse of the order in
        // GlassPayCallback.
        webPay.decorateResult(PayResult.USER_CANCELED);
        webPay.cancelOrder();
    }
}
