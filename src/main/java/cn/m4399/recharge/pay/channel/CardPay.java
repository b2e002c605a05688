/*
 * Prepaid card payment over the web flow. bindOrder copies the card serial and password from a
 * CardOrder, and checkChannel validates them against per-channel length rules. buildRequest sends
 * them as kastr and kapwd, and handleOrderResult maps the returned URL and JSON to a result code
 * before finishing the pay. Any amount is accepted through AlwaysAmountChecker.
 */
package cn.m4399.recharge.pay.channel;

import androidx.fragment.app.FragmentActivity;

import cn.m4399.recharge.a.d.flow.PayFlow;
import cn.m4399.recharge.control.payimpl.webpay.WebPayImpl;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.order.CardOrder;
import cn.m4399.recharge.model.order.Order2;
import cn.m4399.recharge.pay.validate.AlwaysAmountChecker;
import com.loopj.android.http.RequestParams;
import cn.m4399.recharge.ui.widget.ToastUtil;
import cn.m4399.recharge.util.ResUtils;
import cn.m4399.recharge.util.StringUtils;

import org.json.JSONObject;

public class CardPay extends WebPayImpl {
    // {channel id, serial length, password length}
    private static final int[][] cardRules = {
            {72, 16, 16},
            {73, 17, 18},
            {74, 15, 19},
            {75, 19, 18},
            {222, 16, 16}
    };
    private String serial;
    private String password;

    private CardPay(FragmentActivity activity, int id) {
        super(activity, id);
        amountChecker = new AlwaysAmountChecker();
    }

    public static class Factory implements PayFlowFactory {
        @Override
        public PayFlow create(FragmentActivity activity, int id) {
            return new CardPay(activity, id);
        }
    }

    @Override
    public void decorateResult(PayResult result) {
        // Only codes 9001 and 7001 get card-specific tips; every result is then passed to the base
        // decorateResult.
        if (result.getCode() == 9001) {
            result.setTips(ResUtils.getString("m4399_rec_card_delay_tips"));
        } else if (result.getCode() == 7001) {
            result.setTips(ResUtils.getString("m4399_rec_card_error_tips"));
        }
        super.decorateResult(result);
    }

    @Override
    protected boolean checkChannel() {
        super.checkChannel();
        // An empty serial or password fails the check with a toast before any length rule is
        // looked at.
        if (StringUtils.isEmpty(serial) || StringUtils.isEmpty(password)) {
            ToastUtil.showMessage(activity,
                    ResUtils.getString("m4399_rec_empty_serial_passwd"), 2000);

            return false;
        }

        // 校验帐号密码
        for (int[] card : cardRules) {
            if (card[0] == mId) {
                int serialLength = card[1];
                int passwordLength = card[2];

                // Example: channel 73 needs a 17-character serial and an 18-character password, so
                // a 16-character serial fails here. The toast shows the channel title and both
                // expected lengths.
                if (serialLength != serial.length()) {
                    String message = String.format(
                            ResUtils.getString("m4399_rec_error_serial"),
                            config.payType.title, serialLength, passwordLength);
                    ToastUtil.showMessage(activity, message, 2000);
                    return false;
                }

                if (passwordLength != password.length()) {
                    String message = String.format(
                            ResUtils.getString("m4399_rec_error_psword"),
                            config.payType.title, serialLength, passwordLength);
                    ToastUtil.showMessage(activity, message, 2000);
                    return false;
                }

                break;
            }
        }

        return true;
    }

    @Override
    protected RequestParams buildRequest(String payType) {
        RequestParams params = super.buildRequest(payType);

        params.put("kastr", serial);
        params.put("kapwd", password);
        return params;
    }

    @Override
    protected void bindOrder(Order2 order) {
        super.bindOrder(order);
        // The order must be a CardOrder; any other type throws ClassCastException here.
        CardOrder card = (CardOrder) order;
        serial = card.getSerial();
        password = card.getPassword();
    }

    @Override
    protected void handleOrderResult(String url, JSONObject res) {
        // Whether msg= is in the URL decides the branch: success requires it to be absent; with it
        // present, card-99 gives 9001 and anything else gives 7001.
        boolean hasResultMessage = StringUtils.contains(url, "msg=");
        String message = "";
        int code = 0;

        // No response gives 3002 with an empty message.
        if (null == res) {
            code = 3002;
        } else if (res.optString("stat").equals("success")
                && res.optString("order_stat").equals("1")
                && !hasResultMessage) {
            message = getResultMessage(9000);
            code = 9000;
        } else if (hasResultMessage && StringUtils.contains(url, "card-99")) {
            code = 9001;
            message = getResultMessage(code);
        } else if (hasResultMessage) {
            if (res.has("msg") && !res.isNull("msg")) {
                // 有msg，直接返回msg字段
                message = res.optString("msg");
            } else {
                // 没有msg，使用默认提示
                message = getResultMessage(7001);
            }

            code = 7001;
        }

        // A response that is neither success nor carries msg= falls through with code 0 and an
        // empty message.
        PayResult result = new PayResult(mId, code, message, orderId, null);
        // Success, and 7001 on channel 222, finish with flags false and true; every other code,
        // including 9001, 3002 and 0, finishes with true and false.
        if (code == 9000) {
            finishPay(result, false, true);
        } else if (code == 7001 && mId == 222) {
            finishPay(result, false, true);
        } else {
            finishPay(result, true, false);
        }
    }
}
