package cn.m4399.recharge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.m4399.recharge.config.RechargeConfig;
import cn.m4399.recharge.model.PayCurrency;
import cn.m4399.recharge.model.order.Order2;
import cn.m4399.recharge.ui.RechargeActivity;
import cn.m4399.recharge.util.ResUtils;
import stubs.StandIn;

/**
 * Test helper for the recharge SDK: the SDK set up as RechargeSdk.pay does it, pages opened in the
 * host activity, polling for answers of the stand-in server.
 */
public final class RechargeTests {
    /** Results the game heard: {success, code, msg, order}. */
    public static final List<Object[]> results = new ArrayList<>();

    private RechargeTests() {
    }

    public static RechargeSdk.Settings settings(boolean rangeLimited) {
        return new RechargeSdk.Settings("union-test", "测试游戏", "key-test", new PayCurrency("金币", 10))
                .setRangeLimited(rangeLimited);
    }

    /** An order with a mark of its own, so the stand-in takes each test's order as new. */
    public static Order2 order(String money, String extra) {
        return new Order2(money, "m" + System.nanoTime(), "礼包", "u100", extra);
    }

    public static FragmentActivity game() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Starts a payment as the game does; returns the Intent of the pay page it leads to.
     */
    public static Intent start(Order2 order, boolean rangeLimited, int payType) throws Exception {
        StandIn.start();
        results.clear();
        FragmentActivity game = game();
        while (shadowOf(game).getNextStartedActivity() != null) {
            // started activities are the application's: drop those of earlier payments
        }
        RechargeSdk.pay(game, settings(rangeLimited), order, payType,
                (ok, code, msg, o) -> results.add(new Object[]{ok, code, msg, o}));
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        return shadowOf(game).getNextStartedActivity();
    }

    public static RechargeActivity open(Intent intent) {
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    public static RechargeActivity pay(Order2 order, boolean rangeLimited, int payType) throws Exception {
        return open(start(order, rangeLimited, payType));
    }

    /** A pay type's entry in the loaded config, to change for one test. */
    public static JSONObject channel(int payType) throws Exception {
        return RechargeConfig.getInstance().getConfig().getJSONObject(String.valueOf(payType));
    }

    /** The page shown in the host. */
    public static Fragment page(RechargeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(ResUtils.getId("m4399_rec_container"));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs posted work until done holds, for at most 30 s (the machine may be loaded). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Activity activity, String id) {
        return (T) activity.findViewById(ResUtils.getId(id));
    }

    public static void click(Activity activity, String id) {
        view(activity, id).performClick();
        idle();
    }
}
