/*
 * Drives the five-second countdown of the refresh area. Each message 0 shows the remaining seconds
 * and reposts itself one second later, until the count reaches five and the area is re-enabled.
 */
package cn.m4399.recharge.ui.widget;

import android.os.Handler;
import android.os.Message;

class RefreshCountdownCallback implements Handler.Callback {
    final RefreshOrderArea refreshArea;

    RefreshCountdownCallback(RefreshOrderArea refreshOrderArea) {
        this.refreshArea = refreshOrderArea;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 倒计时
        if (msg.what == 0) {
            // Starting from a tickCount of 0, the prompt shows 5, 4, 3, 2 and 1 one second apart,
            // and the sixth message restores the button.
            if (refreshArea.tickCount < 5) {
                refreshArea.showCountdown(5 - refreshArea.tickCount);
                refreshArea.tickCount++;
                refreshArea.mHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                refreshArea.tickCount = 5;
                refreshArea.setEnabled(true);
                refreshArea.resetRefreshButton();
            }
        }
        return false;
    }
}
