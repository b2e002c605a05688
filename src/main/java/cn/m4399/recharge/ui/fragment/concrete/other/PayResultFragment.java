/*
 * Shows a PayResult passed in the arguments: its message always, and its tips only when they are
 * non-empty. The button's click closes the host activity through finishActivity.
 */
package cn.m4399.recharge.ui.fragment.concrete.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.ui.fragment.abs.BaseFragment;
import cn.m4399.recharge.util.ResUtils;
import cn.m4399.recharge.util.StringUtils;

/**
 * [支付结果]: the result's message and tips ("pay_result"); the button closes the pay pages.
 */
public class PayResultFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Read in prepareData. onCreateView uses it without a null check, so the arguments must carry
     * a parcelable under "pay_result".
     */
    private PayResult result;

    @Override
    protected void prepareData() {
        result = getArguments().getParcelable("pay_result");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(ResUtils.getLayout("m4399_rec_page_result"), container, false);
        ((TextView) findViewById(ResUtils.getId("result_msg"))).setText(result.getMsg());
        TextView tips = (TextView) findViewById(ResUtils.getId("result_tips"));
        // Tips that are null or empty are hidden with GONE, so the view takes no space in the
        // layout.
        if (StringUtils.isEmpty(result.getTips())) {
            tips.setVisibility(View.GONE);
        } else {
            tips.setText(result.getTips());
        }
        findViewById(ResUtils.getId("goto_pay")).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Closes the activity for any result, paid or not.
        finishActivity();
    }
}
