/*
 * Online bank confirmation page. The "money" argument sets the order amount, and a spinner lists
 * bank names from a resource array. submit wraps the order in a BankOrder with the bank code at
 * the picked position.
 */
package cn.m4399.recharge.ui.fragment.concrete.confirm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import cn.m4399.recharge.model.order.BankOrder;
import cn.m4399.recharge.ui.fragment.abs.TypeFragment;
import cn.m4399.recharge.util.ResUtils;

/**
 * [网银支付]确认页: the amount chosen before ("money") and the bank to pay through.
 */
public class WyCfmFragment extends TypeFragment {
    private Spinner bankSpinner;

    @Override
    protected void prepareData() {
        super.prepareData();
        order.setMoney(getArguments().getString("money"));
    }

    @Override
    public void submit() {
        // Codes and names are two resource arrays matched by index, so they need the same order
        // and length; for example, picking names[2] pays with codes[2].
        String[] codes = getResources().getStringArray(ResUtils.getIdentifier("m4399_rec_bank_codes", "array"));
        // bankSpinner is assigned in onCreateView, so submit needs the view to have been created.
        payOrder(new BankOrder(order, codes[bankSpinner.getSelectedItemPosition()]));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(ResUtils.getLayout("m4399_rec_page_cfm_wy"), container, false);
        bankSpinner = (Spinner) findViewById(ResUtils.getId("bank_spinner"));
        // The dropdown shows the names in array order, and that position is the index used on the
        // codes.
        bankSpinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(ResUtils.getIdentifier("m4399_rec_bank_names", "array"))));
        refreshViews();
        return rootView;
    }
}
