package cn.m4399.operate.control.collect;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.Wait;
import stubs.StandIn;

@RunWith(RobolectricTestRunner.class)
public class DataCollectorTest {

    static void awaitReport(String action, int after) {
        Wait.until(() -> actions(after).contains(action));
    }

    /**
     * Sends the screen broadcast (again every two seconds) until a report comes: the reporter sets its state
     * after each report it sends, so a broadcast that lands while a report is on its way is lost.
     */
    static void broadcastUntilReported(Context context, String intentAction, String action) {
        int after = StandIn.reports().size();
        int[] polls = {0};
        Wait.until(() -> {
            if (actions(after).contains(action)) {
                return true;
            }
            if (polls[0]++ % 40 == 0) {
                context.sendBroadcast(new Intent(intentAction));
            }
            return false;
        });
    }

    static List<String> actions(int after) {
        List<String> actions = new ArrayList<>();
        List<Map<String, String>> reports = StandIn.reports();
        synchronized (reports) {
            for (Map<String, String> report : reports.subList(after, reports.size())) {
                actions.add(report.get("action"));
            }
        }
        return actions;
    }

    @Test
    public void heartbeatWhileInFrontAndEachForegroundChangeIsReported() throws Exception {
        StandIn.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OperateCenterConfig.init(activity, "test-key", false);
        int before = StandIn.reports().size();
        DataCollector collector = new DataCollector(activity);
        collector.start(new JSONObject().put("heartbeat", "1").put("interval_time", "1"));
        awaitReport("APP_DID_FINISH_LAUNCHING", before);
        awaitReport("APP_HEARTBEAT", before);
        assertTrue(new JSONObject(StandIn.reports().get(before).get("device")).has("UID"));

        // the app goes to the background: reported once, and the heartbeat stops
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                activity.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        int front = StandIn.reports().size();
        awaitReport("APP_WILL_RESIGN_ACTIVE", front);
        int back = StandIn.reports().size();
        for (int i = 0; i < 5; i++) {   // a report already on its way when the state changed may still land
            Thread.sleep(1500);
            if (StandIn.reports().size() == back) break;
            back = StandIn.reports().size();
        }
        Thread.sleep(2500);
        assertTrue(actions(back).isEmpty());

        // back in front is reported; the screen going off, then the unlock (the only way out of the screen-off)
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        awaitReport("APP_DID_BECOME_ACTIVE", back);
        broadcastUntilReported(activity, Intent.ACTION_SCREEN_OFF, "APP_WILL_RESIGN_ACTIVE");
        broadcastUntilReported(activity, Intent.ACTION_USER_PRESENT, "APP_DID_BECOME_ACTIVE");
        // the collector has no stop: the screen off leaves it silent for the tests that follow
        broadcastUntilReported(activity, Intent.ACTION_SCREEN_OFF, "APP_WILL_RESIGN_ACTIVE");

        collector.unregisterScreenReceiver();
        assertTrue(shadowOf(activity.getApplication()).getRegisteredReceivers().isEmpty());
    }
}
