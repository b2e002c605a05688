package cn.m4399.recharge.ui.widget;

import android.content.DialogInterface;

// 留在支付页：只关闭提示框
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
