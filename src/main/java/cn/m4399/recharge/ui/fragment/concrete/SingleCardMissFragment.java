/*
 * Single-card page that reuses the SMS page's preset amount grid but submits as a card order.
 * CardOrderBuilder builds that order from rootView, and no SMS confirmation is shown.
 */
package cn.m4399.recharge.ui.fragment.concrete;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.m4399.recharge.ui.confirm.CardOrderBuilder;
import cn.m4399.recharge.util.ResUtils;

/***
 * [单卡支付]界面。
 */
public class SingleCardMissFragment extends SmsMissFragment {
    private CardOrderBuilder cardPayer;

    @Override
    public void submit() {
        super.payOrder(cardPayer.buildOrder(order, rootView));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The parent's onCreateView already inflates the SMS page and runs refreshViews once.
        // rootView is then replaced, and refreshViews runs again on this layout.
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(ResUtils.getLayout(
                "m4399_rec_page_sup_single_card_miss"), container, false);
        refreshViews();

        cardPayer = new CardOrderBuilder();
        return rootView;
    }
}
