/*
 * Cancels the running download from the loading dialog: aborts its requests and stops loading.
 */
package cn.m4399.operate.control.update;

import cn.m4399.operate.ui.widget.DialogCommon;
import cn.m4399.recharge.util.Logger;

class CancelDownloadListener implements DialogCommon.OnCancelListener {
    private final UpgradeDownloadListener upgradeListener;

    CancelDownloadListener(UpgradeDownloadListener listener) {
        upgradeListener = listener;
    }

    @Override
    public void onCancel() {
        Logger.debug("UpgradeController", "cancel request download ");
        upgradeListener.controller.cancelDownload();
        upgradeListener.controller.loadingDialog.stopLoading();
        // For a compelled upgrade the update dialog comes back, as its forced form has no cancel
        // option.
        if (upgradeListener.controller.upgradeInfo.isCompel()) {
            upgradeListener.controller.updateDialog.show();
        }
    }
}
