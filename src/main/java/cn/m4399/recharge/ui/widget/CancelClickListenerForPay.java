package cn.m4399.recharge.ui.widget;

import android.content.DialogInterface;

/**
 * "Stay" in the exit prompt: only the prompt closes, the payment goes on.
 */
class CancelClickListenerForPay implements DialogInterface.OnClickListener {
    final PayWebKeyListener payKeyListener;

    CancelClickListenerForPay(PayWebKeyListener payWebKeyListener) {
        this.payKeyListener = payWebKeyListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
