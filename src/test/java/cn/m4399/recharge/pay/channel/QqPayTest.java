package cn.m4399.recharge.pay.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.m4399.recharge.PayRun;
import cn.m4399.recharge.ui.fragment.concrete.other.InquiryFragment;
import cn.m4399.recharge.util.ResUtils;

@RunWith(RobolectricTestRunner.class)
public class QqPayTest {

    @Test
    public void qqWalletOpensTheWalletThenInquires() throws Exception {
        PayRun run = new PayRun().open(39, "10", "");
        run.install("com.tencent.mobileqq", "mqqapi://");
        run.tap("goto_pay");
        Intent wallet = PayRun.until(() -> shadowOf(run.page).peekNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, wallet.getAction());
        assertTrue(wallet.getDataString().startsWith("mqqapi://"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        PayRun.until(() -> run.shown() instanceof InquiryFragment);
    }

    @Test
    public void withoutQqNoOrderIsMade() throws Exception {
        PayRun run = new PayRun().open(39, "10", "");
        run.tap("goto_pay");
        assertEquals(ResUtils.getText("m4399_rec_qq_install_tips"), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(run.page).getNextStartedActivity());
    }
}
