/*
 * Closes the update dialog when the user declines an optional upgrade; no download starts and
 * nothing is cleaned up.
 */
package cn.m4399.operate.control.update;

import cn.m4399.operate.ui.widget.DialogCommon;

class UpdateCancelListener implements DialogCommon.OnCancelListener {
    final UpgradeController controller;

    UpdateCancelListener(UpgradeController controller) {
        this.controller = controller;
    }

    @Override
    public void onCancel() {
        controller.updateDialog.dismiss();
    }
}
