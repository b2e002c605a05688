/*
 * Upgrades by downloading a full apk to the temp path and installing it as is.
 */
package cn.m4399.operate.control.update.upgrader;

import android.content.Context;

import java.io.File;

/**
 * The complete apk upgrade manner processor.
 */
public class ApkUpgrade extends Upgrader {

    ApkUpgrade(Context context, String downloadDir, String tempPath, String downloadUrl,
               String downloadMd5, boolean haveLocalSrc) {
        super(context, downloadDir, tempPath, downloadUrl, downloadMd5, haveLocalSrc);
    }

    @Override
    public void clearTemp() {
        super.clearTemp();

        // delete downloaded apk.
        File upgradeTemp = new File(this.tempFilePath);
        // Removes the downloaded apk after the base class deletes the meta file.
        if (upgradeTemp.exists()) {
            upgradeTemp.delete();
        }
    }

    @Override
    public void applyUpgrade(String apkPath) {
        // Ignores the installed apk path; installApk skips a missing file.
        installApk(this.tempFilePath);
    }
}
