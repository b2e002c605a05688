/*
 * Single-card payment page. On submit, CardOrderBuilder reads the card details from rootView into
 * the order, and payOrder sends the result.
 */
package cn.m4399.recharge.ui.fragment.concrete;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.m4399.recharge.ui.confirm.CardOrderBuilder;
import cn.m4399.recharge.ui.fragment.abs.TypeFragment;
import cn.m4399.recharge.util.ResUtils;

/***
 * [单卡支付]界面。
 */
public class SingleCardHitFragment extends TypeFragment {
    private CardOrderBuilder cardPayer;

    @Override
    public void submit() {
        super.payOrder(cardPayer.buildOrder(order, rootView));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(ResUtils.getLayout("m4399_rec_page_unsup_single_card"), container, false);
        refreshViews();

        // Created only here, after the layout is inflated, so submit depends on onCreateView
        // having run. The builder reads rootView only at submit time.
        cardPayer = new CardOrderBuilder();
        return rootView;
    }
}
