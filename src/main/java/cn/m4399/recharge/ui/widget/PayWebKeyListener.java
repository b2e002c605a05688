/*
 * Intercepts the back key on the payment web dialog. While payment is not finished, releasing back
 * opens a non-cancelable prompt and the key is consumed. Two other listeners handle the prompt's
 * buttons. The confirm listener receives this listener and the payment dialog interface so that it
 * can close both and report the cancellation.
 */
package cn.m4399.recharge.ui.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

import cn.m4399.common.BaseDialog;
import cn.m4399.recharge.util.ResUtils;

class PayWebKeyListener implements DialogInterface.OnKeyListener {
    final FtnnPayWebDialog payDialog;

    PayWebKeyListener(FtnnPayWebDialog payDialog) {
        this.payDialog = payDialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode,
                         KeyEvent keyEvent) {
        boolean handle = false;
        // Acting only on a release with no repeats means each press opens at most one prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && keyEvent.getAction() == KeyEvent.ACTION_UP
                && keyEvent.getRepeatCount() == 0) {
            if (!payDialog.payFinished) {
                BaseDialog.Builder builder = new BaseDialog.Builder(
                        payDialog.getActivity());
                builder.setTitle(ResUtils.getString("m4399_rec_pay_web_promot"))
                        .setCancelable(false)
                        .setMessage(ResUtils.getString("m4399_rec_pay_web_message"))
                        .setNegativeButton(
                                ResUtils.getString("m4399_rec_pay_web_cancel"),
                                new CancelClickListenerForPay(this))
                        .setPositiveButton(
                                ResUtils.getString("m4399_rec_pay_web_ok"),
                                new ExitConfirmListener(this, dialogInterface)).build()
                        .show();
                handle = true;
            }
        }
        // Returning false once payment is finished lets the dialog handle back as usual.
        return handle;
    }
}
