package cn.m4399.recharge.control.payimpl.webpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.m4399.recharge.PayRun;
import cn.m4399.recharge.RechargeTests;
import cn.m4399.recharge.ui.fragment.concrete.other.InquiryFragment;
import cn.m4399.recharge.ui.fragment.concrete.other.PayResultFragment;
import cn.m4399.recharge.util.ResUtils;

@RunWith(RobolectricTestRunner.class)
public class GlassPayTest {

    private static PayRun openWechatPage() throws Exception {
        PayRun run = new PayRun().open(54, "10", "");
        // Without this registration the tap takes the branch checked in withoutWechatNothingIsSent
        // instead of opening the dialog.
        run.install("com.tencent.mm", "weixin://");
        run.tap("goto_pay");
        return run;
    }

    @Test
    public void wechatPayHandsItsPageToWechatThenInquires() throws Exception {
        PayRun run = openWechatPage();
        String link = PayRun.follow(run.webView("GlassPayWebDialog"));
        // The followed link must equal the data URI of the next started activity, so the page is
        // handed on unchanged.
        assertEquals(link, shadowOf(run.page).getNextStartedActivity().getDataString());
        PayRun.until(() -> run.shown() instanceof InquiryFragment);
    }

    @Test
    public void withoutWechatNothingIsSent() throws Exception {
        PayRun run = new PayRun();
        // The page is built directly from an order carrying an extra, and no app is registered, so
        // the tap meets the missing-app check.
        run.page = RechargeTests.pay(RechargeTests.order("10", "extra"), false, 54);
        run.tap("goto_pay");
        // told at once: the extra is not checked with the server first
        assertEquals(ResUtils.getText("m4399_rec_wx_install_tips"), ShadowToast.getTextOfLatestToast());
        assertNull(run.page.getSupportFragmentManager().findFragmentByTag("GlassPayWebDialog"));
    }

    @Test
    public void leavingTheWechatPageEndsAsSubmitted() throws Exception {
        PayRun run = openWechatPage();
        run.webView("GlassPayWebDialog");
        ((DialogFragment) run.page.getSupportFragmentManager().findFragmentByTag("GlassPayWebDialog")).getDialog().cancel();
        PayRun.until(() -> run.shown() instanceof PayResultFragment);
        assertEquals(Integer.valueOf(9002), run.code());
    }
}
