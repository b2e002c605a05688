/*
 * Upgrades by downloading a patch and merging it with the installed apk on a new thread; the
 * merged apk sits at the patch path minus ".patch".
 */
package cn.m4399.operate.control.update.upgrader;

import android.content.Context;

import java.io.File;

/**
 * Patch apply upgrade manner processor.
 */
public class PatchUpgrade extends Upgrader {


    PatchUpgrade(Context context, String downloadDir, String tempPath, String downloadUrl,
                 String downloadMd5, boolean haveLocalSrc) {
        super(context, downloadDir, tempPath, downloadUrl, downloadMd5, haveLocalSrc);
    }

    private void applyPatchAsync(String apkPath) {
        new Thread(new PatchApplyTask(this, apkPath)).start();
    }

    @Override
    public void clearTemp() {
        // Base cleanup deletes the meta file; the patch and the merged apk follow.
        super.clearTemp();

        // delete downloaded patch.
        File upgradeTemp = new File(this.tempFilePath);
        if (upgradeTemp.exists()) {
            upgradeTemp.delete();
        }

        // delete temp apk or moved from user's source.
        File tmpApk = new File(tempFilePath.replace(".patch", ""));
        if (tmpApk.exists()) {
            tmpApk.delete();
        }
    }

    @Override
    public void applyUpgrade(String apkPath) {
        // With a local source the apk at the output path is installed with no merge.
        if (this.haveLocalSrc) {
            installApk(this.tempFilePath.replace(".patch", ""));
        } else {
            applyPatchAsync(apkPath);
        }
    }
}
