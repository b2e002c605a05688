package cn.m4399.recharge.model.callback;

import cn.m4399.recharge.ui.fragment.abs.BaseFragment;
import cn.m4399.recharge.ui.fragment.concrete.other.PayResultFragment;

/**
 * Shows the pages a pay flow leads to: the result page and the others (inquiry, SMS timer).
 */
public interface FragmentRouter {
    void showResult(PayResultFragment fragment, int payId);

    void showFragment(BaseFragment fragment, int payId);
}
