/*
 * Cancel button of the dial dialog. It dismisses the dialog, and the stored number never reaches
 * the dialer on this path.
 */
package cn.m4399.recharge.ui.fragment.abs;

import android.view.View;

import cn.m4399.recharge.ui.widget.FtnnDialDialog;

class DialogDismissListener implements View.OnClickListener {
    final BaseFragment fragment;
    final FtnnDialDialog dialog;

    DialogDismissListener(BaseFragment fragment, FtnnDialDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
