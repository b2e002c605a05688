package cn.m4399.recharge.pay.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.m4399.recharge.PayRun;
import cn.m4399.recharge.util.ResUtils;

/**
 * QQ wallet (39): the install check; the wallet Intent and the inquiry page after it are in ResultPagesTest.
 */
@RunWith(RobolectricTestRunner.class)
public class QqPayTest {

    @Test
    public void withoutQqNoOrderIsMade() throws Exception {
        PayRun run = new PayRun().open(39, "10", "");
        run.tap("goto_pay");
        assertEquals(ResUtils.getText("m4399_rec_qq_install_tips"), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(run.page).getNextStartedActivity());
    }
}
