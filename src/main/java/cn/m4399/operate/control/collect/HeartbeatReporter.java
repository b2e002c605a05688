/*
 * A Runnable that, on each scheduled run, posts an APP_HEARTBEAT action with the current device
 * JSON to the collect endpoint, but only while sharedState shows the app launching or active.
 * sharedState is static and written by ActivityStateReporter whenever it reports a state, so
 * heartbeats stop after a background report and resume after a foreground one.
 */
package cn.m4399.operate.control.collect;

import cn.m4399.operate.config.DeviceProfile;
import cn.m4399.recharge.util.Logger;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Collect the game's heart-beat data
 * 游戏事件收集器 - 心跳数据收集上报
 *
<pre>
      This reporter sends the device's info to server while the app is active
    心跳包收集器
</pre>
 */
public class HeartbeatReporter implements Runnable {
    /**
     * 游戏APP的状态标记
     * <pre>
     *     APP_WILL_RESIGN_ACTIVE - 进入后台[ 未获取焦点 ]
     *     APP_DID_BECOME_ACTIVE - 进入前台[ 获取焦点 ]
     * </pre>
     */
    public static String sharedState = "APP_DID_FINISH_LAUNCHING";

    /**
     * 向服务器上报心跳
     */
    private void sendHeartbeat() {
        // A new client is built and shut down for each beat, so no connection is kept between
        // runs.
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost post = new HttpPost("http://api.example/openapi/collect-single.html");
        HttpResponse response;
        try {
            ArrayList<NameValuePair> arrayList = new ArrayList<NameValuePair>();
            arrayList.add(new BasicNameValuePair("action", "APP_HEARTBEAT"));
            arrayList.add(new BasicNameValuePair("device", DeviceProfile
                    .getInstance().buildUserJson()));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(arrayList,
                    "UTF-8");
            post.setEntity(entity);

            // This call blocks the scheduler thread; a slow reply delays the next beat rather than
            // overlapping it, because scheduleAtFixedRate never runs a task alongside itself.
            response = httpClient.execute(post);
            if (response.getStatusLine().getStatusCode() == 200) {
                Logger.log("HeartBeat",
                        EntityUtils.toString(response.getEntity())
                                                + " at: "
                                                + System.currentTimeMillis());
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed here; an uncaught one would stop
            // scheduleAtFixedRate from running the task again.
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    @Override
    public void run() {
        // Any other value, including APP_WILL_RESIGN_ACTIVE, skips this beat with no network
        // traffic.
        if (sharedState.equals("APP_DID_FINISH_LAUNCHING")
                || sharedState.equals("APP_DID_BECOME_ACTIVE")) {
            sendHeartbeat();
        }
    }
}
