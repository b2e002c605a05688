package cn.m4399.operate.control.update;

import cn.m4399.operate.ui.widget.DialogLoading;

class RetryDownloadListener implements DialogLoading.OnRetryListener {
    private final UpgradeDownloadListener upgradeListener;

    RetryDownloadListener(UpgradeDownloadListener listener) {
        upgradeListener = listener;
    }

    @Override
    public void onRetry() {
        // The failed request has ended. Cancelling it here would also cancel the new request, since
        // the client cancels a context's requests on another thread, after this one is sent.
        upgradeListener.controller.loadingDialog.stopLoading();
        upgradeListener.controller.startDownload();
    }
}
