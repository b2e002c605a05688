package cn.m4399.recharge.pay.sms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 短信自己发送结果映射为统一的结果.
 */
class SentStatusReceiver extends BroadcastReceiver {
    final SmsPay smsPay;

    SentStatusReceiver(SmsPay smsPay) {
        this.smsPay = smsPay;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // RESULT_OK becomes 4, which notifyResult treats as sent. Any other result code is passed
        // on unchanged as the failure code.
        int result = getResultCode() != Activity.RESULT_OK ? getResultCode() : 4;
        // This is set before posting so that the next message 3 stops polling instead of
        // re-posting.
        smsPay.finished = true;
        smsPay.mHandler.obtainMessage(1, result, 0).sendToTarget();
    }
}
