package cn.m4399.operate.control.update.upgrader;

import cn.m4399.operate.control.update.BSpatch;

import java.io.File;
import java.io.IOException;

/**
 * Merges the downloaded patch with the installed apk, then installs the new apk.
 */
class PatchApplyTask implements Runnable {
    final PatchUpgrade patchUpgrade;
    private final String patchPath;

    PatchApplyTask(PatchUpgrade patchUpgrade,String patchPath) {
        this.patchUpgrade = patchUpgrade;

        this.patchPath = patchPath;
    }

    @Override
    public void run() {
        String outPath =  patchUpgrade.tempFilePath.replace(".patch", "");
        // delete last apk.
        File tmp = new File(outPath);
        if (tmp.exists()) {
            tmp.delete();
        }

        try {
            tmp.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        BSpatch bSpatch = new BSpatch();
        if (bSpatch.applyPatch(patchPath,  patchUpgrade.tempFilePath, outPath)) {
            patchUpgrade.installApk(outPath);
        }
    }
}
