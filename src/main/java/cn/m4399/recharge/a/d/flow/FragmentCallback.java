/*
 * Router given to showQueryRetry: it sends result pages straight to the host activity and drops
 * other fragments.
 */
package cn.m4399.recharge.a.d.flow;

import cn.m4399.recharge.model.callback.FragmentRouter;
import cn.m4399.recharge.ui.fragment.abs.BaseFragment;
import cn.m4399.recharge.ui.fragment.concrete.other.PayResultFragment;

class FragmentCallback implements FragmentRouter {
    final QueryCallback queryCallback;

    FragmentCallback(QueryCallback queryCallback) {
        this.queryCallback = queryCallback;
    }

    /**
     * The activity must implement BaseFragment.FragChangedListener, or the cast throws
     * ClassCastException.
     */
    @Override
    public void showResult(PayResultFragment fragment, int payId) {
        ((BaseFragment.FragChangedListener) queryCallback.payFlow.activity).onFragmentAttached(fragment, payId);
    }

    @Override
    public void showFragment(BaseFragment fragment, int payId) {
    }
}
