/*
 * Sets up in-game event collection. The constructor builds one activity-state reporter and one
 * heartbeat reporter. start schedules each on its own single-thread executor and registers a
 * receiver for screen-off and user-present broadcasts. The receiver only records the event in the
 * activity reporter, which acts on it at its next scheduled run. The intervals come from the
 * server config passed to start.
 */
package cn.m4399.operate.control.collect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.m4399.recharge.util.Logger;
import cn.m4399.recharge.util.StringUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 游戏内事件数据收集器
 * <pre>
 *     1. 设备的监听[ 结合ActivityStateReporter继承的Runnable即可持续检测 ]
 *     2. 收集Activity生命周期
 *     3. 收集设备的心跳
 *     4. 将收集到的事件信息上报服务端
 * </pre>
 */
public class DataCollector {
    private Context mAppContext;
    /**
     * Null until start registers the receiver, and null again after unregisterScreenReceiver,
     * which makes a second unregister call do nothing.
     */
    private GameStateBroadcastReceiver receiver;
    private ActivityStateReporter activityReporter;
    private HeartbeatReporter heartbeatReporter;

    /**
     * 广播接收者
     */
    public class GameStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                activityReporter.setState("SCREEN_OFF");
                Logger.log("Screen off...");
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                activityReporter.setState("SCREEN_UNLOCK");
                Logger.log("Unlock keyguard...");
            }
        }
    }

    /**
     * 注册广播接收者
     */
    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        receiver = new GameStateBroadcastReceiver();
        // Registered on the application context, so the receiver outlives whichever context was
        // passed in; unregisterScreenReceiver removes it through the same context.
        mAppContext.getApplicationContext().registerReceiver(receiver, filter);
    }

    /**
     * 注销广播接收者
     */
    public void unregisterScreenReceiver() {
        if (receiver != null) {
            try {
                // Android throws IllegalArgumentException for a receiver that is not registered;
                // that case is logged and the field is still cleared.
                mAppContext.getApplicationContext().unregisterReceiver(receiver);
            } catch (Exception e) {
                Logger.log("This broadcast receiver had already unregisted!");
            }
            receiver = null;
        }
    }

    /**
     * 启动两个定时器并注册广播接收者
     * <pre>
     *     1. 心跳报告定时器
     *     2. activity生命周期状态收集定时器
     *     3. 广播接收者
     * </pre>
     * @param sdkConfig
     */
    public void start(JSONObject sdkConfig) {
        // The values are read as strings and parsed, with 20 and 5 seconds as the defaults given
        // to StringUtils.toInt; a result of 0 or less makes scheduleAtFixedRate throw
        // IllegalArgumentException.
        int hbInterval = StringUtils.toInt(sdkConfig.optString("heartbeat"), 20);
        int scInterval = StringUtils.toInt(sdkConfig.optString("interval_time"), 5);

        Logger.log("hbInterval : " + hbInterval + ", scInterval: " + scInterval);

        // Each call to start creates two more executors that this class never shuts down.
        ScheduledExecutorService stateExec = Executors
                .newScheduledThreadPool(1);
        ScheduledExecutorService heartExec = Executors
                .newScheduledThreadPool(1);
        // 每hbInterval秒上报一次心跳
        heartExec.scheduleAtFixedRate(heartbeatReporter, 0, hbInterval,
                TimeUnit.SECONDS);
        // 每scInterval秒检测当前状态上报
        stateExec.scheduleAtFixedRate(activityReporter, 0, scInterval,
                TimeUnit.SECONDS);

        // Both tasks first run with no delay, so the launch event and the first heartbeat go out
        // right after start.
        registerScreenReceiver();
    }

    public DataCollector(Context context) {
        mAppContext = context;
        activityReporter = new ActivityStateReporter(mAppContext);
        heartbeatReporter = new HeartbeatReporter();
    }
}
