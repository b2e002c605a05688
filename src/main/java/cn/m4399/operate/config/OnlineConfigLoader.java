/*
 * Fetches the game's online configuration and caches it locally. fetchConfig can swap in the
 * caller's listener, then posts the device JSON with the phone number and subscriber id, and
 * passes the reply to a ConfigResponseHandler. That handler calls handleConfigResult on a code-100
 * reply and deliverCachedConfig otherwise. A good result is saved, its ids, key and store link are
 * copied into DeviceProfile, and the listener receives it. On failure the last saved result is
 * offered, unless the request was a preload. The listener is shared state, replaced by each fetch
 * that passes one.
 */
package cn.m4399.operate.config;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import cn.m4399.recharge.util.ConfigStore;
import cn.m4399.recharge.util.common.DeviceUtils;
import cn.m4399.recharge.util.Logger;
import cn.m4399.recharge.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从远端获取游戏配置信息
 * <pre>
 *     此配置信息后续会缓存到本地
 * </pre>
 */
public class OnlineConfigLoader {

    /**
     * 用于通知当前开发者
     * <pre>
     *     当获取游戏配置信息的状态
     * </pre>
     */
    public static interface ConfigListener {
        void onConfigLoaded(JSONObject json);

        void onConfigFailed();
    }

    private ConfigStore onlineConfigPrefs;

    /**
     * 配置加载状态监听
     */
    private ConfigListener mListener = new EmptyConfigListener(this);

    /**
     * 获取设备相关的信息
     */
    private DeviceProfile profile = DeviceProfile.getInstance();

    /**
     * These are read once in the constructor and reused for every fetch.
     */
    private String imsi, phone;

    public OnlineConfigLoader(Context context) {
        this.phone = DeviceUtils.getPhoneNumber(context);
        this.imsi = DeviceUtils.getSubscriberId(context);
        onlineConfigPrefs = new ConfigStore(context, "ope_sdk", "online_config");
    }

    /**
     * 本地获取游戏配置信息
     * @return
     * <pre>
     *     远端配置信息
     * </pre>
     */
    private JSONObject loadCachedConfig() {
        // Returns null both when nothing was saved and when the saved text is not valid JSON, so
        // callers treat both cases as no cache.
        String origin = onlineConfigPrefs.getProperty("online_config", null);
        JSONObject cachedConfig = null;
        if (origin != null) {
            try {
                cachedConfig = new JSONObject(origin);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cachedConfig;
    }

    /**
     * Only the "result" object is saved and delivered, not the whole reply; when it is missing,
     * nothing is saved and the listener is not called at all.
     */
    final void handleConfigResult(JSONObject configure) {
        JSONObject config = configure.optJSONObject("result");
        if (config != null) {
            saveConfig(config);
        }

        if (config == null) return;

        // An empty or missing string leaves the profile value unchanged, so a partial reply keeps
        // the earlier ids, key and store link.
        String clientId = config.optString("client_id", "");
        if (!StringUtils.isEmpty(clientId)) {
            profile.setClientId(clientId);
        }

        String key = config.optString("key", "");
        if (!StringUtils.isEmpty(key)) {
            profile.setKey(key);
        }

        String gameBoxId = config.optString("game_box_id", "");
        if (!StringUtils.isEmpty(gameBoxId)) {
            profile.setGameBoxId(gameBoxId);
        }

        String gameStoreUrl = config.optString("game_store_url", "");
        if (!StringUtils.isEmpty(gameStoreUrl)) {
            profile.setGameStoreUrl(gameStoreUrl);
        }

        // Unlike the strings above, these two are always overwritten: a missing forums_id becomes
        // -1, and a missing or non-"1" is_autoupdate becomes false.
        int forumsId = config.optInt("forums_id", -1);
        profile.getGameInfo().setForumsId(forumsId);

        boolean autoUpdate = "1".equals(config.optString("is_autoupdate"));
        profile.getGameInfo().setAutoUpdate(autoUpdate);

        Logger.log("After net config loaded: " + profile);
        mListener.onConfigLoaded(config);
    }

    /**
     * With preload true, the cache is skipped and failure is reported at once; otherwise the
     * cached result is delivered if there is one, and failure is reported if not.
     */
    void deliverCachedConfig(boolean preload) {
        if (preload) {
            mListener.onConfigFailed();
            return;
        }
        // Exceptions here, including ones thrown from the listener's own callbacks, are printed
        // and swallowed, so they do not propagate into the HTTP callback.
        try {
            JSONObject cached = loadCachedConfig();
            if (cached != null) {
                mListener.onConfigLoaded(cached);
            } else {
                mListener.onConfigFailed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取在线配置
     * @param preload 为true时请求失败不读取本地缓存
     * @param listener 状态监听者
     */
    public void fetchConfig(boolean preload, ConfigListener listener) {
        // A null listener keeps whichever listener was set before, which is the empty one on first
        // use.
        if (listener != null) {
            this.mListener = listener;
        }

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // buildUserJson needs DeviceProfile.init to have run, because it reads the network type
        // through the stored context.
        params.put("device", profile.buildUserJson());
        params.put("phone", phone);
        params.put("imsi", imsi);
        Logger.log("init sdk config params: [ preload: " + preload + ", params: " + params + "]");
        // The post is asynchronous, so this method returns before any listener callback.
        client.post("https://api.example/openapi/game-config.html", params,
                new ConfigResponseHandler(this, preload)
        );
    }

    /**
     *
     * @param config
     * <pre>
     *     保存游戏的基本数据
     * </pre>
     */
    private void saveConfig(JSONObject config) {
        onlineConfigPrefs.setProperty("online_config", config.toString());
    }

}
