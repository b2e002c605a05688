/*
 * Confirm button of the leave-payment prompt: closes the prompt, cancels the web dialog, reports
 * onCancel to its pay listener, then sets exitConfirmed so Back stops being intercepted.
 */
package cn.m4399.recharge.control.payimpl.webpay;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final BackKeyListener backKeyListener;
    final DialogInterface dialog;

    ExitConfirmListener(BackKeyListener listener, DialogInterface dialog) {
        this.backKeyListener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        di.dismiss();
        dialog.cancel();
        backKeyListener.dialog.payListener.onCancel();
        backKeyListener.dialog.exitConfirmed = true;
    }
}
