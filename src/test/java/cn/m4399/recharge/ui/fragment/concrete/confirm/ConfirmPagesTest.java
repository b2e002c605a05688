package cn.m4399.recharge.ui.fragment.concrete.confirm;

import static cn.m4399.recharge.RechargeTests.await;
import static cn.m4399.recharge.RechargeTests.channel;
import static cn.m4399.recharge.RechargeTests.click;
import static cn.m4399.recharge.RechargeTests.open;
import static cn.m4399.recharge.RechargeTests.order;
import static cn.m4399.recharge.RechargeTests.page;
import static cn.m4399.recharge.RechargeTests.pay;
import static cn.m4399.recharge.RechargeTests.start;
import static cn.m4399.recharge.RechargeTests.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.m4399.recharge.ui.RechargeActivity;
import stubs.StandIn;

/**
 * Job 4: the SMS, online-bank and multi-card confirm pages lead on to their pay flows.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmPagesTest {

    static boolean requested(String field) {
        return StandIn.requests().stream().anyMatch(r -> r.contains("ac=offapi") && r.contains(field));
    }

    @Test
    public void confirmPagesLeadOnToTheirFlows() throws Exception {
        RechargeActivity sms = pay(order("5", ""), false, 79);
        click(sms, "goto_pay");
        assertTrue(page(sms) instanceof SmsCfmFragment);
        assertEquals("5", ((TextView) view(sms, "sum")).getText().toString());
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        click(sms, "goto_pay");
        await(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null);

        RechargeActivity bank = pay(order("20", ""), false, 710);
        click(bank, "goto_pay");
        assertTrue(page(bank) instanceof WyCfmFragment);
        ((Spinner) view(bank, "bank_spinner")).setSelection(1);
        click(bank, "goto_pay");
        await(() -> requested("pay_bank=CCB"));

        Intent intent = start(order("30", ""), false, 73);
        channel(73).put("sdk_allow_money", "10,20,50,100");
        RechargeActivity card = open(intent);
        click(card, "goto_pay");
        assertTrue(page(card) instanceof MultiCardCfmFragment);
        ((EditText) view(card, "serial")).setText("12345678901234567");
        ((EditText) view(card, "passwd")).setText("123456789012345678");
        click(card, "goto_pay");
        await(() -> requested("kastr=12345678901234567"));
    }
}
