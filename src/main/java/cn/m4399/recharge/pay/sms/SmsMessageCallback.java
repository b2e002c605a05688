/*
 * Handles the SmsPay handler messages. Message 3 polls once a second for a send result, message 1
 * delivers the result code from SentStatusReceiver, and message 2 closes the dialog and shows the
 * SMS timer.
 */
package cn.m4399.recharge.pay.sms;

import android.os.Handler;
import android.os.Message;

class SmsMessageCallback implements Handler.Callback {
    final SmsPay smsPay;

    SmsMessageCallback(SmsPay smsPay) {
        this.smsPay = smsPay;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                // A poll stops rescheduling once finished is set. The first poll fires 1 s after
                // sending, and polls with counts 0 to 9 reschedule, so the tick at about 11 s sees
                // 10, marks the flow finished and reports code 5.
                if (smsPay.retryCount < 10) {
                    if (!smsPay.finished) {
                        smsPay.retryCount++;
                        smsPay.mHandler.sendEmptyMessageDelayed(3, 1000);
                    }
                    break;
                }
                smsPay.finished = true;
                smsPay.notifyResult(5);
                break;
            case 1:
                // arg1 holds the result code passed on by SentStatusReceiver.
                smsPay.notifyResult(msg.arg1);
                break;
            case 2:
                if (smsPay.mDialog != null) {
                    smsPay.mDialog.dismiss();
                }
                smsPay.showSmsTimer();
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
