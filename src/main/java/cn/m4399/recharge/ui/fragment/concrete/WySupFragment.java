/*
 * Online-bank page on the normal recharge layout. A WyConfirmHelper is rebuilt on each refresh,
 * and submit always shows its confirmation with the order amount.
 */
package cn.m4399.recharge.ui.fragment.concrete;

import cn.m4399.recharge.ui.confirm.WyConfirmHelper;

/***
 * [网银支付]界面。
 */
public class WySupFragment extends NormalSupFragment {
    private WyConfirmHelper wyPayer;

    @Override
    protected void refreshViews() {
        super.refreshViews();

        wyPayer = new WyConfirmHelper();
        wyPayer.setNextStepLabel(rootView);
    }

    @Override
    public void submit() {
        wyPayer.showWyConfirm(mId, order.getAmount(), this.listener);
    }
}
