package cn.m4399.recharge.control.payimpl.webpay;

import android.content.DialogInterface;

/**
 * Stay on the pay page: only the prompt closes.
 */
class ExitCancelListener implements DialogInterface.OnClickListener {
    final BackKeyListener backKeyListener;

    ExitCancelListener(BackKeyListener listener) {
        this.backKeyListener = listener;
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        di.dismiss();
    }
}
