/*
 * Back-key handler for the web payment dialog: the first release of Back opens a non-cancelable
 * confirmation whose buttons are ExitCancelListener and ExitConfirmListener, and once
 * exitConfirmed is set, Back is no longer intercepted.
 */
package cn.m4399.recharge.control.payimpl.webpay;

import android.content.DialogInterface;
import android.view.KeyEvent;

import cn.m4399.common.BaseDialog;
import cn.m4399.recharge.util.ResUtils;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final NormalPayWebDialog dialog;

    BackKeyListener(NormalPayWebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only ACTION_UP with repeat count 0 is matched, so one press gives one prompt; the DOWN
        // event and held-key repeats return false.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP
                && event.getRepeatCount() == 0 && !this.dialog.exitConfirmed) {
            // The onKey parameter dialog, not the field, goes to ExitConfirmListener so it can
            // cancel the window that received the key.
            new BaseDialog.Builder(this.dialog.getActivity())
                    .setTitle(ResUtils.getString("m4399_rec_pay_web_promot"))
                    .setCancelable(false)
                    .setMessage(ResUtils.getString("m4399_rec_pay_web_message"))
                    .setNegativeButton(
                            ResUtils.getString("m4399_rec_pay_web_cancel"),
                            new ExitCancelListener(this))
                    .setPositiveButton(ResUtils.getString("m4399_rec_pay_web_ok"), new ExitConfirmListener(this, dialog))
                    .build()
                    .show();
            return true;
        }
        return false;
    }
}
