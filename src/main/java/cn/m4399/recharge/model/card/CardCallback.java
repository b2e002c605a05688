package cn.m4399.recharge.model.card;

import cn.m4399.recharge.model.callback.PayCallback;
import cn.m4399.recharge.ui.fragment.abs.BaseFragment;
import cn.m4399.recharge.ui.fragment.concrete.other.PayResultFragment;

/**
 * The router under the names the pay pages use; the flow's calls land here.
 */
public interface CardCallback extends PayCallback {
    void onResultPage(PayResultFragment fragment, int id);

    void onFragmentPage(BaseFragment fragment, int id);

    @Override
    default void showResult(PayResultFragment fragment, int payId) {
        onResultPage(fragment, payId);
    }

    @Override
    default void showFragment(BaseFragment fragment, int payId) {
        onFragmentPage(fragment, payId);
    }
}
