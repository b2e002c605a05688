/*
 * Keeps one lazily created configuration instance. preload must run first: it records the preload
 * flag, opens the ConfigStore that the reads and writes use, takes the caller's listener and posts
 * the game union to the config endpoint. The ConfigLoadCallback it passes then calls
 * applyRemoteConfig on a JSON reply or loadLocalConfig otherwise, and one of those reports to the
 * listener.
 */
package cn.m4399.recharge.config;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cn.m4399.common.ProgressDialog;
import cn.m4399.recharge.RechargeSdk;
import cn.m4399.recharge.util.ConfigStore;
import cn.m4399.recharge.util.Logger;
import cn.m4399.recharge.util.ResUtils;
import cn.m4399.recharge.util.StringUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值配置
 */
public class RechargeConfig {

    public interface ConfigListener {
        void onConfigLoaded(JSONObject channels);

        void onConfigError(int code, String msg);
    }

    /**
     * ConfigLoadCallback stores the shown dialog here in onStart, then dismisses it and clears the
     * field in onFinish.
     */
    ProgressDialog loadingDialog;
    private JSONObject config;
    private static RechargeConfig mInstance;
    private ConfigListener mListener = new NoopConfigListener(this);
    private ConfigStore preferences;
    private boolean loaded = false;
    /**
     * When true, loadLocalConfig reports error 3008 without reading the stored copy.
     */
    private boolean preload;

    private RechargeConfig() {
    }

    /**
     * For each top-level value that is a JSON object, its "ico_url" is loaded into the image
     * loader's caches with no listener; other values are skipped. SdkEnvironment.init must have
     * run first, or the loader is null.
     */
    private void preloadIcons() {
        ImageLoader imageLoader = SdkEnvironment.getImageLoader();
        DisplayImageOptions displayOptions = SdkEnvironment.getImageOptions();

        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject value = config.optJSONObject(key);
            if (value != null) {
                String url = value.optString("ico_url");
                imageLoader.loadImage(url, displayOptions, null);
            }
        }
    }

    /**
     * Returns null both when nothing is stored and when the stored text is not valid JSON.
     */
    private JSONObject readLocalConfig() {
        String configStr = preferences.getProperty("pay_config_content", null);
        Logger.debug("read local rec config: " + configStr);
        JSONObject local = null;
        if (configStr != null) {
            try {
                local = new JSONObject(configStr);
            } catch (JSONException e) {
                // catch it for local configStr.
                e.printStackTrace();
            }
        }
        return local;
    }

    public static RechargeConfig getInstance() {
        if (null == mInstance) {
            mInstance = new RechargeConfig();
        }
        return mInstance;
    }

    private void saveProperty(String key, String value) {
        preferences.setProperty(key, value);
    }

    /**
     * Version and content are saved only when non-empty, so an empty field keeps the previous
     * stored value. The listener receives this.config, which keeps the earlier value if the new
     * text fails to parse; with no config at all, the stored one goes as after a failed load.
     */
    final void applyRemoteConfig(JSONObject remote) {
        // 读取并设置版本
        String version = remote.optString("version");
        if (!StringUtils.isEmpty(version)) {
            // 设置版本
            saveProperty("pay_config_version", version);
        }

        // 读取并设置配置
        String config = remote.optString("pay_config");
        // The content is saved before it is parsed, so text that fails here is still stored and
        // later makes readLocalConfig return null.
        if (!StringUtils.isEmpty(config)) {
            // 保存配置
            saveProperty("pay_config_content", config);
            // 更新配置
            try {
                this.config = new JSONObject(config);
            } catch (JSONException e) {
                // catch it for remote config.
                e.printStackTrace();
            }
        }
        if (this.config == null) {
            loadLocalConfig();
            return;
        }
        preloadIcons();
        loaded = true;
        mListener.onConfigLoaded(this.config);
    }

    /**
     * With preload false, stored content that parses goes to onConfigLoaded; otherwise
     * onConfigError gets 3008. The catch also absorbs exceptions thrown by the listener. With
     * preload true, 3008 is reported directly.
     */
    final void loadLocalConfig() {
        if (!preload) {
            try {
                JSONObject local = readLocalConfig();
                if (null != local) {
                    mListener.onConfigLoaded(local);
                } else {
                    mListener.onConfigError(3008, ResUtils
                            .getString("m4399_rec_result_access_rec_config_error"));
                }
            } catch (Exception e) {
                // catch it for local config.
                e.printStackTrace();
            }
        } else {
            mListener.onConfigError(3008, ResUtils
                    .getString("m4399_rec_result_access_rec_config_error"));
        }
    }

    public JSONObject getConfig() {
        return config;
    }

    public void setConfig(JSONObject config) {
        this.config = config;
    }

    /**
     * The context is used only for the loading dialog, and the store is opened on SdkEnvironment's
     * application context. A null listener keeps the current one. The request is asynchronous, so
     * this method returns before any callback runs.
     */
    public void preload(Context context, boolean preload, ConfigListener listener) {
        this.preload = preload;
        preferences = new ConfigStore(SdkEnvironment.getAppContext(), "rec_sdk", "pay_config");
        if (null != listener) {
            mListener = listener;
        }
        // 获取 计费配置中心 的服务器地址
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams remoteConfigParams = new RequestParams();
        remoteConfigParams.put("game_union", RechargeSdk.getSettings().getGameUnion());
        String url = "https://m.payment.example/pay/sdk_pay_notify.php?ac=paycon";
        Logger.debug("preload: i" + preload + ", load rec config params: " + remoteConfigParams);
        client.post(url, remoteConfigParams, new ConfigLoadCallback(this, context));
    }

}
