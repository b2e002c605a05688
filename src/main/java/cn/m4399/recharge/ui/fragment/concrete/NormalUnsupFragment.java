/*
 * Normal payment page without a preset amount grid. It inflates its own layout into rootView and
 * runs refreshViews, leaving amount handling to TypeFragment. The SMS and online-bank pages
 * without a grid build on it.
 */
package cn.m4399.recharge.ui.fragment.concrete;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.m4399.recharge.ui.fragment.abs.TypeFragment;
import cn.m4399.recharge.util.ResUtils;

/***
 * [普通支付]界面。
 */
public class NormalUnsupFragment extends TypeFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(ResUtils.getLayout("m4399_rec_page_unsup_other"), container, false);

        refreshViews();
        return rootView;
    }
}
