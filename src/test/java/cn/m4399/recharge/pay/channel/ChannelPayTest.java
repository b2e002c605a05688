package cn.m4399.recharge.pay.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.m4399.recharge.PayRun;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.ui.fragment.concrete.confirm.WyCfmFragment;
import cn.m4399.recharge.util.ResUtils;
import stubs.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ChannelPayTest {

    @Test
    public void unpaidWebChannelEndsWithTheServerMessage() throws Exception {
        PayRun run = new PayRun().open(77, "10", "");
        run.tap("goto_pay");
        WebView page = run.webView("PayWebDialog");
        String id = PayRun.orderOf(page);
        PayRun.follow(page);
        PayRun.until(() -> run.code());
        assertEquals(Integer.valueOf(7001), run.code());
        assertEquals("order " + id + " not paid", run.msg());
    }

    @Test
    public void bankPayOrdersWithTheBankPickedOnItsConfirmPage() throws Exception {
        PayRun run = new PayRun().open(710, "10", "");
        run.tap("goto_pay");
        assertTrue(run.shown() instanceof WyCfmFragment);
        ((Spinner) run.page.findViewById(ResUtils.getId("bank_spinner"))).setSelection(1);
        run.tap("goto_pay");
        WebView page = run.webView("PayWebDialog");

        String[] banks = run.page.getResources().getStringArray(ResUtils.getIdentifier("m4399_rec_bank_codes", "array"));
        String id = PayRun.orderOf(page);
        assertEquals(banks[1], StandIn.orders().get(id).get("pay_bank"));
        StandIn.orders().get(id).put("state", "1");
        PayRun.follow(page);
        PayRun.until(() -> run.code());
        assertEquals(Integer.valueOf(9000), run.code());
        assertEquals(PayResult.messageFor(5003), run.msg());
    }
}
