/*
 * Opens the instruction dialog for the current payment type. channelInfo is read at click time, so
 * it reflects the latest prepareData.
 */
package cn.m4399.recharge.ui.fragment.abs;

import android.view.View;

import cn.m4399.recharge.model.PayType;

class InstructClickListener implements View.OnClickListener {
    final TypeFragment fragment;

    InstructClickListener(TypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PayType payType = fragment.channelInfo.payType;
        fragment.showInstructDialog(payType.shortName, payType.intro);
    }
}
