package cn.m4399.operate.control.update;

import cn.m4399.operate.model.UpdateResult;

/**
 * Delivers the check result to the listener of the update checker.
 */
class NotifyListenerTask implements Runnable {
    private final UpdateResult result;
    private final UpdateChecker updateChecker;

    NotifyListenerTask(UpdateChecker checker, UpdateResult result) {
        this.updateChecker = checker;
        this.result = result;
    }

    @Override
    public void run() {
        updateChecker.mListener.onCheckFinished(result);
    }
}
