/*
 * Takes the update check result, prepares the controller when an upgrade exists, then hands every
 * result to the caller's listener.
 */
package cn.m4399.operate.control.update;

import cn.m4399.operate.control.update.upgrader.Upgrader;
import cn.m4399.operate.model.UpdateResult;
import cn.m4399.operate.model.callback.Callbacks;
import cn.m4399.recharge.util.Logger;

class CheckFinishedHandler implements UpdateChecker.CheckCallback {

    final UpgradeController controller;
    private final Callbacks.OnCheckFinishedListener listener;

    CheckFinishedHandler(UpgradeController controller, Callbacks.OnCheckFinishedListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void onCheckFinished(UpdateResult result) {
        Logger.debug(UpgradeController.TAG, "Check update context finished, " + result);
        // Only code 1 carries upgrade info; the upgrader is built before the listener runs.
        if (result.getCode() == 1) {
            controller.upgradeInfo = result.getUpgradeInfo();
            controller.upgrader = Upgrader.create(controller.mContext, controller.upgradeInfo);
        }
        listener.onCheckResponse(result);
        // Set after the listener returns, for any result code, so later download and install calls
        // pass their check.
        controller.hasChecked = true;
    }
}
