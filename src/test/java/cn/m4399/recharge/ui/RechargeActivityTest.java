/*
 * Opens RechargeActivity through RechargeTests.pay and reads its views and dialogs; text reads a
 * TextView from either an Activity or a Dialog by resource id name. The first test covers the page
 * for pay type 76, its hotline dialog, the instruction dialog and cancel. The second checks that
 * other_type moves on to type 77. The third drives FtnnHelpWebDialog's web view client through a
 * redirect and checks that no ProgressDialog is left showing.
 */
package cn.m4399.recharge.ui;

import static cn.m4399.recharge.RechargeTests.click;
import static cn.m4399.recharge.RechargeTests.order;
import static cn.m4399.recharge.RechargeTests.pay;
import static cn.m4399.recharge.RechargeTests.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.m4399.common.ProgressDialog;
import cn.m4399.recharge.ui.fragment.concrete.NormalUnsupFragment;
import cn.m4399.recharge.ui.widget.FtnnDialDialog;
import cn.m4399.recharge.ui.widget.FtnnHelpWebDialog;
import cn.m4399.recharge.ui.widget.FtnnInstructDialog;
import cn.m4399.recharge.util.ResUtils;

/**
 * A payment opens the page of its pay type, with the hotline, the instruction and cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    /**
     * Branches on the root's type because Dialog and Activity share no findViewById supertype; any
     * other root throws ClassCastException, and an id with no view gives a NullPointerException.
     */
    static String text(Object root, String id) {
        int res = ResUtils.getId(id);
        TextView view = root instanceof Dialog ? ((Dialog) root).findViewById(res) : ((android.app.Activity) root).findViewById(res);
        return view.getText().toString();
    }

    @Test
    public void paymentOpensThePageOfItsPayType() throws Exception {
        // With false the container holds NormalUnsupFragment; AmountPagesTest passes true with
        // type 76 and gets NormalSupFragment.
        RechargeActivity page = pay(order("10", ""), false, 76);
        assertTrue(page.getSupportFragmentManager().findFragmentById(ResUtils.getId("m4399_rec_container"))
                instanceof NormalUnsupFragment);
        assertEquals("支付宝", text(page, "sdk_title"));
        assertEquals("10", text(page, "sum"));
        assertEquals("元", text(page, "unit"));
        assertEquals("商品：礼包", text(page, "subject"));
        assertEquals("角色：u100", text(page, "role_info"));

        click(page, "sdk_telephone");
        Dialog dial = ShadowDialog.getLatestDialog();
        assertTrue(dial instanceof FtnnDialDialog);
        assertEquals("400-000-0000", text(dial, "dial_telephone"));
        // Pressing dial both starts an ACTION_DIAL intent for the hotline and dismisses the
        // dialog.
        dial.findViewById(ResUtils.getId("btn_dial")).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:400-000-0000", intent.getDataString());
        assertFalse(dial.isShowing());

        click(page, "sdk_instruction");
        Dialog instruct = ShadowDialog.getLatestDialog();
        assertTrue(instruct instanceof FtnnInstructDialog);
        assertEquals("支付宝说明", text(instruct, "instruct_title"));

        // Cancel finishes the activity straight away, with no confirmation step.
        click(page, "sdk_cancel");
        assertTrue(page.isFinishing());
    }

    @Test
    public void otherTypeSwitchesToTheNextOpenPayType() throws Exception {
        RechargeActivity page = pay(order("10", ""), false, 76);
        // From type 76 the next open type is 77, and the title switches to that type's name.
        click(page, "other_type");
        assertEquals(77, page.getCurrentFragmentId());
        assertEquals("财付通", text(page, "sdk_title"));
    }

    @Test
    public void aHelpPageThatRedirectsLeavesNoProgressShown() throws Exception {
        RechargeActivity page = pay(order("10", ""), false, 76);
        // showNow runs the transaction at once, so the dialog's view exists for the web view cast
        // below.
        FtnnHelpWebDialog help = FtnnHelpWebDialog.newInstance("https://m.recharge.example/help");
        help.showNow(page.getSupportFragmentManager(), "help");
        WebView web = (WebView) help.getView();
        // Two onPageStarted calls against one onPageFinished form a redirect; the progress dialog
        // must still be gone after the single finish.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://m.recharge.example/help", null);
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://m.recharge.example/help/1", null);
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://m.recharge.example/help/1");
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }
}
