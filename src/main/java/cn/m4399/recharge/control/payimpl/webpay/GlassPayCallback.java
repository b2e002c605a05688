/*
 * Listener given to GlassPayWebDialog. A finish code becomes a PayResult carrying the SMS hint
 * text. A captured URL only calls showInquiry. Cancel reports code 9002 with the leave-page
 * message, cancels the order, then finishes.
 */
package cn.m4399.recharge.control.payimpl.webpay;

import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.callback.WebPayListener;
import cn.m4399.recharge.util.ResUtils;

class GlassPayCallback implements WebPayListener {
    final GlassPayImpl glassPay;

    GlassPayCallback(GlassPayImpl glassPay) {
        this.glassPay = glassPay;
    }

    @Override
    public void onFinish(int code, String msg) {
        PayResult result = new PayResult(glassPay.mId, code, msg,
                                         glassPay.orderId,
                                         glassPay.getHintText());
        glassPay.finishPay(result, false, true);
    }

    @Override
    public void onCaptureUrl(String displayUrl) {
        // The captured URL is ignored here; unlike WebPayCallback, no notify request is sent.
        glassPay.showInquiry();
    }

    @Override
    public void onCancel() {
        PayResult result = new PayResult(glassPay.mId,
                                         9002,
                                         ResUtils.getString("m4399_rec_result_leave_wap"),
                                         glassPay.orderId,
                                         glassPay.getHintText());
        glassPay.cancelOrder();
        glassPay.finishPay(result, false, false);
    }
}
