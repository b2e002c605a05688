package cn.m4399.recharge;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.m4399.recharge.model.PayCurrency;
import cn.m4399.recharge.model.order.Order2;
import cn.m4399.recharge.ui.RechargeActivity;
import cn.m4399.recharge.util.ResUtils;
import stubs.StandIn;

/**
 * Test helper: starts a payment as a game does, against the stand-in server, and works its pages.
 */
public class PayRun {
    private static int marks;
    public final Activity game;
    public RechargeActivity page;
    public Integer code;
    public String msg;
    public RechargeOrder order;

    public PayRun() {
        StandIn.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts paying money (uid may be empty) with the pay type and opens its page. */
    public PayRun open(int payType, String money, String uid) {
        RechargeSdk.Settings settings = new RechargeSdk.Settings("union", "game", "key", new PayCurrency("gold", 10));
        Order2 order2 = new Order2(money, "mark" + System.nanoTime() + (++marks), "gold", uid, "");
        RechargeSdk.pay(game, settings, order2, payType, (success, code, msg, order) -> {
            this.code = code;
            this.msg = msg;
            this.order = order;
        });
        Intent start = until(() -> shadowOf(game).getNextStartedActivity());
        page = Robolectric.buildActivity(RechargeActivity.class, start).setup().get();
        return this;
    }

    public void tap(String id) {
        page.findViewById(ResUtils.getId(id)).performClick();
        idle();
    }

    /** The pay web dialog on show under the tag, its page loaded. */
    public WebView webView(String tag) {
        DialogFragment dialog = until(() -> (DialogFragment) page.getSupportFragmentManager().findFragmentByTag(tag));
        return (WebView) dialog.getView();
    }

    /** Opens the link that the page loaded in the web view ends on, as a tap on it would. */
    public static String follow(WebView view) throws Exception {
        String html;
        try (InputStream in = new URL(shadowOf(view).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        assertTrue(html, link.find());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1));
        return link.group(1);
    }

    /** The order id in the page URL the web view loaded. */
    public static String orderOf(WebView view) {
        return Uri.parse(shadowOf(view).getLastLoadedUrl()).getQueryParameter("order");
    }

    /** Presses and releases back on the dialog, then answers its prompt with the button (or none). */
    public static void back(Dialog dialog, int answer) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        if (answer != 0) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(answer).performClick();
            idle();
        }
    }

    /** Installs an app that opens the scheme's URLs. */
    public void install(String packageName, String scheme) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        shadowOf(page.getPackageManager()).installPackage(app);
        ResolveInfo opener = new ResolveInfo();
        opener.activityInfo = new ActivityInfo();
        opener.activityInfo.packageName = packageName;
        opener.activityInfo.name = packageName + ".Open";
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent().setData(Uri.parse(scheme)), opener);
    }

    public Fragment shown() {
        return page.getSupportFragmentManager().findFragmentById(ResUtils.getId("m4399_rec_container"));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until what gives non-null and not false (10 s at most). */
    public static <T> T until(Supplier<T> what) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            idle();
            T value = what.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
        return null;
    }
}
