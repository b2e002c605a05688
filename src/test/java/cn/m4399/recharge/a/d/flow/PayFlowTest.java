/*
 * Runs the pay chain shared by all channels with Alipay (76), whose pay task answers as cancelled.
 * Each test starts a payment through RechargeTests, opens the pay page and taps pay. The requests
 * the StandIn server recorded then show whether an order was placed. Covered are a checked extra
 * with an order placed only once per mark, a closed channel, an amount outside the range, a
 * refused extra and an unreachable order server.
 */
package cn.m4399.recharge.a.d.flow;

import static cn.m4399.recharge.RechargeTests.await;
import static cn.m4399.recharge.RechargeTests.channel;
import static cn.m4399.recharge.RechargeTests.click;
import static cn.m4399.recharge.RechargeTests.open;
import static cn.m4399.recharge.RechargeTests.order;
import static cn.m4399.recharge.RechargeTests.page;
import static cn.m4399.recharge.RechargeTests.results;
import static cn.m4399.recharge.RechargeTests.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.m4399.recharge.RechargeOrder;
import cn.m4399.recharge.config.store.OrderStore;
import cn.m4399.recharge.model.order.Order2;
import cn.m4399.recharge.ui.RechargeActivity;
import cn.m4399.recharge.ui.fragment.concrete.other.PayResultFragment;
import cn.m4399.recharge.ui.widget.FtnnInstructDialog;
import cn.m4399.recharge.util.ResUtils;
import stubs.StandIn;

/**
 * The chain every channel runs through (here Alipay, 76, whose pay task answers "cancelled").
 */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {

    /**
     * An order counts as placed only when an offapi request carrying this mark reached the server.
     */
    static boolean ordered(String mark) {
        return StandIn.requests().stream().anyMatch(r -> r.contains("ac=offapi") && r.contains("mark=" + mark));
    }

    @Test
    public void checkedExtraLeadsToTheOrderAndAMarkIsOrderedOnce() throws Exception {
        // The extra is checked through the pay-singleMark request before any order is placed.
        Order2 order = order("10", "server-1");
        RechargeActivity page = open(start(order, false, 76));
        click(page, "goto_pay");
        await(() -> !results.isEmpty());
        assertTrue(StandIn.requests().stream().anyMatch(r -> r.contains("pay-singleMark") && r.contains("extra=server-1")));
        assertTrue(ordered(order.getMark()));
        // The cancelled pay task gives the game code 6001 with success false, even though the
        // order was created.
        assertEquals(6001, results.get(0)[1]);
        assertEquals(false, results.get(0)[0]);
        String orderId = ((RechargeOrder) results.get(0)[3]).getOrderId();
        assertEquals(order.getMark(), StandIn.orders().get(orderId).get("mark"));
        assertTrue(page.isFinishing());
        // Once the page has finished, OrderStore holds nothing for that order id.
        assertEquals(null, OrderStore.getInstance().get(orderId));

        // The same order, and therefore the same mark, is paid again. It now ends on the result
        // page with code 5006 instead of a second order.
        RechargeActivity again = open(start(order, false, 76));
        click(again, "goto_pay");
        await(() -> page(again) instanceof PayResultFragment);
        assertEquals(5006, results.get(0)[1]);
    }

    @Test
    public void closedChannelShowsItsInstructionInstead() throws Exception {
        Order2 order = order("10", "");
        android.content.Intent intent = start(order, false, 76);
        // The channel entry is changed after the config has loaded but before the page opens, so
        // the page sees the channel as closed and shows its shutdown text.
        channel(76).put("stat", 0).put("starttime", "2000-01-01 00:00:00").put("shutdown", "维护到明天");
        RechargeActivity page = open(intent);
        click(page, "goto_pay");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FtnnInstructDialog);
        assertEquals("维护到明天", ((TextView) dialog.findViewById(ResUtils.getId("instruct_message"))).getText().toString());
        assertFalse(ordered(order.getMark()));
    }

    @Test
    public void amountOutsideTheRangeIsRefused() throws Exception {
        // 6000 lies above the 1–5000 range shown in the toast, so pay is refused locally and no
        // order request is sent.
        Order2 order = order("6000", "");
        RechargeActivity page = open(start(order, false, 76));
        click(page, "goto_pay");
        assertEquals("金额超出范围（1-5000）", ShadowToast.getTextOfLatestToast());
        assertFalse(ordered(order.getMark()));
    }

    @Test
    public void refusedExtraShowsTheRetryResult() throws Exception {
        // The empty mark makes the extra check fail, so the result page shows the server's message
        // and the game hears nothing.
        Order2 order = new Order2("10", "", "礼包", "u100", "server-2");
        RechargeActivity page = open(start(order, false, 76));
        click(page, "goto_pay");
        await(() -> page(page) instanceof PayResultFragment);
        assertEquals("mark missing", ((TextView) page.findViewById(ResUtils.getId("result_msg"))).getText().toString());
        assertTrue(results.isEmpty());
    }

    @Test
    public void unreachableOrderServerShowsTheOrderError() throws Exception {
        RechargeActivity page = open(start(order("10", ""), false, 76));
        // The data is redirected only after the page has opened, so the config has already loaded
        // and only the order request fails; the finally block restores the data even when the
        // await times out.
        System.setProperty("standin.data", "no-such-dir");
        try {
            click(page, "goto_pay");
            await(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            System.clearProperty("standin.data");
        }
        assertEquals("下单失败（网络连接失败，请检查网络后重试）", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
    }
}
