package cn.m4399.operate.control.update;

import cn.m4399.operate.model.UpdateResult;
import cn.m4399.operate.model.callback.Callbacks;

/** The automatic check's end: an upgrade on offer opens the update dialog. */
class AutoCheckFinishedListener implements Callbacks.OnCheckFinishedListener {
    final UpgradeController controller;

    AutoCheckFinishedListener(UpgradeController controller) {
        this.controller = controller;
    }

    @Override
    public void onCheckResponse(UpdateResult result) {
        if (result.getCode() == 1) {
            controller.showUpdateDialog();
        }
    }
}
