/*
 * Opens the online-banking confirm page by passing the listener a new WyCfmFragment that carries
 * the amount under "money", with the display value as given. setNextStepLabel relabels the
 * "goto_pay" button with the next-step string, and leaves a view without that button untouched.
 */
package cn.m4399.recharge.ui.confirm;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.m4399.recharge.ui.fragment.abs.BaseFragment;
import cn.m4399.recharge.ui.fragment.concrete.confirm.WyCfmFragment;
import cn.m4399.recharge.util.ResUtils;

/**
 * 显示 网银 确认页.
 */
public class WyConfirmHelper {

    public void setNextStepLabel(View viewRoot) {
        Button makeSure = viewRoot.findViewById(ResUtils.getId("goto_pay"));
        if (null != makeSure) {
            makeSure.setText(ResUtils.getStringId("m4399_rec_next_step"));
        }
    }

    public void showWyConfirm(int display, String amount, BaseFragment.FragChangedListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString("money", amount);
        WyCfmFragment fragment = new WyCfmFragment();
        fragment.setArguments(bundle);
        listener.onPageChanged(fragment, display);
    }
}
