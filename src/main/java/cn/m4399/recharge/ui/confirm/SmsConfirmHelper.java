/*
 * Opens the SMS confirm page by handing the listener a new SmsCfmFragment whose arguments carry
 * the amount under "money", along with the display value unchanged. setNextStepLabel gives the
 * view's "goto_pay" button the next-step string, and does nothing when that button is absent.
 */
package cn.m4399.recharge.ui.confirm;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.m4399.recharge.ui.fragment.abs.BaseFragment;
import cn.m4399.recharge.ui.fragment.concrete.confirm.SmsCfmFragment;
import cn.m4399.recharge.util.ResUtils;

/**
 * 显示短信确认页.
 */
public class SmsConfirmHelper {

    public void showSmsConfirm(int display, String amount, BaseFragment.FragChangedListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString("money", amount);
        SmsCfmFragment fragment = new SmsCfmFragment();
        fragment.setArguments(bundle);
        listener.onPageChanged(fragment, display);
    }

    public void setNextStepLabel(View viewRoot) {
        Button makeSure = viewRoot.findViewById(ResUtils.getId("goto_pay"));
        if (null != makeSure) {
            makeSure.setText(ResUtils.getStringId("m4399_rec_next_step"));
        }
    }
}
