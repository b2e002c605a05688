package cn.m4399.recharge.ui.fragment.concrete.other;

import static cn.m4399.recharge.RechargeTests.await;
import static cn.m4399.recharge.RechargeTests.click;
import static cn.m4399.recharge.RechargeTests.order;
import static cn.m4399.recharge.RechargeTests.page;
import static cn.m4399.recharge.RechargeTests.pay;
import static cn.m4399.recharge.RechargeTests.results;
import static cn.m4399.recharge.RechargeTests.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.m4399.recharge.RechargeOrder;
import cn.m4399.recharge.config.PayHistory;
import cn.m4399.recharge.model.order.Order2;
import cn.m4399.recharge.ui.RechargeActivity;
import cn.m4399.recharge.util.ResUtils;
import stubs.StandIn;

/**
 * The inquiry page (order state from the stand-in), after the QQ wallet, delivers its result
 * to the result page, which closes the pay pages. The SMS timer page's result is in SmsPayTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultPagesTest {

    /**
     * Casts the view found under the id to TextView, so it is only for ids whose view is a
     * TextView.
     */
    static String text(Activity page, String id) {
        return ((TextView) view(page, id)).getText().toString();
    }

    /**
     * Parses the JSON text stored under the order id in the rec_order_record preferences, so the
     * order must already have been recorded there.
     */
    static JSONObject recorded(String orderId) throws Exception {
        return new JSONObject(RuntimeEnvironment.getApplication()
                .getSharedPreferences("rec_order_record", Context.MODE_PRIVATE).getString(orderId, null));
    }

    /** A QQ payment up to the inquiry page the flow opens after the wallet. */
    static RechargeActivity qqInquiry() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        ResolveInfo wallet = new ResolveInfo();
        wallet.activityInfo = new ActivityInfo();
        wallet.activityInfo.packageName = qq.packageName;
        wallet.activityInfo.name = "Wallet";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent().setData(Uri.parse("mqqapi://")), wallet);

        // The 39 passed here is the value PayHistory.getType() is expected to return after the
        // paid run.
        RechargeActivity page = pay(order("10", ""), false, 39);
        click(page, "goto_pay");
        // The wallet intent is started asynchronously, so the test polls the next started activity
        // before taking it off Robolectric's queue.
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().startsWith("mqqapi://"));
        // Each poll runs 500 ms of posted main-thread work, and polling stops once the inquiry
        // fragment is current and its state line reads 订单尚未支付.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return page(page) instanceof InquiryFragment && "订单尚未支付".equals(text(page, "inquiry_state"));
        });
        return page;
    }

    @Test
    public void inquiryDeliversTheOrderStateAndTheResultPageCloses() throws Exception {
        RechargeActivity unpaid = qqInquiry();
        ((android.view.ViewGroup) view(unpaid, "inquiry_order")).getChildAt(0).performLongClick();
        // The long press on the first child of the order row opens a dialog; its btn_paste button
        // puts the order number on the clipboard and shows the toast checked next.
        ShadowDialog.getLatestDialog().findViewById(ResUtils.getId("btn_paste")).performClick();
        assertEquals("订单号已复制", ShadowToast.getTextOfLatestToast());
        String copied = ((ClipboardManager) unpaid.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
        // On the unpaid inquiry page, goto_pay leads to the result page, which receives code 6002
        // and shows 支付未完成.
        click(unpaid, "goto_pay");
        await(() -> page(unpaid) instanceof PayResultFragment);
        assertEquals(6002, results.get(0)[1]);
        assertEquals("支付未完成", text(unpaid, "result_msg"));
        // Element 3 of the first result is the RechargeOrder, and its id must match the clipboard
        // text, tying the copied number to the delivered result.
        String orderId = ((RechargeOrder) results.get(0)[3]).getOrderId();
        assertEquals(orderId, copied);
        assertEquals(0, recorded(orderId).getInt("state"));
        // Tapping goto_pay again, now on the result page, finishes the activity.
        click(unpaid, "goto_pay");
        assertTrue(unpaid.isFinishing());

        RechargeActivity paid = qqInquiry();
        // The entry in StandIn.orders() whose mark matches the current Order2 belongs to this
        // second payment, and its "order" field is the id the result will carry.
        String paidId = StandIn.orders().values().stream()
                .filter(o -> o.get("mark").equals(Order2.getOrder().getMark())).findFirst().get().get("order");
        // State "1" marks the order as paid, so the refresh that follows reads a paid state.
        StandIn.orders().get(paidId).put("state", "1");
        // Six seconds of delayed main-thread work are run before the refresh tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        click(paid, "order_refresh");
        await(() -> page(paid) instanceof PayResultFragment);
        assertEquals(true, results.get(0)[0]);
        assertEquals(9000, results.get(0)[1]);
        assertEquals(1, recorded(paidId).getInt("state"));
        // After the paid order, PayHistory holds the pay type given to pay() and a count of one.
        assertEquals(39, PayHistory.getType());
        assertEquals(1, PayHistory.getTimes());
    }
}
