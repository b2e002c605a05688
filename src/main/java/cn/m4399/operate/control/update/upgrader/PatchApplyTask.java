/*
 * Runs off the main thread to merge the downloaded patch with the installed apk into a new apk,
 * installing it only if the merge reports success.
 */
package cn.m4399.operate.control.update.upgrader;

import cn.m4399.operate.control.update.BSpatch;

import java.io.File;
import java.io.IOException;

/**
 * Merges the downloaded patch with the installed apk, then installs the new apk.
 */
class PatchApplyTask implements Runnable {
    final PatchUpgrade patchUpgrade;
    private final String installedApkPath;

    PatchApplyTask(PatchUpgrade patchUpgrade,String installedApkPath) {
        this.patchUpgrade = patchUpgrade;

        this.installedApkPath = installedApkPath;
    }

    @Override
    public void run() {
        // Drops every ".patch" from the patch path: dir/new.apk.patch gives dir/new.apk.
        String outPath =  patchUpgrade.tempFilePath.replace(".patch", "");
        // delete last apk.
        File tmp = new File(outPath);
        if (tmp.exists()) {
            tmp.delete();
        }

        // A failed create is only logged; the merge still runs.
        try {
            tmp.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (new BSpatch().applyPatch(installedApkPath, patchUpgrade.tempFilePath, outPath)) {
            patchUpgrade.installApk(outPath);
        }
    }
}
