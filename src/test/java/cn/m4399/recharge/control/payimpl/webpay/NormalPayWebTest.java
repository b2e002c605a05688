/*
 * Exercises the PayWebDialog that openPayPage reaches for pay type 126. A declined exit prompt
 * keeps the dialog up, and a paid order then ends with 9000. The SSL error prompt passes its
 * positive button to proceed and its negative to cancel without ending the payment. A confirmed
 * exit reports 6001 and finishes the activity. The two flags record which handler method the
 * prompt called.
 */
package cn.m4399.recharge.control.payimpl.webpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.m4399.recharge.PayRun;
import cn.m4399.recharge.RechargeTests;
import stubs.StandIn;

@RunWith(RobolectricTestRunner.class)
public class NormalPayWebTest {
    /**
     * JUnit creates a new instance for each test, so both flags start false every time.
     */
    boolean proceeded;
    boolean cancelled;

    /**
     * Only records the calls, letting the test see which choice the prompt passed on to the
     * handler.
     */
    private final SslErrorHandler sslHandler = new SslErrorHandler() {
        @Override
        public void proceed() {
            proceeded = true;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    };

    private static NormalPayWebDialog openPayPage(PayRun run) throws Exception {
        run.open(126, "10", "");
        run.tap("goto_pay");
        run.webView("PayWebDialog");
        // The cast fails unless pay type 126 shows a NormalPayWebDialog under the PayWebDialog
        // tag.
        return (NormalPayWebDialog) run.page.getSupportFragmentManager().findFragmentByTag("PayWebDialog");
    }

    @Test
    public void normalWebPayStaysOnBackThenEndsOnItsResult() throws Exception {
        PayRun run = new PayRun();
        NormalPayWebDialog dialog = openPayPage(run);
        PayRun.back(dialog.getDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(dialog.getDialog().isShowing());

        WebView page = (WebView) dialog.getView();
        // Marking the order paid before following the page is what turns the result into 9000.
        StandIn.orders().get(PayRun.orderOf(page)).put("state", "1");
        PayRun.follow(page);
        PayRun.until(() -> run.code());
        assertEquals(Integer.valueOf(9000), run.code());
    }

    @Test
    public void sslErrorPromptProceedsOrCancels() throws Exception {
        PayRun run = new PayRun();
        WebView page = (WebView) openPayPage(run).getView();
        shadowOf(page).getWebViewClient().onReceivedSslError(page, sslHandler, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RechargeTests.idle();
        assertTrue(proceeded);
        assertFalse(cancelled);

        // The same handler is reused, so proceeded is still true from the first prompt; only
        // cancelled tells the two apart now.
        shadowOf(page).getWebViewClient().onReceivedSslError(page, sslHandler, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        RechargeTests.idle();
        assertTrue(cancelled);
        // Cancelling the SSL error sets no result code, so the payment is not ended by it.
        assertNull(run.code());
    }

    @Test
    public void confirmedExitCancelsThePayment() throws Exception {
        PayRun run = new PayRun();
        Dialog dialog = openPayPage(run).getDialog();
        PayRun.back(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Integer.valueOf(6001), run.code());
        assertTrue(run.page.isFinishing());

        int shown = ShadowDialog.getShownDialogs().size();
        // 0 is none of the DialogInterface button constants, which are all negative; the unchanged
        // count shows no new dialog appears once the exit was confirmed.
        PayRun.back(dialog, 0);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
