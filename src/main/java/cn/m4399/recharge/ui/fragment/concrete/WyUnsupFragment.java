/*
 * Online-bank page without an amount grid. A WyConfirmHelper, rebuilt after each base refresh,
 * labels the next step and, on submit, shows its confirmation for the order amount.
 */
package cn.m4399.recharge.ui.fragment.concrete;

import cn.m4399.recharge.ui.confirm.WyConfirmHelper;

/**
 * <p>文件描述：网银支付界面<p>
 */
public class WyUnsupFragment extends NormalUnsupFragment {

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
