/*
 * Follows SMS pay type 79 with Robolectric's ShadowSmsManager. sendThroughPages clears the last
 * sent message, opens the order, taps through SmsCfmFragment and returns the message the code
 * sent. The tests then fire that message's sent PendingIntent with a chosen result code, or
 * advance the main looper clock, to reach each ending. A sent message shows SmsTimerFragment and,
 * after the wait, a 7003 result. A send error ends with that error code, and no sent callback ends
 * with code 5.
 */
package cn.m4399.recharge.pay.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

import cn.m4399.recharge.PayRun;
import cn.m4399.recharge.ui.fragment.concrete.confirm.SmsCfmFragment;
import cn.m4399.recharge.ui.fragment.concrete.other.PayResultFragment;
import cn.m4399.recharge.ui.fragment.concrete.other.SmsTimerFragment;
import cn.m4399.recharge.util.ResUtils;

@RunWith(RobolectricTestRunner.class)
public class SmsPayTest {

    private ShadowSmsManager.TextSmsParams sendThroughPages(PayRun run) throws Exception {
        // Cleared first so that until cannot pick up a message left over from an earlier send.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        run.open(79, "5", "");
        run.tap("goto_pay");
        assertTrue(run.shown() instanceof SmsCfmFragment);
        run.tap("goto_pay");
        return PayRun.until(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }

    @Test
    public void sentSmsLeadsToTheTimerPageThatAsksOnceTheTimeIsUp() throws Exception {
        PayRun run = new PayRun();
        ShadowSmsManager.TextSmsParams sms = sendThroughPages(run);
        assertEquals("10658000", sms.getDestinationAddress());
        assertTrue(sms.getText().startsWith("PAY"));

        // Firing the sent intent with RESULT_OK is how a successful send reaches the code.
        sms.getSentIntent().send(run.page, Activity.RESULT_OK, null);
        PayRun.until(() -> run.shown() instanceof SmsTimerFragment);
        assertEquals("短信已发送，15秒后查询结果",
                ((TextView) run.page.findViewById(ResUtils.getId("inquiry_state"))).getText().toString());

        // 16 seconds passes the 15 the timer text names, so the inquiry runs and the flow ends on
        // the result page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        PayRun.until(() -> run.shown() instanceof PayResultFragment);
        assertEquals(Integer.valueOf(7003), run.code());
    }

    @Test
    public void unsentOrUnheardSmsEndsOnTheResultPage() throws Exception {
        PayRun noService = new PayRun();
        // The raw SmsManager error code is passed through as the result code, with the generic
        // send-error message.
        sendThroughPages(noService).getSentIntent().send(noService.page, SmsManager.RESULT_ERROR_NO_SERVICE, null);
        PayRun.until(() -> noService.shown() instanceof PayResultFragment);
        assertEquals(Integer.valueOf(SmsManager.RESULT_ERROR_NO_SERVICE), noService.code());
        assertEquals(ResUtils.getString("m4399_rec_sms_send_error"), noService.msg());

        PayRun unheard = new PayRun();
        sendThroughPages(unheard);
        // No sent callback is fired; 12 seconds of idling reaches the send timeout, reported as
        // code 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        PayRun.until(() -> unheard.shown() instanceof PayResultFragment);
        assertEquals(Integer.valueOf(5), unheard.code());
        assertEquals(ResUtils.getString("m4399_rec_result_send_sms_timeout"), unheard.msg());
    }
}
