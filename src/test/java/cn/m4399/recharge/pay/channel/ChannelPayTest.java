/*
 * Covers pay types 77 and 710, which both pay in the PayWebDialog web view. An unpaid order ends
 * with 7001 and the server's message. A bank picked on the WyCfmFragment confirm page is sent as
 * the order's pay_bank. Three failures end the payment: a load error gives 3002, a return URL
 * naming an unknown order gives code 0 with an empty message, and an unreachable return path gives
 * 3003. capture feeds one URL to the web view client.
 */
package cn.m4399.recharge.pay.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        // Pay type 710 needs two taps: the first opens the confirm page, the second orders with
        // the selected bank.
        PayRun run = new PayRun().open(710, "10", "");
        run.tap("goto_pay");
        assertTrue(run.shown() instanceof WyCfmFragment);
        ((Spinner) run.page.findViewById(ResUtils.getId("bank_spinner"))).setSelection(1);
        // Spinner index 1 must match index 1 of the m4399_rec_bank_codes array read below.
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

    @Test
    public void aPageOrResultThatGivesNoAnswerEndsThePayment() throws Exception {
        PayRun broken = new PayRun().open(77, "10", "");
        broken.tap("goto_pay");
        WebView page = broken.webView("PayWebDialog");
        // The error is raised for the page's own last loaded URL, so the payment page itself
        // counts as failed; the result is 3002.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "no route", shadowOf(page).getLastLoadedUrl());
        PayRun.until(() -> broken.code());
        assertEquals(Integer.valueOf(3002), broken.code());

        PayRun unknown = new PayRun().open(77, "10", "");
        unknown.tap("goto_pay");
        // The URL keeps the return path but names no known order.
        capture(unknown, "https://m.recharge.example/pay/return.php?order=none");
        assertEquals(Integer.valueOf(0), unknown.code());
        assertEquals("", unknown.msg());

        PayRun unreachable = new PayRun().open(77, "10", "");
        unreachable.tap("goto_pay");
        capture(unreachable, "https://m.recharge.example/none/pay/return.php");
        assertEquals(Integer.valueOf(3003), unreachable.code());
    }

    /**
     * Skips following the page: the given URL goes straight to shouldOverrideUrlLoading, and the
     * test then proceeds once a result code exists.
     */
    private static void capture(PayRun run, String url) throws Exception {
        WebView page = run.webView("PayWebDialog");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
        PayRun.until(() -> run.code());
    }
}
