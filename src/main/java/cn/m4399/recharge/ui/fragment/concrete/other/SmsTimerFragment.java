package cn.m4399.recharge.ui.fragment.concrete.other;

import android.os.Handler;
import android.view.View;

import cn.m4399.recharge.config.PayTypeLoader;
import cn.m4399.recharge.util.ResUtils;

/**
 * [短信计时]: after the SMS left, waits the pay type's finish time, then asks the server once for the
 * order ("porder"): paid is delivered as paid, anything else as no result (7003).
 */
public class SmsTimerFragment extends InquiryFragment {
    int remaining;
    final Handler ticker = new Handler(new SmsTimerTick(this));

    @Override
    protected void prepareData() {
        super.prepareData();
        remaining = PayTypeLoader.getPayType(mId).payType.finishTime;
    }

    @Override
    protected void start() {
        refreshArea.setVisibility(View.GONE);
        findViewById(ResUtils.getId("goto_pay")).setVisibility(View.GONE);
        ticker.sendEmptyMessage(0);
    }

    @Override
    void onOrderState(boolean paid, boolean known) {
        deliver(paid ? 9000 : 7003);
    }

    void tick() {
        if (remaining > 0) {
            stateText.setText(String.format(ResUtils.getString("m4399_rec_sms_timer_remain"), remaining));
            remaining--;
            ticker.sendEmptyMessageDelayed(0, 1000);
        } else {
            inquire();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ticker.removeMessages(0);
    }
}
