/*
 * Web channel payment that adds the chosen bank to the order request. bindOrder reads the bank
 * code from the order, and buildRequest later sends it as pay_bank.
 */
package cn.m4399.recharge.pay.channel;

import androidx.fragment.app.FragmentActivity;

import cn.m4399.recharge.a.d.flow.PayFlow;
import cn.m4399.recharge.model.order.BankOrder;
import cn.m4399.recharge.model.order.Order2;
import com.loopj.android.http.RequestParams;

public class BankPay extends ChannelPay {
    private String bankCode;

    BankPay(FragmentActivity activity, int id) {
        super(activity, id);
    }

    public static class Factory implements PayFlowFactory {
        @Override
        public PayFlow create(FragmentActivity activity, int id) {
            return new BankPay(activity, id);
        }
    }

    @Override
    protected void bindOrder(Order2 order) {
        super.bindOrder(order);
        // The order must be a BankOrder; any other type throws ClassCastException here.
        BankOrder bank = (BankOrder) order;
        bankCode = bank.getBankCode();
    }

    @Override
    protected RequestParams buildRequest(String payType) {
        RequestParams params = super.buildRequest(payType);

        params.put("pay_bank", bankCode);
        return params;
    }
}
