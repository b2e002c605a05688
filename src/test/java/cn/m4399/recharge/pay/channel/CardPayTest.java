/*
 * Drives card payment for pay type 72, and for 73 in the length checks, through the entry page,
 * the PayWebDialog web view and its return URL. payWithCard fills serial and password before
 * tapping pay, so every test starts at the same point with chosen card data. Results depend on the
 * order's state in StandIn.orders() and on what is appended to the return URL. Leaving the pay
 * page asks first and cancels with 6001 on confirmation.
 */
package cn.m4399.recharge.pay.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.m4399.recharge.PayRun;
import cn.m4399.recharge.RechargeTests;
import cn.m4399.recharge.config.store.OrderStore;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.ui.fragment.concrete.confirm.MultiCardCfmFragment;
import cn.m4399.recharge.ui.fragment.concrete.other.PayResultFragment;
import cn.m4399.recharge.util.ResUtils;
import stubs.StandIn;

@RunWith(RobolectricTestRunner.class)
public class CardPayTest {

    private static PayRun payWithCard(String serial, String password) throws Exception {
        // Both fields are filled before the tap, because the empty and length checks run on the
        // tap; see serialAndPasswordLengthsAreChecked.
        PayRun run = new PayRun().open(72, "10", "r1");
        ((EditText) run.page.findViewById(ResUtils.getId("serial"))).setText(serial);
        ((EditText) run.page.findViewById(ResUtils.getId("passwd"))).setText(password);
        run.tap("goto_pay");
        return run;
    }

    private static PayRun payWithGoodCard() throws Exception {
        // Sixteen digits each, which meets the 16-to-16 bounds this card type reports in its error
        // messages.
        return payWithCard("1234567890123456", "6543210987654321");
    }

    @Test
    public void cardPaidOnlineShowsTheResult() throws Exception {
        PayRun run = payWithGoodCard();
        WebView page = run.webView("PayWebDialog");
        // Setting state 1 before following the return makes the check find the order paid: 9000
        // with the message for 5003.
        StandIn.orders().get(PayRun.orderOf(page)).put("state", "1");
        PayRun.follow(page);
        PayRun.until(() -> run.shown() instanceof PayResultFragment);
        assertEquals(Integer.valueOf(9000), run.code());
        assertEquals(PayResult.messageFor(5003), run.msg());
    }

    @Test
    public void unpaidCardFailsOnlineAndOffline() throws Exception {
        PayRun online = payWithGoodCard();
        WebView page = online.webView("PayWebDialog");
        // The id is read before the follow so the expected server message can be built from it.
        String id = PayRun.orderOf(page);
        PayRun.follow(page);
        PayRun.until(() -> online.code());
        assertEquals(Integer.valueOf(7001), online.code());
        assertEquals("order " + id + " not paid", online.msg());

        PayRun offline = payWithGoodCard();
        WebView offPage = offline.webView("PayWebDialog");
        // Passing the return URL plus error_togame_return_null to shouldOverrideUrlLoading is the
        // offline path; for an unpaid order the result is 5004.
        String offUrl = PayRun.returnUrl(offPage) + "&error_togame_return_null";
        shadowOf(offPage).getWebViewClient().shouldOverrideUrlLoading(offPage, offUrl);
        PayRun.until(() -> offline.code());
        assertEquals(Integer.valueOf(5004), offline.code());
    }

