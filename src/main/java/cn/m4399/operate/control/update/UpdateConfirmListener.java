/*
 * On confirm, closes the update dialog and starts the download, or installs directly when the
 * upgrader already has a local source.
 */
package cn.m4399.operate.control.update;

import cn.m4399.operate.ui.widget.DialogCommon;

class UpdateConfirmListener implements DialogCommon.OnConfirmListener {
    final UpgradeController controller;

    UpdateConfirmListener(UpgradeController controller) {
        this.controller = controller;
    }
    @Override
    public void onConfirm() {
        controller.updateDialog.dismiss();
        controller.startDownload();
    }
}
