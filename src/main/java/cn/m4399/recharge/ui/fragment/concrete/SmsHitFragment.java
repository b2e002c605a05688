/*
 * SMS payment page without a grid. For ids 80, 79 or PayCodes.defaultCode, submit shows an SMS
 * confirmation with the order amount; any other id uses the base submit.
 */
package cn.m4399.recharge.ui.fragment.concrete;

import cn.m4399.recharge.config.PayCodes;
import cn.m4399.recharge.ui.confirm.SmsConfirmHelper;

/***
 * [短信支付]界面。
 */
public class SmsHitFragment extends NormalUnsupFragment {
    private SmsConfirmHelper smsPayer;

    @Override
    protected void refreshViews() {
        super.refreshViews();

        // Rebuilt on every refresh, after the base refresh has run on rootView.
        smsPayer = new SmsConfirmHelper();
        smsPayer.setNextStepLabel(rootView);
    }

    @Override
    public void submit() {
        if (mId == 80 || mId == 79
            || mId == PayCodes.defaultCode) {
            smsPayer.showSmsConfirm(mId, order.getAmount(), this.listener);
        } else {
            super.submit();
        }
    }
}
