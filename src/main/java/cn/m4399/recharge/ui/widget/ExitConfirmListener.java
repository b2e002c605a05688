/*
 * Handles the positive button of the leave-payment prompt.
 */
package cn.m4399.recharge.ui.widget;

import android.content.DialogInterface;

// 确定退出，关闭提示框和支付窗口
class ExitConfirmListener implements DialogInterface.OnClickListener {
    final PayWebKeyListener payKeyListener;
    final DialogInterface payDialogInterface;

    ExitConfirmListener(PayWebKeyListener payWebKeyListener, DialogInterface payDialogInterface) {
        this.payKeyListener = payWebKeyListener;
        this.payDialogInterface = payDialogInterface;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        payDialogInterface.cancel();
        // The payment callback runs last, after the prompt and the payment dialog have both been
        // closed.
        payKeyListener.payDialog.payCallback.onCancel();
    }
}
