/*
 * Builds a pay flow for a pay type id from a static factory table. createFlow passes the activity
 * and the same id to the factory, so one factory class can serve several ids.
 */
package cn.m4399.recharge.a.d.factory;

import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;

import cn.m4399.recharge.config.PayCodes;
import cn.m4399.recharge.control.payimpl.webpay.GlassPayImpl;
import cn.m4399.recharge.control.payimpl.webpay.NormalPayWebImpl;
import cn.m4399.recharge.pay.channel.AlipayProcessor;
import cn.m4399.recharge.pay.channel.BankPay;
import cn.m4399.recharge.pay.channel.CardPay;
import cn.m4399.recharge.pay.channel.ChannelPay;
import cn.m4399.recharge.pay.channel.QqPay;
import cn.m4399.recharge.a.d.flow.PayFlow;
import cn.m4399.recharge.pay.sms.SmsPay;

/**
 * Maps each pay type id to one factory instance. Several ids share a factory class: 72 to 75 and
 * 222 use CardPay, while 79, 80 and defaultCode use SmsPay.
 */
public class FlowRegistry {

    /**
     * Private and written only in the static block below, so its contents are fixed once the class
     * is loaded.
     */
    private static SparseArray<PayFlow.PayFlowFactory> flows = new SparseArray<PayFlow.PayFlowFactory>();

    static {
        // pay type id -> flow factory
        flows.put(39, new QqPay.Factory());

        flows.put(54, new GlassPayImpl.GlassPayFactory());
        flows.put(72, new CardPay.Factory());
        flows.put(73, new CardPay.Factory());
        flows.put(74, new CardPay.Factory());
        flows.put(75, new CardPay.Factory());
        flows.put(76, new AlipayProcessor.Factory());
        flows.put(77, new ChannelPay.Factory());
        flows.put(79, new SmsPay.SmsPayFactory());
        flows.put(80, new SmsPay.SmsPayFactory());
        // SparseArray.put replaces any earlier entry with the same key, so if PayCodes.defaultCode
        // equals a literal id here, the later put decides that id's factory.
        flows.put(PayCodes.defaultCode, new SmsPay.SmsPayFactory());
        flows.put(222, new CardPay.Factory());
        flows.put(710, new BankPay.Factory());
        flows.put(126, new NormalPayWebImpl.NormalPayFactory());
    }

    public static PayFlow createFlow(FragmentActivity activity, int payType) {
        // An unregistered id makes get return null, and the create call then throws
        // NullPointerException.
        return flows.get(payType).create(activity, payType);
    }
}
