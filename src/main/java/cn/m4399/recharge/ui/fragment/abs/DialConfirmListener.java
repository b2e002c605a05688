/*
 * Confirm button of the dial dialog. It hands the stored number to BaseFragment.dial, which opens
 * the system dialer, and then dismisses the dialog.
 */
package cn.m4399.recharge.ui.fragment.abs;

import android.view.View;

import cn.m4399.recharge.ui.widget.FtnnDialDialog;

class DialConfirmListener implements View.OnClickListener {
    final BaseFragment fragment;
    final String phone;
    final FtnnDialDialog dialog;

    DialConfirmListener(BaseFragment fragment, String phone, FtnnDialDialog dialog) {
        this.fragment = fragment;
        this.phone = phone;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        fragment.dial(phone);
        dialog.dismiss();
    }
}
