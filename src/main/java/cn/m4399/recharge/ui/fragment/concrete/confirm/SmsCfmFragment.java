/*
 * SMS confirmation page: the "money" argument becomes the order amount, and the page shows the
 * general other-type layout. There is no submit override here, so submitting is left to the base
 * class.
 */
package cn.m4399.recharge.ui.fragment.concrete.confirm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.m4399.recharge.ui.fragment.abs.TypeFragment;
import cn.m4399.recharge.util.ResUtils;

/**
 * [短信支付]确认页: the amount chosen before ("money"); paying sends the SMS.
 */
public class SmsCfmFragment extends TypeFragment {

    @Override
    protected void prepareData() {
        super.prepareData();
        // The arguments must carry "money", which replaces the amount of this page's order.
        order.setMoney(getArguments().getString("money"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(ResUtils.getLayout("m4399_rec_page_unsup_other"), container, false);
        refreshViews();
        return rootView;
    }
}
