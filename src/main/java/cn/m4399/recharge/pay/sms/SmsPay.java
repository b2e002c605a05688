/*
 * Pays by sending an SMS once the order is created. onOrderCreated registers a receiver for the
 * sent broadcast, shows a progress dialog, starts the once-a-second poll on mHandler and sends the
 * text taken from the order data. The receiver, the poll timeout and a thrown send exception all
 * lead into notifyResult. A sent result schedules message 2 to show the SMS timer, and any other
 * code becomes a failed PayResult. SmsMessageCallback and SentStatusReceiver read and set
 * retryCount and finished directly.
 */
package cn.m4399.recharge.pay.sms;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.telephony.SmsManager;

import androidx.fragment.app.FragmentActivity;

import cn.m4399.common.ProgressDialog;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.a.d.flow.ChannelPayFlow;
import cn.m4399.recharge.a.d.flow.PayFlow;
import cn.m4399.recharge.util.Logger;
import cn.m4399.recharge.util.ResUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 短信计费.
 */
public class SmsPay extends ChannelPayFlow {
    /**
     * Counts the poll ticks of message 3; SmsMessageCallback reports a timeout once this reaches
     * 10.
     */
    int retryCount = 0;
    /**
     * Set when a sent result arrives or the poll times out, and it stops any further polling.
     */
    boolean finished = false;
    // 确认短信是否已发送出去的广播.
    private BroadcastReceiver sentReceiver;
    private PendingIntent sentIntent;
    /**
     * A TimerTask can be scheduled only once, so scheduleTimeout works once per SmsPay instance,
     * and a second call makes Timer.schedule throw IllegalStateException.
     */
    private TimerTask timeoutTask = new SmsTimeoutTask(this);
    /**
     * The Handler is built without a Looper argument, so it binds to the Looper of the thread that
     * creates this SmsPay.
     */
    Handler mHandler = new Handler(new SmsMessageCallback(this));
    ProgressDialog mDialog;

    SmsPay(FragmentActivity activity, int id) {
        super(activity, id);
    }

    /**
     * 释放所有资源，并通知支付结果.
     */
    final void notifyResult(int result) {
        // 取消结果接收器
        unregisterSentReceiver();
        mDialog.dismiss();
        // 清理轮询等待消息
        mHandler.removeMessages(3);
        // RESULT_OK means the SMS left the phone. Nothing is delivered yet; message 2 shows the
        // SMS timer 100 ms later.
        if (Activity.RESULT_OK == result) {
            scheduleTimeout();
            return;
        }
        // Code 5, which the poll timeout uses, maps to the timeout text. Every other failure code,
        // such as 6 from a send exception, gets the generic send-error text.
        String desc = result == 5 ?
                ResUtils.getString("m4399_rec_result_send_sms_timeout") :
                ResUtils.getString("m4399_rec_sms_send_error");
        decorateResult(new PayResult(mId, result, desc, orderId, null));
    }

    Timer timer;

    /**
     * The Timer is kept in a field so SmsTimeoutTask can cancel it after posting message 2.
     */
    private void scheduleTimeout() {
        timer = new Timer();
        timer.schedule(timeoutTask, 100);
    }

    /**
     * 设置短信发送出去的结果接收器.
     */
    private void registerSentReceiver() {
        // 提示短信是否发送成功
        Intent intent = new Intent("SENT_SMS_ACTION").setPackage(activity.getPackageName());
        // The action must match the IntentFilter below, or SentStatusReceiver never hears about
        // the send. The broadcast goes to this app only, and only this app (holder of the
        // signature permission) can send to the receiver.
        sentIntent = PendingIntent.getBroadcast(activity, 0, intent, 0);
        sentReceiver = new SentStatusReceiver(this);
        IntentFilter f = new IntentFilter("SENT_SMS_ACTION");
        activity.registerReceiver(sentReceiver, f, activity.getPackageName() + ".permission.SMS_SENT", null);
    }

    /**
     * Skips the call when registerSentReceiver has not run yet.
     */
    private void unregisterSentReceiver() {
        if (sentReceiver != null)
            activity.unregisterReceiver(sentReceiver);
    }

    @Override
    protected void onOrderCreated(final JSONObject data) {
        // The receiver is registered before sendTextMessage so the sent broadcast cannot arrive
        // with nothing listening.
        registerSentReceiver();
        // 1. 发送短信.
        SmsManager smsManager = SmsManager.getDefault();
        // 2. 进行 通知.
        mDialog = ProgressDialog.show(activity, ResUtils.getString("m4399_rec_on_recharging"));

        try {
            // The poll starts before the send, so a send that never reports back still ends in the
            // timeout after about eleven seconds.
            mHandler.sendEmptyMessageDelayed(3, 1000);
            // The destination comes from "phone_num" and the body from "order_msg". No delivery
            // intent is given, so only the sent status is tracked.
            smsManager.sendTextMessage(data.optString("phone_num"), null, data
                    .optString("order_msg"), sentIntent, null);
        } catch (Exception e) {
            // Code 6 then gets the generic send-error text. notifyResult also unregisters the
            // receiver and removes pending polls.
            notifyResult(6);
            Logger.error("SmsPayImpl", "An error occured when send sms, maybe system intercept it: " + e.getMessage());
        }
    }

    /**
     * Each create call returns a new SmsPay for the given activity and id.
     */
    public static class SmsPayFactory implements PayFlow.PayFlowFactory {
        @Override
        public PayFlow create(FragmentActivity activity, int id) {
            return new SmsPay(activity, id);
        }
    }
}
