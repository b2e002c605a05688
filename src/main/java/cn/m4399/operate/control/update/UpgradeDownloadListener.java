/*
 * Turns download events into UI: a loading dialog kept on the controller shows progress, success
 * installs the upgrade, and each failure offers a retry until the retry counter runs out.
 */
package cn.m4399.operate.control.update;

import android.widget.Toast;

import cn.m4399.operate.model.callback.Callbacks;
import cn.m4399.operate.ui.widget.DialogLoading;
import cn.m4399.recharge.util.ResUtils;

class UpgradeDownloadListener implements Callbacks.OnDownloadListener {
    final UpgradeController controller;

    UpgradeDownloadListener(UpgradeController controller) {
        this.controller = controller;
    }

    @Override
    public void onDownloadStart() {
        controller.loadingDialog = new DialogLoading(controller.mContext);
        controller.loadingDialog.setCancelListener(new CancelDownloadListener(this));

        controller.loadingDialog.setUpgradeInfo(controller.upgradeInfo);

        // A compelled upgrade keeps the loading dialog from being cancelled.
        if (controller.upgradeInfo.isCompel()) {
            controller.loadingDialog.setCancelable(false);
        }

        controller.loadingDialog.show();
        controller.loadingDialog.startLoading();
    }

    @Override
    public void onDownloadProgress(long written, long total) {
        // Only bytes written reach the dialog; total is not passed.
        controller.loadingDialog.setProgress(written);
    }

    @Override
    public void onDownloadSuccess() {
        if (controller.loadingDialog != null && controller.loadingDialog.isShowing()) {
            controller.loadingDialog.stopLoading();
        }

        // The installed apk's path is needed by a patch upgrade to merge against.
        controller.upgrader.applyUpgrade(controller.updateChecker.getApkPath());
    }

    @Override
    public void onDownloadFail(int retCode, String msg) {
        Toast.makeText(controller.mContext, msg, Toast.LENGTH_SHORT).show();
        // A failure before the download started finds no loading dialog showing: show one to offer the retry.
        if (controller.loadingDialog == null || !controller.loadingDialog.isShowing()) {
            onDownloadStart();
        }
        // The counter lives on the controller and is not reset here; with the default limit of 20,
        // counts 0 through 20 still allow a retry.
        if (controller.retryCounter.canRetry()) {
            controller.retryCounter.increaseRetry();

            controller.loadingDialog.setRetryListener(new RetryDownloadListener(this));
        } else {
            Toast.makeText(controller.mContext,
                           ResUtils.getString("m4399_ope_retry_too_many_times"),
                           Toast.LENGTH_SHORT).show();
            // Past the limit: close both dialogs and delete the meta and temp files.
            controller.loadingDialog.dismiss();
            controller.updateDialog.dismiss();

            controller.cleanupUpgrader();
        }
    }
}
