/*
 * Checks the title screen's update icon against the version page that StandIn serves from a data
 * directory named by the standin.data property. The test copies version.txt to a temporary
 * directory, then compares the same version, a newer one and a missing file.
 */
package com.ralbetix.sjy2.m4399;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.StandIn;

/** The title screen's update icon against the version page of the stand-in server (stubs/data/version.txt). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest extends GameTests {
    @After
    public void ownData() {
        // Clearing the property after the test means later runs do not read this test's directory.
        System.clearProperty("standin.data");
    }

    @Test
    public void updateIconTellsLatestOrNamesTheNewerVersion() throws Exception {
        // The test edits and deletes only the copy, never stubs/data/version.txt itself.
        Path data = Files.createTempDirectory("standin-data");
        Files.copy(Path.of("stubs/data/version.txt"), data.resolve("version.txt"));
        System.setProperty("standin.data", data.toString());
        StandIn.start();
        start();

        host.tap("update.png");
        assertTrue(screen(), screen().contains("当前版本已是最新版。"));

        // With v1.1.6 in the file, the popup names that version as the latest.
        Files.write(data.resolve("version.txt"), "v1.1.6\n".getBytes(StandardCharsets.UTF_8));
        host.tap("update.png");
        assertTrue(screen(), screen().contains("当前版本不是最新版，最新版本为:\nv1.1.6\n请及时到4399游戏盒里进行更新"));
        host.tap("确定");

        Files.delete(data.resolve("version.txt"));   // the page can't be had
        host.tap("update.png");
        // Without the page, no 版本更新 popup appears.
        assertFalse(screen(), screen().contains("版本更新"));
    }
}
