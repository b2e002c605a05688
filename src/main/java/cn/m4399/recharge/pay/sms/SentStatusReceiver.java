package cn.m4399.recharge.pay.sms;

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
        // The result code is passed on unchanged: RESULT_OK means sent, any other code is the
        // failure code.
        int result = getResultCode();
        // This is set before posting so that the next message 3 stops polling instead of
        // re-posting.
        smsPay.finished = true;
        smsPay.mHandler.obtainMessage(1, result, 0).sendToTarget();
    }
}
