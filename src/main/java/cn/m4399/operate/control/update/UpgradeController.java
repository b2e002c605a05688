package cn.m4399.operate.control.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.m4399.operate.control.update.upgrader.Upgrader;
import cn.m4399.operate.model.GameUpgradeInfo;
import cn.m4399.operate.model.callback.Callbacks;
import cn.m4399.operate.ui.widget.DialogLoading;
import cn.m4399.operate.ui.widget.DialogUpdate;
import cn.m4399.recharge.util.Logger;

/**
 * Update controller, include three interface, autoCheckUpdate(void),
 * checkUpdate(callback), downloadUpgrade(callback). It's a singleton.
 */
public class UpgradeController {
    private static UpgradeController mInstance = null;
    static final String TAG = "UpgradeController";

    // Data downloading listener.
    private Callbacks.OnDownloadListener downloadListener = new UpgradeDownloadListener(this);

    // Listener for check update.
    private Callbacks.OnCheckFinishedListener checkListener = new AutoCheckFinishedListener(this);
    Context mContext;
    GameUpgradeInfo upgradeInfo;
    UpdateChecker updateChecker;
    Upgrader upgrader;
    DialogUpdate updateDialog;
    DialogLoading loadingDialog;
    RetryCounter retryCounter;

    boolean hasChecked;
    private boolean hasLocalSource;

    private UpgradeController(Context context) {
        mContext = context;
        hasChecked = false;
        hasLocalSource = false;

        retryCounter = new RetryCounter();
    }

    final void cancelDownload() {
        upgrader.cancelRequest();
    }

    final void cleanupUpgrader() {
        if (upgrader != null) {
            upgrader.clearTemp();
        }
    }

    final void startDownload() {
        downloadUpgrade(downloadListener);
    }

    /**
     * Show the dialog asking the user to update, without a cancel option
     * when the update is compelled.
     */
    final synchronized void showUpdateDialog() {
        updateDialog = new DialogUpdate(mContext);
        updateDialog.setConfirmListener(new UpdateConfirmListener(this));
        updateDialog.bindUpgradeInfo(upgradeInfo);
        if (upgradeInfo.isCompel()) {
            updateDialog.showForced();
        } else {
            updateDialog.setCancelListener(new UpdateCancelListener(this));
            updateDialog.showOptional();
        }
    }

    /**
     * Singleton controller.
     *
     * @param context For {@link Context} to read and save information.
     * @return An exist or new {@link UpgradeController} instance.
     */
    public static UpgradeController getInstance(Context context) {
        synchronized (UpgradeController.class) {
            if (mInstance == null) {
                mInstance = new UpgradeController(context);
            }
            return mInstance;
        }
    }

    /**
     * Reset the instance.
     */
    public static void destroy() {
        if (mInstance != null) {
            mInstance = null;
        }
    }

    /**
     * Check update if auto check is enabled.
     */
    public void autoCheckUpdate() {
        // check if auto update is enabled.
        boolean autoCheckUpdate = UpdateChecker.isAutoCheckEnabled();
        Logger.info(TAG, "Auto check and update APK enabled? : " + autoCheckUpdate);
        if (autoCheckUpdate) {
            checkUpdate(checkListener);
        }
    }

    /**
     * Install the downloaded or local upgrade.
     */
    public void installUpgrade() {
        // check if user has checked upgrade.
        if (!hasChecked) {
            Logger.debug(TAG, "You have not check apk upgrade information...");
            return;
        }

        // check if user has downloaded and checked the upgrade file.
        if ((upgrader == null || !upgrader.haveLocalSrc()) && !hasLocalSource) {
            Logger.debug(TAG, "You have no downloaded source or local source to install...");
            return;
        }

        if (upgrader != null) {
            upgrader.applyUpgrade(updateChecker.getApkPath());
        }
    }

    public void checkUpdate(Callbacks.OnCheckFinishedListener listener) {
        UpdateChecker.CheckCallback checkFinishedHandler =
                new CheckFinishedHandler(this, listener);
        updateChecker = new UpdateChecker(mContext, checkFinishedHandler,
                                          new Handler(Looper.getMainLooper()));
        updateChecker.startCheck();
    }

    public void downloadUpgrade(Callbacks.OnDownloadListener listener) {
        if (!hasChecked || upgrader == null) {
            Logger.info(TAG, "Have you checked if new version available or have local available source?");
            return;
        }

        // check if user has checked upgrade file.
        final boolean haveLocalSrc = upgrader.haveLocalSrc();

        if (hasChecked && haveLocalSrc) {
            upgrader.applyUpgrade(updateChecker.getApkPath());
        } else {
            upgrader.download(listener);
        }

        hasLocalSource = true;
    }
}
