/*
 * Passes the card flow's callbacks on to the fragment's listener. Both result pages and other
 * pages go to onFragmentAttached with their id, and the listener is read at call time.
 */
package cn.m4399.recharge.ui.fragment.abs;

import cn.m4399.recharge.model.card.CardCallback;
import cn.m4399.recharge.ui.fragment.concrete.other.PayResultFragment;

class PayResultCallback implements CardCallback {
    final TypeFragment fragment;

    PayResultCallback(TypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResultPage(PayResultFragment toFragment, int id) {
        this.fragment.listener.onFragmentAttached(toFragment, id);
    }

    @Override
    public void onFragmentPage(BaseFragment toFragment, int id) {
        this.fragment.listener.onFragmentAttached(toFragment, id);
    }
}
