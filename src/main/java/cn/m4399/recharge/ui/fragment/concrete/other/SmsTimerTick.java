/*
 * Handler callback for the SMS timer. Each message it gets is passed on to SmsTimerFragment.tick,
 * which schedules the next one.
 */
package cn.m4399.recharge.ui.fragment.concrete.other;

import android.os.Handler;
import android.os.Message;

/**
 * One second of the SMS timer.
 */
class SmsTimerTick implements Handler.Callback {
    final SmsTimerFragment fragment;

    SmsTimerTick(SmsTimerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        fragment.tick();
        // Returning true marks the message as handled, so the Handler does not go on to its own
        // handleMessage.
        return true;
    }
}
