/*
 * Confirmation page for multi-card pay. prepareData sets the order amount from the "money"
 * argument, and the view reuses the single-card layout. submit builds a card order from that order
 * and the fields typed on this view.
 */
package cn.m4399.recharge.ui.fragment.concrete.confirm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.m4399.recharge.ui.confirm.CardOrderBuilder;
import cn.m4399.recharge.ui.fragment.abs.TypeFragment;
import cn.m4399.recharge.util.ResUtils;

/**
 * [多卡混付]确认页: the card type picked before and the amount ("money"); the card's serial and
 * password are typed here.
 */
public class MultiCardCfmFragment extends TypeFragment {

    @Override
    protected void prepareData() {
        super.prepareData();
        // Runs after the base step; the "money" argument replaces the order's amount.
        order.setMoney(getArguments().getString("money"));
    }

    @Override
    public void submit() {
        payOrder(new CardOrderBuilder().buildOrder(order, rootView));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // This view is what CardOrderBuilder reads the serial and password from on submit.
        rootView = inflater.inflate(ResUtils.getLayout("m4399_rec_page_unsup_single_card"), container, false);
        refreshViews();
        return rootView;
    }
}