    @Test
    public void cardInProcessOrPaidOfflineCountsAsSuccess() throws Exception {
        PayRun inProcess = payWithGoodCard();
        WebView page = inProcess.webView("PayWebDialog");
        // A msg parameter on the return URL marks the card as still in process, giving 9001.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                PayRun.returnUrl(page) + "&msg=card-99");
        PayRun.until(() -> inProcess.code());
        assertEquals(Integer.valueOf(9001), inProcess.code());
        // In-process counts as success: the first field of the first recorded result is TRUE.
        assertEquals(Boolean.TRUE, RechargeTests.results.get(0)[0]);

        PayRun paid = payWithGoodCard();
        WebView paidPage = paid.webView("PayWebDialog");
        // Same suffix as the offline failure above, but with state 1 the order is found paid and
        // the code is 5003.
        StandIn.orders().get(PayRun.orderOf(paidPage)).put("state", "1");
        shadowOf(paidPage).getWebViewClient().shouldOverrideUrlLoading(paidPage,
                PayRun.returnUrl(paidPage) + "&error_togame_return_null");
        PayRun.until(() -> paid.code());
        assertEquals(Integer.valueOf(5003), paid.code());
    }

    @Test
    public void serialAndPasswordLengthsAreChecked() throws Exception {
        // Empty fields give the empty-serial-and-password toast before any length check runs.
        PayRun run = payWithCard("", "");
        assertEquals(ResUtils.getString("m4399_rec_empty_serial_passwd"), ShadowToast.getTextOfLatestToast());
        // A 3-digit serial fails; the message is formatted with the card name and the bounds 16
        // and 16.
        payWithCard("123", "6543210987654321");
        String serialError = String.format(ResUtils.getString("m4399_rec_error_serial"), "骏网一卡通", 16, 16);
        assertEquals(serialError, ShadowToast.getTextOfLatestToast());
        // run is reassigned so that the final assert checks this last, password-failing attempt
        // opened no PayWebDialog.
        run = payWithCard("1234567890123456", "123");
        String passwordError = String.format(ResUtils.getString("m4399_rec_error_psword"), "骏网一卡通", 16, 16);
        assertEquals(passwordError, ShadowToast.getTextOfLatestToast());
        assertNull(run.page.getSupportFragmentManager().findFragmentByTag("PayWebDialog"));

        // Pay type 73 is built by hand with start and open, and its card entry sits on a
        // MultiCardCfmFragment reached by the first tap.
        PayRun mobile = new PayRun();
        Intent start = RechargeTests.start(RechargeTests.order("30", ""), false, 73);
        mobile.page = RechargeTests.open(start);
        mobile.tap("goto_pay");
        assertTrue(mobile.shown() instanceof MultiCardCfmFragment);
        ((EditText) mobile.page.findViewById(ResUtils.getId("serial"))).setText("1234567890123456");
        ((EditText) mobile.page.findViewById(ResUtils.getId("passwd"))).setText("123456789012345678");
        // The 16-digit serial is below this card type's minimum; its bounds are 17 and 18, and the
        // 18-digit password fits them.
        mobile.tap("goto_pay");
        serialError = String.format(ResUtils.getString("m4399_rec_error_serial"), "移动充值卡", 17, 18);
        assertEquals(serialError, ShadowToast.getTextOfLatestToast());
        ((EditText) mobile.page.findViewById(ResUtils.getId("serial"))).setText("12345678901234567");
        mobile.tap("goto_pay");
        // With a 17-digit serial the tap goes through: some request carries kastr with exactly
        // that serial.
        PayRun.until(() -> StandIn.requests().stream().anyMatch(r -> r.contains("kastr=12345678901234567")));
    }

    @Test
    public void leavingThePayPageAsksFirst() throws Exception {
        PayRun run = payWithGoodCard();
        String id = PayRun.orderOf(run.webView("PayWebDialog"));
        DialogFragment pay = (DialogFragment) run.page.getSupportFragmentManager().findFragmentByTag("PayWebDialog");
        // The negative button keeps the dialog open and sets no result.
        PayRun.back(pay.getDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(pay.getDialog().isShowing());
        assertNull(run.code());

        // The positive button confirms the exit: 6001, the activity finishes and the order is no
        // longer in OrderStore.
        PayRun.back(pay.getDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Integer.valueOf(6001), run.code());
        assertTrue(run.page.isFinishing());
        assertNull(OrderStore.getInstance().get(id));
    }
}
