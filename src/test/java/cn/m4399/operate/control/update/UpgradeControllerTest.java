/*
 * Robolectric tests of UpgradeController's check, download, patch and install flow. setUp starts
 * StandIn, initialises the config, clears FileProvider's cached roots and rebuilds the controller
 * singleton. serve builds a temporary data directory with an edited upgrade.json and chosen files
 * left out, and tearDown clears the property that points to it. The helpers idle the main looper
 * until the check callback fires, a dialog of a given type shows, or an install Intent starts.
 * Tests then press buttons found by resource name and compare the downloaded apk's MD5 with the
 * source apk's.
 */
package cn.m4399.operate.control.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.Wait;
import cn.m4399.operate.config.DeviceProfile;
import cn.m4399.operate.model.UpdateResult;
import cn.m4399.operate.model.callback.Callbacks;
import cn.m4399.operate.ui.widget.DialogLoading;
import cn.m4399.operate.ui.widget.DialogUpdate;
import cn.m4399.operate.util.Md5Utils;
import cn.m4399.recharge.util.ResUtils;
import stubs.StandIn;

@RunWith(RobolectricTestRunner.class)
public class UpgradeControllerTest {
    /**
     * Resolved against the working directory; it holds upgrade.json and, under files, the apks and
     * the patch that serve copies.
     */
    static final Path DATA = Paths.get("stubs/data");
    Activity activity;
    UpgradeController controller;
    UpdateResult checked;
    /**
     * The directory serve created; a test can drop a missing file into it later, as the retry test
     * does.
     */
    Path data;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        OperateCenterConfig.init(activity, "test-key", false);
        forgetFileProviderRoots();
        // Destroying first means getInstance builds a controller bound to this test's activity
        // rather than returning the previous test's one.
        UpgradeController.destroy();
        controller = UpgradeController.getInstance(activity);
    }

    @After
    public void tearDown() {
        System.clearProperty("standin.data");
    }

    /** FileProvider keeps each authority's roots for the process; every test here has a new data dir. */
    static void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so it is opened by reflection and read with a null
        // receiver; if it is absent, setUp throws.
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** The stand-in answers from a copy of its data, with upgrade.json's text replaced and some files left out. */
    void serve(String from, String to, String... leftOut) throws Exception {
        data = Files.createTempDirectory("standin");
        Files.createDirectories(data.resolve("files"));
        Files.write(data.resolve("upgrade.json"),
                new String(Files.readAllBytes(DATA.resolve("upgrade.json")), "UTF-8").replace(from, to).getBytes("UTF-8"));
        // Only these two files are copied; any other file under DATA, such as upgrade-115.apk, is
        // not served.
        for (String name : new String[]{"upgrade-116.apk", "upgrade-115-116.patch"}) {
            if (!java.util.Arrays.asList(leftOut).contains(name)) {
                Files.copy(DATA.resolve("files").resolve(name), data.resolve("files").resolve(name));
            }
        }
        System.setProperty("standin.data", data.toString());
    }

    void check() {
        // The wait ends once checked is non-null, so a second check in the same test must set
        // checked back to null first.
        controller.checkUpdate(result -> checked = result);
        Wait.until(() -> checked != null);
    }

    View view(Dialog dialog, String id) {
        return dialog.findViewById(ResUtils.getViewId(id));
    }

    /** The automatic check, with the config's auto-update on: the update dialog it opens. */
    DialogUpdate autoCheck() {
        DeviceProfile.getInstance().getGameInfo().setAutoUpdate(true);
        controller.autoCheckUpdate();
        return awaitDialog(DialogUpdate.class);
    }

    <T extends Dialog> T awaitDialog(Class<T> type) {
        // Requiring isShowing keeps an already dismissed dialog of the same type from ending the
        // wait.
        Wait.until(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    Intent awaitInstall() {
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the Intent it returns, so the one found is kept in an
        // array the lambda can write to.
        Wait.until(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    File downloaded() {
        return new File(activity.getCacheDir(), "upgrade_116.apk");
    }

    String md5(String file) {
        // The reference hash comes from the original DATA files, not from the served copy.
        return Md5Utils.getFileMd5(DATA.resolve("files").resolve(file).toFile());
    }

    @Test
    public void autoCheckOffersTheUpgradeThenDownloadsAndInstallsIt() {
        DialogUpdate offer = autoCheck();
        assertEquals(View.VISIBLE, view(offer, "m4399_ope_id_btn_cancel").getVisibility());
        assertTrue(StandIn.requests().stream().anyMatch(r -> r.startsWith("POST https://api.example/openapi/check-upgrade.html")));

        view(offer, "m4399_ope_id_btn_confirm").performClick();
        Intent install = awaitInstall();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a FileProvider content URI for the cached apk rather than a file
        // path.
        assertEquals("content://com.ralbetix.sjy2.m4399.single.FileProvider/cache/upgrade_116.apk",
                install.getData().toString());
        assertEquals(md5("upgrade-116.apk"), Md5Utils.getFileMd5(downloaded()));
        // The progress dialog is searched among every dialog shown, since by now it is closed and
        // may not be the latest; it must read 100%.
        Dialog progress = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DialogLoading).findFirst().get();
        assertEquals("100%", ((android.widget.TextView) view(progress, "m4399_ope_id_tv_progress")).getText().toString());
        assertFalse(progress.isShowing());
    }

    @Test
    public void aForcedUpgradeHasNoWayOut() throws Exception {
        // no apk to download: the loading dialog stays, showing the failure
        serve("\"compel\": false", "\"compel\": true", "upgrade-116.apk");
        DialogUpdate offer = autoCheck();
        // A forced offer hides cancel and cannot be dismissed, so the only button leads to the
        // download.
        assertEquals(View.GONE, view(offer, "m4399_ope_id_btn_cancel").getVisibility());
        assertFalse(shadowOf(offer).isCancelable());

        view(offer, "m4399_ope_id_btn_confirm").performClick();
        DialogLoading loading = awaitDialog(DialogLoading.class);
        // Cancelling the failed download closes only the loading dialog and returns to the forced
        // offer, which still shows.
        view(loading, "m4399_ope_id_btn_cancel").performClick();
        assertFalse(loading.isShowing());
        assertTrue(offer.isShowing());
    }

    @Test
    public void manualCheckTellsNoUpdateOrNetworkError() throws Exception {
        // The installed version is set to 116 and the config is initialised again so the check
        // sees it; the check must then return code 49 and the no-update message.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 116;
        OperateCenterConfig.init(activity, "test-key", false);
        check();
        assertEquals(49, checked.getCode());
        assertEquals(ResUtils.getString("m4399_ope_update_result_no_update"), checked.getMessage());

        // Replacing the quoted key with the bare word broken makes upgrade.json invalid JSON, so
        // the check returns code 17 instead.
        serve("\"versioncode\"", "broken");
        checked = null;
        check();
        assertEquals(17, checked.getCode());
    }

    @Test
    public void aFailedDownloadIsRetriedAndCanThenSucceed() throws Exception {
        // Replacing "" with "" leaves upgrade.json unchanged; only the apk is left out, so the
        // download fails.
        serve("", "", "upgrade-116.apk");
        view(autoCheck(), "m4399_ope_id_btn_confirm").performClick();
        Wait.until(() -> ShadowToast.getLatestToast() != null);
        DialogLoading loading = awaitDialog(DialogLoading.class);
        assertEquals(View.VISIBLE, view(loading, "m4399_ope_id_btn_retry").getVisibility());

        // Supplying the apk after the failure shows that a retry downloads it and then installs
        // it.
        Files.copy(DATA.resolve("files/upgrade-116.apk"), data.resolve("files/upgrade-116.apk"),
                StandardCopyOption.REPLACE_EXISTING);
        view(loading, "m4399_ope_id_btn_retry").performClick();
        awaitInstall();
        assertEquals(md5("upgrade-116.apk"), Md5Utils.getFileMd5(downloaded()));
    }

    @Test
    public void aDownloadThatCannotStartOffersTheRetry() {
        // A directory made at the download path keeps the apk from being written, so the download
        // cannot start.
        assertTrue(downloaded().mkdirs());
        view(autoCheck(), "m4399_ope_id_btn_confirm").performClick();
        assertEquals(ResUtils.getString("m4399_ope_update_result_check_error"), ShadowToast.getTextOfLatestToast());
        DialogLoading loading = awaitDialog(DialogLoading.class);
        assertEquals(View.VISIBLE, view(loading, "m4399_ope_id_btn_retry").getVisibility());
    }

    @Test
    public void anApkAlreadyDownloadedIsInstalledWithoutDownloading() throws Exception {
        // With the apk already cached, the request count taken after the check must not grow while
        // downloadUpgrade(null) leads to the install.
        Files.copy(DATA.resolve("files/upgrade-116.apk"), downloaded().toPath());
        check();
        int requests = StandIn.requests().size();
        controller.downloadUpgrade(null);
        awaitInstall();
        assertEquals(requests, StandIn.requests().size());
    }

    @Test
    public void retriesStopAtTheLimit() throws Exception {
        serve("", "", "upgrade-116.apk");
        DialogUpdate offer = autoCheck();
        view(offer, "m4399_ope_id_btn_confirm").performClick();
        String limit = ResUtils.getString("m4399_ope_retry_too_many_times");
        // Each download attempt ends either in the retry-limit toast or in a showing loading
        // dialog with retry visible; the loop waits for either.
        BooleanSupplier failed = () -> limit.equals(ShadowToast.getTextOfLatestToast())
                || ShadowDialog.getLatestDialog() instanceof DialogLoading && ShadowDialog.getLatestDialog().isShowing()
                && view(ShadowDialog.getLatestDialog(), "m4399_ope_id_btn_retry").getVisibility() == View.VISIBLE;
        int retries = 0;
        // Retry is pressed after each failure until the limit toast appears; after 21 presses both
        // dialogs must be closed and no partial apk left.
        for (Wait.until(failed); !limit.equals(ShadowToast.getTextOfLatestToast()); Wait.until(failed)) {
            view(ShadowDialog.getLatestDialog(), "m4399_ope_id_btn_retry").performClick();
            retries++;
        }
        assertEquals(21, retries);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(offer.isShowing());
        assertFalse(downloaded().exists());
    }

    @Test
    public void aPatchIsDownloadedAppliedToTheInstalledApkAndInstalled() throws Exception {
        File installed = new File(activity.getCacheDir(), "installed.apk");
        Files.copy(DATA.resolve("files/upgrade-115.apk"), installed.toPath());
        // The installed apk is pointed at a copy of version 115, which the patch is applied to.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.sourceDir = installed.getPath();
        check();
        assertTrue(checked.getUpgradeInfo().isPatchPrimary());

        // Install is started from onDownloadSuccess; matching the full 116 apk's MD5 shows that
        // patching 115 rebuilt it exactly.
        controller.downloadUpgrade(new Callbacks.OnDownloadListener() {
            public void onDownloadStart() {}

            public void onDownloadProgress(long written, long total) {}

            public void onDownloadSuccess() {
                controller.installUpgrade();
            }

            public void onDownloadFail(int retCode, String msg) {}
        });
        awaitInstall();
        assertEquals(md5("upgrade-116.apk"), Md5Utils.getFileMd5(downloaded()));
    }
}
