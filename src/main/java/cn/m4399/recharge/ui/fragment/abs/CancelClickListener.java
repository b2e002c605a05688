/*
 * Closes the host activity through BaseFragment.finishActivity when the cancel area is clicked.
 */
package cn.m4399.recharge.ui.fragment.abs;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final BaseFragment fragment;

    CancelClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finishActivity();
    }
}
