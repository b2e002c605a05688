/*
 * A process-wide singleton that holds the device, game and user descriptions plus a small
 * key-value store. It turns them into the JSON "device" parameter sent with every config, state
 * and heartbeat request. init must run before the store or the network type is used: it keeps the
 * context, opens the store and initializes the three info objects. buildJson joins the fields by
 * hand and re-reads the network type on each call, and buildUserJson appends the user id.
 * Package-private setters let the config loader copy server values into the game info.
 */
package cn.m4399.operate.config;

import android.content.Context;
import android.text.TextUtils;

import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.model.DeviceInfo;
import cn.m4399.operate.model.GameInfo;
import cn.m4399.operate.model.UserInfo;
import cn.m4399.recharge.util.ConfigStore;
import cn.m4399.recharge.util.common.DeviceUtils;

import java.util.HashMap;

/**
 * 存储设备参数、游戏参数的类
 */
public class DeviceProfile {
    private static DeviceProfile mInstance;
    private Context mAppContext;

    private DeviceInfo deviceInfo = new DeviceInfo();
    private GameInfo gameInfo = new GameInfo();
    private UserInfo userInfo = new UserInfo();
    private ConfigStore prefs;

    private DeviceProfile() {}

    /**
     * Creation happens under the class lock, so two threads calling this first never build two
     * instances.
     */
    public static DeviceProfile getInstance() {
        synchronized (DeviceProfile.class) {
            if (mInstance == null) {
                mInstance = new DeviceProfile();
            }
        }
        return mInstance;
    }

    /**
     * The text always ends with NETWORK_TYPE and its closing brace, which buildUserJson depends
     * on; SERVER_SERIAL appears only when the user has a non-empty serial.
     */
    private String buildJson() {
        StringBuilder sb = new StringBuilder();
        OperateCenterConfig config = OperateCenterConfig.getConfig();
        sb.append("{");
        sb.append("\"DEVICE_IDENTIFIER\":\"").append(deviceInfo.getId())
                .append("\",");
        sb.append("\"SCREEN_RESOLUTION\":\"" + deviceInfo.getWidth() + "*"
                + deviceInfo.getHeight() + "\",");
        sb.append("\"DEVICE_MODEL\":\"" + deviceInfo.getModel() + "\",");
        sb.append("\"DEVICE_MODEL_VERSION\":\"" + deviceInfo.getModelVersion() + "\",");
        sb.append("\"SYSTEM_VERSION\":\"" + deviceInfo.getSystemVersion() + "\",");
        sb.append("\"PLATFORM_TYPE\":\"" + DeviceInfo.getPlatformType() + "\",");
        sb.append("\"GAME_KEY\":\"" + gameInfo.getGameKey() + "\",");
        sb.append("\"CANAL_IDENTIFIER\":\"" + gameInfo.getChannel() + "\",");
        if (!TextUtils.isEmpty(userInfo.getServerSerial())) {
            sb.append("\"SERVER_SERIAL\":\"" + userInfo.getServerSerial() + "\",");
        }
        // The SDK version is fixed text here, not read from the game info.
        sb.append("\"SDK_VERSION\":\"1.4.0\",");
        sb.append("\"GAME_VERSION\":\"" + gameInfo.getVersion() + "\",");
        sb.append("\"BID\":\"" + gameInfo.getPkgName() + "\",");
        sb.append("\"IMSI\":\"" + deviceInfo.getImsi() + "\",");
        sb.append("\"PHONE\":\"" + deviceInfo.getPhone() + "\",");
        String imei = deviceInfo.getUdid();
        // A null UDID is written as an empty string; other fields are appended as returned, so a
        // null in one of them shows up as the text null.
        sb.append("\"UDID\":\"" + (imei == null ? "" : imei) + "\",");
        // DEBUG ends the fixed part without a trailing comma, which is why the network type below
        // starts with a comma.
        sb.append("\"DEBUG\":\"" + config.isDebugEnabled()
                + "\"");
        // The network type is read again on every build because connectivity can change between
        // reports; this needs mAppContext, which init sets.
        updateNetworkType();
        sb.append(",\"NETWORK_TYPE\":\"" + deviceInfo.getNetworkType()
                + "\"}");
        return sb.toString();
    }

    private void updateNetworkType() {
        String type = DeviceUtils.getNetworkType(mAppContext);
        deviceInfo.setNetworkType(type);
    }

    public void storeAll(HashMap<String, String> includes) {
        // Before init, or for a null map, the call is silently ignored.
        if (prefs == null || includes == null) return;
        prefs.putAll(includes);
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Unlike setProperty, this has no null guard, so init must have run first.
     */
    public String getProperty(String key, String def) {
        return prefs.getProperty(key, def);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void init(Context context) {
        mAppContext = context;
        prefs = new ConfigStore(context, "ope_sdk", "device");

        deviceInfo.init(context);
        gameInfo.init(context);
        // A fresh UserInfo replaces the one created at field initialization, so calling init again
        // drops any earlier user data.
        userInfo = new UserInfo();
        userInfo.init(context);
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public String buildUserJson() {
        // String.replace swaps every closing brace. The built text ends with one, so with uid 42 a
        // tail of ..."wifi"} becomes ..."wifi","UID":"42"}.
        return buildJson().replace("}", ",\"UID\":\"" + userInfo.getUid() + "\"}");
    }

    void setClientId(String id) {
        gameInfo.setClientId(id);
    }

    void setGameBoxId(String id) {
        gameInfo.setGameBoxId(id);
    }

    public void setProperty(String key, String value) {
        if (prefs != null) {
            prefs.setProperty(key, value);
        }
    }

    void setGameStoreUrl(String url) {
        gameInfo.setGameStoreUrl(url);
    }

    @Override
    public String toString() {
        return "Device: \n" + getDeviceInfo().toString() + "\n"
               + getGameInfo().toString() + "\n"
               + getUserInfo().toString();
    }

    void setKey(String key) {
        gameInfo.setKey(key);
    }

}
