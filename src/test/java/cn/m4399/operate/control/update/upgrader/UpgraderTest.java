package cn.m4399.operate.control.update.upgrader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.model.GameUpgradeInfo;
import cn.m4399.operate.model.UpdateResult;
import io.sigpipe.jbsdiff.Diff;

@RunWith(RobolectricTestRunner.class)
public class UpgraderTest {
    static final byte[] OLD = "installed apk 1.1.5: classes, resources, assets".getBytes();
    static final byte[] NEW = "installed apk 1.1.6: classes, more resources, assets".getBytes();
    Application app;
    File dir;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        OperateCenterConfig.init(app, "test-key", false);
        dir = app.getCacheDir();
        forgetFileProviderRoots();
    }

    /** FileProvider keeps each authority's roots for the process; every test here has a new data dir. */
    public static void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    Upgrader upgrader(boolean patch) throws Exception {
        JSONObject offer = new JSONObject().put("versioncode", 116).put("patch", patch);
        GameUpgradeInfo info = new UpdateResult(dir.getPath(),
                new JSONObject().put("code", "100").put("result", offer)).getUpgradeInfo();
        return Upgrader.create(app, info);
    }

    Intent install() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void apkIsHandedToTheInstallerThroughTheFileProvider() throws Exception {
        Upgrader apk = upgrader(false);
        Files.write(new File(apk.tempFilePath).toPath(), NEW);
        apk.applyUpgrade("/unused");
        Intent intent = install();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("content://com.ralbetix.sjy2.m4399.single.FileProvider/cache/upgrade_116.apk",
                intent.getData().toString());
    }

    @Test
    public void patchIsAppliedToTheInstalledApkThenInstalled() throws Exception {
        File installed = new File(dir, "installed.apk");
        Files.write(installed.toPath(), OLD);
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        Diff.diff(OLD, NEW, patch);
        Upgrader patcher = upgrader(true);
        Files.write(new File(patcher.tempFilePath).toPath(), patch.toByteArray());

        patcher.applyUpgrade(installed.getPath());
        assertEquals("content://com.ralbetix.sjy2.m4399.single.FileProvider/cache/upgrade_116.apk",
                install().getData().toString());
        assertArrayEquals(NEW, Files.readAllBytes(new File(dir, "upgrade_116.apk").toPath()));
    }

    @Test
    public void aPatchThatFailsIsNotInstalled() throws Exception {
        File installed = new File(dir, "installed.apk");
        Files.write(installed.toPath(), OLD);
        PatchUpgrade patcher = (PatchUpgrade) upgrader(true);
        Files.write(new File(patcher.tempFilePath).toPath(), "not a bsdiff patch".getBytes());

        new PatchApplyTask(patcher, installed.getPath()).run();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
