/*
 * Disables the clicked button before submitting, so further taps are ignored until the view is
 * enabled again.
 */
package cn.m4399.recharge.ui.fragment.abs;

import android.view.View;

class PayClickListener implements View.OnClickListener {
    final TypeFragment fragment;

    PayClickListener(TypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        v.setEnabled(false);
        fragment.submit();
    }
}
