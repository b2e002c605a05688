/*
 * A Runnable, run on a fixed schedule, that tracks whether the app is in the foreground and posts
 * each change as a named action to the collect endpoint. lastState is static and is written both
 * by run and, through setState, by the screen broadcast receiver, so a screen-off or unlock event
 * is acted on at the next tick. Each report also copies the action into
 * HeartbeatReporter.sharedState, which decides whether heartbeats are sent. Foreground is judged
 * from the process importance that ActivityManager reports for this package.
 */
package cn.m4399.operate.control.collect;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import cn.m4399.operate.config.DeviceProfile;
import cn.m4399.recharge.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 通过检测进程状态收集APP前后台切换事件
 * <pre>
 *     1. 更新app当前的状态
 *     2. 定时检测状态并上传事件
 * </pre>
 */
public class ActivityStateReporter implements Runnable {
    /**
     * 默认当前状态APP_DID_FINISH_LAUNCHING[ 加载app ]
     */
    private static String lastState = "APP_DID_FINISH_LAUNCHING";
    /**
     * Set on SCREEN_OFF and cleared on SCREEN_UNLOCK; while it is set, currentAppState reports
     * background without asking ActivityManager.
     */
    private boolean screenLocked;
    private ActivityManager activityManager;
    private Context mContext;

    ActivityStateReporter(Context context) {
        mContext = context;
        activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * 获取当前APP所处的状态
     * @return
     * <pre>
     *     APP_WILL_RESIGN_ACTIVE - 进入后台[ 未获取焦点 ]
     *     APP_DID_BECOME_ACTIVE - 进入前台[ 获取焦点 ]
     * </pre>
     */
    private String currentAppState() {
        if (screenLocked) {
            return "APP_WILL_RESIGN_ACTIVE";
        }

        // This stays 0 when no running process matches the package name, and 0 matches none of the
        // three importances below, so that case counts as background.
        int curProcImportance = 0;
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            if (appProcess.processName.equals(mContext.getPackageName())) {
                curProcImportance = appProcess.importance;
                break;
            }
        }

        // 230 为可感知进程的重要度
        if (curProcImportance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            || curProcImportance == RunningAppProcessInfo.IMPORTANCE_VISIBLE
            || curProcImportance == RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE) {
            return "APP_DID_BECOME_ACTIVE";
        }

        return "APP_WILL_RESIGN_ACTIVE";
    }

    private void reportResignActive() {
        reportState("APP_WILL_RESIGN_ACTIVE");
        lastState = "APP_WILL_RESIGN_ACTIVE";
    }

    /**
     * The launch event is reported once; lastState then moves to active, so the next default tick
     * compares against foreground.
     */
    private void reportLaunch() {
        reportState("APP_DID_FINISH_LAUNCHING");
        lastState = "APP_DID_BECOME_ACTIVE";
    }

    private void reportBecomeActive() {
        reportState("APP_DID_BECOME_ACTIVE");
        lastState = "APP_DID_BECOME_ACTIVE";
    }

    private void setSharedState(String state) {
        HeartbeatReporter.sharedState = state;
    }

    /**
     * 上报APP状态
     * @param state
     * <pre>
     *     APP_WILL_RESIGN_ACTIVE - 进入后台[ 未获取焦点 ]
     *     APP_DID_BECOME_ACTIVE - 进入前台[ 获取焦点 ]
     * </pre>
     */
    private void reportState(String state) {
        // sharedState is updated before the request, so heartbeats follow the new state even if
        // the post fails.
        setSharedState(state);
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost post = new HttpPost("http://api.example/openapi/collect-single.html");
        HttpResponse response;
        try {
            ArrayList<NameValuePair> arrayList = new ArrayList<NameValuePair>();
            arrayList.add(new BasicNameValuePair("action", state));
            arrayList.add(new BasicNameValuePair("device", DeviceProfile
                    .getInstance().buildUserJson()));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(arrayList,
                    "UTF-8");
            post.setEntity(entity);
            // This runs synchronously on the scheduler thread; on failure the state is not sent
            // again, because callers update lastState regardless.
            response = httpClient.execute(post);
            if (response.getStatusLine().getStatusCode() == 200) {
                // lastState still holds the previous state here, so the log shows the change as
                // old====>new.
                Logger.log(lastState + "====>" + state + ": "
                         + EntityUtils.toString(response.getEntity()) + " at "
                         + System.currentTimeMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Shutting down the connection manager releases this one-off client's connections
            // after every attempt.
            httpClient.getConnectionManager().shutdown();
        }
    }

    public void setState(String state) {
        lastState = state;
    }

    /**
     * 根据屏幕事件与进程状态上报APP状态变化
     */
    @Override
    public void run() {
        // The checks run in order: a pending launch, then the screen-off and unlock events set by
        // the receiver, then plain polling.
        if (lastState.equals("APP_DID_FINISH_LAUNCHING")) {
            reportLaunch();
        }

        else if (lastState.equals("SCREEN_OFF")) {
            screenLocked = true;
            // Screen-off always reports background; with screenLocked set, later ticks also see
            // background and stay quiet until unlock.
            reportResignActive();
        } else if (lastState.equals("SCREEN_UNLOCK")) {
            screenLocked = false;
            // After unlock, foreground is reported at once; otherwise lastState is set to
            // background and no new report is sent.
            String curState = currentAppState();
            if (curState.equals("APP_DID_BECOME_ACTIVE")) {
                reportBecomeActive();
            } else {
                lastState = "APP_WILL_RESIGN_ACTIVE";
            }
        }

        else { // Default branch
            // Reports only on a change. For example, lastState APP_DID_BECOME_ACTIVE with a
            // background importance gives one APP_WILL_RESIGN_ACTIVE post, then nothing until the
            // app returns.
            String curState = currentAppState();
            if (!lastState.equals(curState)) {
                reportState(curState);
                lastState = curState;
            }
        }
    }
}
