/*
 * Checks that a patch upgrade whose downloaded file is not a valid bsdiff patch never leads to an
 * install. Upgrade info is built from a server answer with code "100" that offers version code 116
 * as a patch. The upgrader's temp file is then overwritten with plain text, and the apply task
 * runs against a written apk. No activity may be started.
 */
package cn.m4399.operate.control.update.upgrader;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.model.GameUpgradeInfo;
import cn.m4399.operate.model.UpdateResult;

@RunWith(RobolectricTestRunner.class)
public class UpgraderTest {

    @Test
    public void aPatchThatFailsIsNotInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OperateCenterConfig.init(app, "test-key", false);
        File installed = new File(app.getCacheDir(), "installed.apk");
        Files.write(installed.toPath(), "installed apk 1.1.5".getBytes());
        JSONObject offer = new JSONObject().put("versioncode", 116).put("patch", true);
        GameUpgradeInfo info = new UpdateResult(app.getCacheDir().getPath(),
                new JSONObject().put("code", "100").put("result", offer)).getUpgradeInfo();
        // The cast holds only if an offer marked as a patch makes Upgrader.create return a
        // PatchUpgrade; otherwise the test fails here with a ClassCastException.
        PatchUpgrade patcher = (PatchUpgrade) Upgrader.create(app, info);
        Files.write(new File(patcher.tempFilePath).toPath(), "not a bsdiff patch".getBytes());

        // run() is called directly, so the patch attempt finishes on this thread before the
        // assertion below reads the started activities.
        new PatchApplyTask(patcher, installed.getPath()).run();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
