package cn.m4399.recharge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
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

import org.robolectric.shadows.ShadowDialog;

import cn.m4399.recharge.model.order.Order2;
import cn.m4399.recharge.ui.RechargeActivity;

/**
 * Test helper for the pay channels: one payment started through RechargeTests, its pay web dialogs
 * and the stand-in's pay pages.
 */
public class PayRun {
    public RechargeActivity page;

    /** Starts paying money (uid may be empty) with the pay type and opens its page. */
    public PayRun open(int payType, String money, String uid) throws Exception {
        page = RechargeTests.pay(new Order2(money, "m" + System.nanoTime(), "gold", uid, ""), false, payType);
        return this;
    }

    /** The code of the result the game heard, null before one came. */
    public Integer code() {
        return RechargeTests.results.isEmpty() ? null : (Integer) last()[1];
    }

    public String msg() {
        return (String) last()[2];
    }

    private static Object[] last() {
        return RechargeTests.results.get(RechargeTests.results.size() - 1);
    }

    public void tap(String id) {
        RechargeTests.click(page, id);
    }

    public Fragment shown() {
        return RechargeTests.page(page);
    }

    /** Runs posted work until what gives non-null and not false, and returns that. */
    public static <T> T until(Supplier<T> what) throws InterruptedException {
        RechargeTests.await(() -> what.get() != null && !Boolean.FALSE.equals(what.get()));
        return what.get();
    }

    /** The pay web dialog on show under the tag, its page loaded. */
    public WebView webView(String tag) throws InterruptedException {
        return (WebView) until(() -> (DialogFragment) page.getSupportFragmentManager().findFragmentByTag(tag)).getView();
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

    /** The stand-in's result URL of the order the web view shows. */
    public static String returnUrl(WebView view) {
        return "https://m.recharge.example/pay/return.php?order=" + orderOf(view);
    }

    /** Presses and releases back on the dialog, then answers its prompt with the button (or none). */
    public static void back(Dialog dialog, int answer) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        RechargeTests.idle();
        if (answer != 0) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(answer).performClick();
            RechargeTests.idle();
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
}
