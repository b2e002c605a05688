/*
 * Drives giftCodeActivity under Robolectric through the dialog it shows. open() launches it with a
 * "name" extra and keeps both the Activity and the latest dialog in fields that every test then
 * works on. Views are found by resource names resolved through ResUtils. Main-looper time passes
 * only where a test idles it, so a delayed finish can be checked both before and after it runs.
 * Tests that need the exchange or the online config call StandIn.start() before open() and use
 * Wait.until for state the Activity sets.
 */
package com.ralbetix.sjy2.m4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.m4399.operate.Wait;
import cn.m4399.operate.config.DeviceProfile;
import cn.m4399.operate.gift.view.DownLoadGBDialog;
import cn.m4399.operate.model.GameInfo;
import cn.m4399.recharge.util.ResUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import stubs.StandIn;

/**
 * When the gift-code Activity ends (at once when its dialog is closed, after the result when a code is exchanged),
 * and where its 游戏盒 link leads once the Activity has loaded the online config.
 */
@RunWith(RobolectricTestRunner.class)
public class giftCodeActivityTest {
    /**
     * Set by open() and read by every test; they stay null until open() has run.
     */
    giftCodeActivity a;
    Dialog dialog;

    /**
     * setup() runs create, start and resume, so the Activity's dialog is already shown when the
     * latest dialog is read, and the field keeps that dialog even if another is shown afterwards.
     */
    void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), giftCodeActivity.class).putExtra("name", "礼包码");
        a = Robolectric.buildActivity(giftCodeActivity.class, intent).setup().get();
        dialog = ShadowDialog.getLatestDialog();
    }

    @Test
    public void closingTheDialogEndsTheActivity() {
        open();
        dialog.findViewById(ResUtils.getViewId("m4399single_id_iv_close")).performClick();
        // The close click may post its work to the main thread, so the looper is drained before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void anExchangedCodeEndsTheActivityAfterItsResult() {
        StandIn.start();
        open();
        ((EditText) dialog.findViewById(ResUtils.getViewId("m4399single_id_edt_input_code"))).append("gift2024abcd5678");
        // With the code typed in, this click starts the exchange whose outcome sets a.validated.
        dialog.findViewById(ResUtils.getViewId("m4399single_id_teb_exchange")).performClick();
        Wait.until(() -> a.validated);
        // Once validated, the dialog is gone but the Activity has not finished yet: finishing
        // waits for RESULT_MILLIS of looper time.
        assertFalse(dialog.isShowing());
        assertFalse(a.isFinishing());
        // Advancing the clock by exactly RESULT_MILLIS runs the delayed finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(giftCodeActivity.RESULT_MILLIS));
        assertTrue(a.isFinishing());
    }

    /**
     * Calls the first ClickableSpan's onClick directly instead of dispatching a touch at the
     * span's position, so the link works whatever the text layout is.
     */
    void clickGameBoxLink() {
        TextView tv = dialog.findViewById(ResUtils.getViewId("m4399single_id_tv_message_instructions"));
        ((Spanned) tv.getText()).getSpans(0, tv.length(), ClickableSpan.class)[0].onClick(tv);
    }

    @Test
    public void gameBoxLinkOpensTheDownloadPageOrTheInstalledGiftCentreOfTheLoadedConfig() {
        StandIn.start();
        GameInfo game = DeviceProfile.getInstance().getGameInfo();
        // Clearing both values first means the box id and URL seen after open() come from the
        // config the Activity loads.
        game.setGameBoxId(null);
        game.setGameStoreUrl(null);
        open();
        Wait.until(() -> game.getGameBoxUrl() != null);
        clickGameBoxLink();
        // With no package of that id installed, the click opens DownLoadGBDialog and its web view
        // loads the download page.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownLoadGBDialog);
        assertEquals("https://m.payment.example/gamebox.html", shadowOf((WebView) ShadowDialog.getLatestDialog()
                .findViewById(ResUtils.getViewId("pay_webview"))).getLastLoadedUrl());

        // Installs the package named by the loaded box id with a MAIN/LAUNCHER activity, so a
        // launch intent for that package resolves to BoxMain.
        ShadowPackageManager pm = shadowOf(a.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = game.getGameBoxId();
        pm.installPackage(info);
        ComponentName main = new ComponentName(info.packageName, info.packageName + ".BoxMain");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        clickGameBoxLink();
        // The same link now starts the installed package's launcher activity instead of showing
        // the download dialog.
        assertEquals(main, shadowOf(a).getNextStartedActivity().getComponent());
    }
}
