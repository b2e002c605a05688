package cn.m4399.operate;

import android.content.Context;

import cn.m4399.operate.config.DeviceProfile;
import cn.m4399.recharge.util.ResUtils;

/**
 * The SDK's settings: the app context, the game key and the debug flag. The caller sets the SDK up
 * once with {@link #init(Context, String, boolean)} before any other call.
 */
public class OperateCenterConfig {
    private static OperateCenterConfig sConfig;

    private final Context appContext;
    private final String gameKey;
    private final boolean debugEnabled;

    private OperateCenterConfig(Context appContext, String gameKey, boolean debugEnabled) {
        this.appContext = appContext;
        this.gameKey = gameKey;
        this.debugEnabled = debugEnabled;
    }

    /** Keeps the settings, makes resources readable by name and reads the device profile. */
    public static OperateCenterConfig init(Context context, String gameKey, boolean debugEnabled) {
        sConfig = new OperateCenterConfig(context.getApplicationContext(), gameKey, debugEnabled);
        ResUtils.init(sConfig.appContext);
        DeviceProfile.getInstance().init(sConfig.appContext);
        return sConfig;
    }

    public static OperateCenterConfig getConfig() {
        return sConfig;
    }

    public Context getAppContext() {
        return appContext;
    }

    public String getGameKey() {
        return gameKey;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }
}
