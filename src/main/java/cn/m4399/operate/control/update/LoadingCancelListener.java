package cn.m4399.operate.control.update;

import cn.m4399.operate.ui.widget.DialogLoading;

class LoadingCancelListener implements DialogLoading.OnRetryListener {
    private final UpgradeDownloadListener upgradeListener;

    LoadingCancelListener(UpgradeDownloadListener listener) {
        upgradeListener = listener;
    }

    @Override
    public void onRetry() {
        upgradeListener.controller.cancelDownload();
        upgradeListener.controller.loadingDialog.stopLoading();
        upgradeListener.controller.startDownload();
    }
}
