/*
 * Tests how the pay config is loaded from the StandIn server and what happens when that fails.
 * RechargeSdk.pay shows a ProgressDialog while loading, then starts RechargeActivity with the pay
 * type. When the load fails, RechargeConfig.preload falls back to the stored config, except when
 * preloading, which reports error 3008. With nothing stored, pay reports a failed result with code
 * 3008 to the game.
 */
package cn.m4399.recharge;

import static cn.m4399.recharge.RechargeTests.await;
import static cn.m4399.recharge.RechargeTests.game;
import static cn.m4399.recharge.RechargeTests.order;
import static cn.m4399.recharge.RechargeTests.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.m4399.common.ProgressDialog;
import cn.m4399.recharge.config.RechargeConfig;
import cn.m4399.recharge.config.SdkEnvironment;
import cn.m4399.recharge.ui.RechargeActivity;
import stubs.StandIn;

/**
 * Set-up and the pay config (stand-in server), with the stored config as fallback.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeSdkTest {
    /**
     * answer[0] receives the channels from a successful load, and answer[1] receives the error
     * code from a failed one.
     */
    private final Object[] answer = new Object[2];
    private final RechargeConfig.ConfigListener listener = new RechargeConfig.ConfigListener() {
        @Override
        public void onConfigLoaded(JSONObject channels) {
            answer[0] = channels;
        }

        @Override
        public void onConfigError(int code, String msg) {
            answer[1] = code;
        }
    };

    /**
     * System properties are shared by the whole JVM, so a redirected data directory would
     * otherwise leak into later tests.
     */
    @After
    public void serveData() {
        System.clearProperty("standin.data");
    }

    /**
     * Both slots are reset first, so the await only finishes on the answer to this call and not on
     * an earlier one.
     */
    private void load(FragmentActivity activity, boolean preload) throws InterruptedException {
        answer[0] = answer[1] = null;
        RechargeConfig.getInstance().preload(activity, preload, listener);
        await(() -> answer[0] != null || answer[1] != null);
    }

    @Test
    public void payLoadsTheConfigWithProgressThenOpensThePage() throws Exception {
        StandIn.start();
        FragmentActivity game = game();
        RechargeSdk.pay(game, settings(false), order("10", ""), 76, null);
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        // The first dialog shown during pay is the progress dialog, and it must already be hidden
        // once the pay page has started.
        Dialog progress = ShadowDialog.getShownDialogs().get(0);
        assertTrue(progress instanceof ProgressDialog);
        assertFalse(progress.isShowing());
        assertEquals(76, shadowOf(game).getNextStartedActivity().getIntExtra(RechargeActivity.EXTRA_PAY_TYPE, 0));
        assertEquals("支付宝", RechargeConfig.getInstance().getConfig().getJSONObject("76").getString("sdk_name"));
        assertNotNull(SdkEnvironment.getInstance().getDeviceInfo());
    }

    @Test
    public void failedLoadFallsBackToTheStoredConfigUnlessPreloading() throws Exception {
        StandIn.start();
        FragmentActivity game = game();
        RechargeSdk.pay(game, settings(false), order("10", ""), 76, null);
        await(() -> shadowOf(game).peekNextStartedActivity() != null);

        // Pointing the data at a missing directory makes the next config load fail.
        System.setProperty("standin.data", "no-such-dir");
        // Without preloading, the failure is covered by the config stored by the successful pay
        // above.
        load(game, false);
        assertTrue(((JSONObject) answer[0]).has("76"));
        // With preloading there is no fallback, so the same failure comes back as error 3008.
        load(game, true);
        assertEquals(3008, answer[1]);

        // an answer without a pay config (none loaded before) falls back the same way
        Path data = Files.createTempDirectory("standin");
        // A version with an empty channels string is an answer that carries no usable config.
        Files.writeString(data.resolve("pay-channels.json"), "{\"version\":\"2\",\"channels\":\"\"}");
        System.setProperty("standin.data", data.toString());
        // Clearing the loaded config makes sure the channels come back from the store and not from
        // memory.
        RechargeConfig.getInstance().setConfig(null);
        load(game, false);
        assertTrue(((JSONObject) answer[0]).has("76"));
    }

    @Test
    public void failedLoadWithNothingStoredIsError3008() throws Exception {
        StandIn.start();
        System.setProperty("standin.data", "no-such-dir");
        // results is a static list shared by all tests, so entries left by earlier tests are
        // removed first.
        RechargeTests.results.clear();
        RechargeSdk.pay(game(), settings(false), order("10", ""), 76,
                (ok, code, msg, o) -> RechargeTests.results.add(new Object[]{ok, code, msg, o}));
        await(() -> !RechargeTests.results.isEmpty());
        assertEquals(3008, RechargeTests.results.get(0)[1]);
        assertEquals(false, RechargeTests.results.get(0)[0]);
    }
}
