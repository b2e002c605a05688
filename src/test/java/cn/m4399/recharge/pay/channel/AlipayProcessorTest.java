/*
 * Tests pay type 76 and its AlipayProcessor. The full tap path ends cancelled with 6001, sends the
 * game name as the order body and leaves nothing in OrderStore. parseResult maps the status inside
 * resultStatus={...} to a code and a message. A 9000 message handed to PayResultHandler writes
 * state 1 for the order into the rec_order_record preferences.
 */
package cn.m4399.recharge.pay.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Message;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.m4399.recharge.PayRun;
import cn.m4399.recharge.RechargeSdk;
import cn.m4399.recharge.config.store.OrderStore;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.callback.FragmentRouter;
import cn.m4399.recharge.model.order.Order2;
import cn.m4399.recharge.ui.fragment.abs.BaseFragment;
import cn.m4399.recharge.ui.fragment.concrete.other.PayResultFragment;
import cn.m4399.recharge.util.ResUtils;
import stubs.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AlipayProcessorTest {

    @Test
    public void alipayTaskAnswersCancelledAndThePageCloses() throws Exception {
        PayRun run = new PayRun().open(76, "10", "");
        run.tap("goto_pay");
        PayRun.until(() -> run.code());
        assertEquals(Integer.valueOf(6001), run.code());
        assertTrue(run.page.isFinishing());
        // This run's order is taken as the greatest key, in String order, among all orders
        // StandIn.orders() holds.
        String id = StandIn.orders().keySet().stream().max(String::compareTo).get();
        assertEquals(RechargeSdk.getSettings().getGameName(), StandIn.orders().get(id).get("body"));
        // A cancelled order is not kept in OrderStore.
        assertNull(OrderStore.getInstance().get(id));
    }

    @Test
    public void payTaskResultsAreParsed() throws Exception {
        PayRun run = new PayRun().open(76, "10", "");
        // The processor is built from its factory directly, so parseResult is tested without any
        // tap.
        AlipayProcessor flow = (AlipayProcessor) new AlipayProcessor.Factory().create(run.page, 76);

        // Input is key={value} pairs joined by semicolons; status 9000 gives the success string
        // even though memo is empty.
        PayResult paid = flow.parseResult("resultStatus={9000};memo={};result={}");
        assertEquals(9000, paid.getCode());
        assertEquals(ResUtils.getString("m4399_rec_result_success"), paid.getMsg());
        // For 8000 the memo, here wait, becomes the message.
        assertEquals("wait", flow.parseResult("resultStatus={8000};memo={wait};result={}").getMsg());
        // An unlisted status such as 1234 falls back to the online-failure string.
        assertEquals(ResUtils.getString("m4399_rec_result_failed_pay_online"),
                flow.parseResult("resultStatus={1234};memo={};result={}").getMsg());
        // Text with no resultStatus pair at all yields code 7020.
        assertEquals(7020, flow.parseResult("no status").getCode());
    }

    @Test
    public void aPaidResultIsRecordedAsPaid() throws Exception {
        PayRun run = new PayRun().open(76, "10", "");
        AlipayProcessor flow = (AlipayProcessor) new AlipayProcessor.Factory().create(run.page, 76);
        flow.handleOrder(Order2.getOrder(), new FragmentRouter() {
            public void showResult(PayResultFragment fragment, int payId) {}

            public void showFragment(BaseFragment fragment, int payId) {}
        });
        // Set after handleOrder so that the record is written under the known key paid-1.
        flow.orderId = "paid-1";
        // Message.obtain puts 1 in what and the raw result string in obj.
        new PayResultHandler(flow).handleMessage(Message.obtain(null, 1, "resultStatus={9000};memo={};result={}"));
        // The record is JSON stored under the order id; state 1 marks it paid.
        assertEquals(1, new JSONObject(run.page.getSharedPreferences("rec_order_record", Context.MODE_PRIVATE)
                .getString("paid-1", null)).getInt("state"));
        PayRun.until(() -> run.page.isFinishing()); // the order handleOrder requested ends (cancelled)
    }
}
