/*
 * Holds the game's identity, read from the package manager in init, next to the values the online
 * config sets later through the setters. init reads the game key from OperateCenterConfig, so
 * OperateCenterConfig.init must run first, since getConfig() is null before then. The setters
 * touch other fields than init, so they can run before or after it.
 */
package cn.m4399.operate.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.m4399.operate.OperateCenterConfig;

/** The game's identity, and the flags and links the online config gives. */
public class GameInfo {
    private String gameKey;
    /**
     * Starts as an empty string, and no setter here changes it.
     */
    private String channel = "";
    private String version;
    private String pkgName;
    private int versionCode;
    private String clientId;
    private String key;
    private String gameBoxId;
    private String gameStoreUrl;
    /**
     * Stays -1 until setForumsId is called.
     */
    private int forumsId = -1;
    /**
     * False until setAutoUpdate is called, so auto upgrade is off when the config never sets it.
     */
    private boolean autoUpdate;

    public void init(Context context) {
        gameKey = OperateCenterConfig.getConfig().getGameKey();
        pkgName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, 0);
            version = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
    }

    public String getGameKey() {
        return gameKey;
    }

    public String getChannel() {
        return channel;
    }

    public String getVersion() {
        return version;
    }

    public String getPkgName() {
        return pkgName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /** The game box (gift centre) app's package, from the online config. */
    public String getGameBoxId() {
        return gameBoxId;
    }

    public void setGameBoxId(String gameBoxId) {
        this.gameBoxId = gameBoxId;
    }

    public void setGameStoreUrl(String gameStoreUrl) {
        this.gameStoreUrl = gameStoreUrl;
    }

    /** The game box download page: the online config's game_store_url. */
    public String getGameBoxUrl() {
        return gameStoreUrl;
    }

    public void setForumsId(int forumsId) {
        this.forumsId = forumsId;
    }

    /** The online config's is_autoupdate, read by the update check. */
    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    public boolean isAutoUpgradeEnabled() {
        return autoUpdate;
    }

    @Override
    public String toString() {
        // Also lists the values the config sets, which show null until the config has been
        // applied.
        return "GameInfo[" + gameKey + ", " + pkgName + ", " + version + "(" + versionCode + "), client " + clientId
                + ", box " + gameBoxId + ", " + gameStoreUrl + ", forums " + forumsId + ", autoUpdate " + autoUpdate + "]";
    }
}
