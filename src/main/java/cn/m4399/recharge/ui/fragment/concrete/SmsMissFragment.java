/*
 * SMS payment page that offers the pay type's preset amounts as a button grid. refreshViews splits
 * handMoney into amounts, builds the grid and applies a default amount found from the order's
 * amount. The adapter tracks the highlighted index, which SmsMissClickListener moves and reports
 * through onAmountChanged. On submit, ids 80, 79 and PayCodes.defaultCode show an SMS
 * confirmation, and other ids use the base submit.
 */
package cn.m4399.recharge.ui.fragment.concrete;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import cn.m4399.recharge.config.PayCodes;
import cn.m4399.recharge.ui.confirm.SmsConfirmHelper;
import cn.m4399.recharge.ui.fragment.abs.TypeFragment;
import cn.m4399.recharge.util.ResUtils;
import cn.m4399.recharge.util.StringUtils;

/***
 * [短信支付]界面。
 */
public class SmsMissFragment extends TypeFragment {

    @Override
    protected void refreshViews() {
        super.refreshViews();
        initGrid();
        selectDefaultAmount();
    }

    @Override
    public void submit() {
        // smsPayer is created in onCreateView, so submit relies on the view having been created.
        if (mId == 80 || mId == 79
            || mId == PayCodes.defaultCode) {
            smsPayer.showSmsConfirm(mId, order.getAmount(), this.listener);
        } else {
            super.submit();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(
                ResUtils.getLayout("m4399_rec_page_sup_sms_miss"),
                container, false);

        // The grid is built before smsPayer exists. The helper then sets the next-step label on
        // the same rootView.
        refreshViews();
        smsPayer = new SmsConfirmHelper();
        smsPayer.setNextStepLabel(rootView);
        return rootView;
    }

    private SmsConfirmHelper smsPayer;
    protected String[] amounts;
    protected GridView gridView;

    private void selectDefaultAmount() {
        // Uses the same indexOfNearest lookup as the adapter's selectedIndex, so the applied
        // amount and the highlighted button agree.
        int indexOfPreset = StringUtils.indexOfNearest(order.getAmount(),
                amounts);
        onAmountChanged(amounts[indexOfPreset]);
    }

    private void initGrid() {
        // 所有可能的金额
        amounts = channelInfo.payType.handMoney.split(",");
        if (gridView != null) {
            // Clears views left from an earlier grid before the field is replaced on a refresh.
            gridView.removeAllViewsInLayout();
        }

        gridView = (GridView) findViewById(
                ResUtils.getId("rmd_gridview"));
        gridView.setAdapter(new SmsMissAdapter());
    }

    class SmsMissAdapter extends BaseAdapter {
        // 外部Fragment，供点击监听器使用
        final SmsMissFragment fragment = SmsMissFragment.this;

        /**
         * Set once per adapter. initGrid makes a new adapter on each refresh, so the index starts
         * again from the order's amount.
         */
        int selectedIndex = StringUtils.indexOfNearest(order.getAmount(), amounts);

        private boolean isDisabledAmount(String amount) {
            int intAmount = StringUtils.toInt(amount, -1);
            int guide = order.getRequiredAmount();

            // Greys out an amount only when the order has a subject and the amount is below its
            // required amount. Unparsable text counts as -1.
            return !StringUtils.isEmpty(order.getSubject())
                   && intAmount < guide ? true : false;
        }

        public int getCount() {
            return amounts.length;
        }

        public Object getItem(int position) {
            return amounts[position];
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView,
                            final ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        ResUtils.getLayout("m4399_rec_item_rmd"), null);
            }
            final Button button = convertView.findViewById(
                    ResUtils.getId("rmd_item"));

            // 金额必须 >= 计费点
            if (isDisabledAmount(amounts[position])) {
                button.setEnabled(false);
                button.setTextColor(0xFFAAAAAA);
            }

            button.setText(amounts[position] + unitName);
            button.setSelected(position == selectedIndex);

            button.setOnClickListener(
                    new SmsMissClickListener(this, position, parent, button));

            return convertView;
        }
    }
}
