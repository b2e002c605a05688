package cn.m4399.recharge.pay.sms;

import java.util.TimerTask;

/**
 * Runs on the Timer thread. It only posts message 2, so the dialog and timer work happen on the
 * handler's thread, and then ends the Timer's thread.
 */
class SmsTimeoutTask extends TimerTask {
    final SmsPay smsPay;

    SmsTimeoutTask(SmsPay smsPay) {
        this.smsPay = smsPay;
    }

    @Override
    public void run() {
        smsPay.mHandler.sendEmptyMessage(2);
        smsPay.timer.cancel();
    }
}
