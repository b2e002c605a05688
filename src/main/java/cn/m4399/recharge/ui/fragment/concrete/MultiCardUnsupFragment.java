/*
 * Multi-card payment page without a preset amount grid. It installs a MultiCardUnsupChecker and
 * inflates its own layout, leaving everything else to the shared multi-card base.
 */
package cn.m4399.recharge.ui.fragment.concrete;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.m4399.recharge.ui.fragment.abs.MultiCardFragment;
import cn.m4399.recharge.util.ResUtils;

/***
 * [多卡混付]界面。
 */
public class MultiCardUnsupFragment extends MultiCardFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the checker is in place while the base class's create step
        // runs.
        cardChecker = new MultiCardUnsupChecker(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(ResUtils.getLayout("m4399_rec_page_unsup_multi_card"),
                container, false);
        refreshViews();
        return rootView;
    }
}
