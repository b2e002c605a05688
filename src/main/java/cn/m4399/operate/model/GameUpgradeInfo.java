package cn.m4399.operate.model;

import org.json.JSONObject;

import java.io.File;

import cn.m4399.operate.util.Md5Utils;

/**
 * An upgrade on offer, from the check answer's "result": version, versioncode, compel,
 * description, patch (true when a patch to the installed apk is offered), and apk_/patch_ url,
 * md5 and size. It is downloaded into the check's storage dir as upgrade_VERSIONCODE.apk, or
 * upgrade_VERSIONCODE.apk.patch from which the apk is made.
 */
public class GameUpgradeInfo {
    private final String downloadDir;
    private final String version;
    private final boolean compel;
    private final String description;
    private final boolean patchPrimary;
    private final String apkUrl;
    private final String apkMd5;
    private final long apkSize;
    private final String patchUrl;
    private final String patchMd5;
    private final long patchSize;
    private final String tempFilePath;

    public GameUpgradeInfo(String downloadDir, JSONObject offer) {
        this.downloadDir = downloadDir;
        version = offer.optString("version");
        compel = offer.optBoolean("compel");
        description = offer.optString("description");
        patchPrimary = offer.optBoolean("patch");
        apkUrl = offer.optString("apk_url");
        apkMd5 = offer.optString("apk_md5");
        apkSize = offer.optLong("apk_size");
        patchUrl = offer.optString("patch_url");
        patchMd5 = offer.optString("patch_md5");
        patchSize = offer.optLong("patch_size");
        tempFilePath = downloadDir + "/upgrade_" + offer.optInt("versioncode") + ".apk" + (patchPrimary ? ".patch" : "");
    }

    /** A forced upgrade: the dialogs offer no way out. */
    public boolean isCompel() {
        return compel;
    }

    /** True when the new apk (downloaded, or made from the patch) is already there with the offer's md5. */
    public boolean haveLocalApk() {
        File apk = new File(tempFilePath.replace(".patch", ""));
        return apk.isFile() && apkMd5.equalsIgnoreCase(Md5Utils.getFileMd5(apk));
    }

    public String getTempFilePath() {
        return tempFilePath;
    }

    public boolean isPatchPrimary() {
        return patchPrimary;
    }

    public String getPatchMd5() {
        return patchMd5;
    }

    public String getPatchUrl() {
        return patchUrl;
    }

    public String getApkMd5() {
        return apkMd5;
    }

    public String getDownApkUrl() {
        return apkUrl;
    }

    public String getDownloadDir() {
        return downloadDir;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    /** The size of the file to download, for the progress bar. */
    public long getDownloadSize() {
        return patchPrimary ? patchSize : apkSize;
    }

    @Override
    public String toString() {
        return "GameUpgradeInfo[" + version + (compel ? ", compel" : "") + ", " + (patchPrimary ? patchUrl : apkUrl)
                + " -> " + tempFilePath + "]";
    }
}
