/*
 * Normal recharge page where the user either taps a preset amount in a grid or types one into an
 * input field. refreshViews attaches NormalSupTextWatcher to the input and builds the grid from
 * the comma-separated handMoney list. A tap goes through NormalSupClickListener to selectByIndex,
 * which clears the typed text. Typing goes through the watcher, which highlights a matching preset
 * with markSelected. Both paths end in onAmountChanged.
 */
package cn.m4399.recharge.ui.fragment.concrete;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import cn.m4399.recharge.ui.fragment.abs.TypeFragment;
import cn.m4399.recharge.util.ResUtils;
import cn.m4399.recharge.util.StringUtils;

/***
 * [普通充值]界面。
 */
public class NormalSupFragment extends TypeFragment {

    // 金额的输入框
    protected EditText amountInput;
    protected GridView gridView;
    protected String[] amounts;

    /**
     * Applies preset amounts[index] and empties the input field. The watcher is detached while the
     * text is cleared, because an empty field would make it disable the pay button. It is then
     * reattached so later typing is still checked.
     */
    public void selectByIndex(int index) {
        amountInput.removeTextChangedListener(amountWatcher);
        amountInput.setText("");
        amountInput.clearFocus();
        amountInput.addTextChangedListener(amountWatcher);
        onAmountChanged(amounts[index]);
    }

    class NormalSupAdapter extends BaseAdapter {

        // 外部Fragment，供点击监听器使用
        final NormalSupFragment fragment = NormalSupFragment.this;

        /**
         * Greys out an amount only when the order has a subject and the amount is below the
         * required amount. Unparsable text counts as -1.
         */
        private boolean isDisabledAmount(String amount) {
            int intAmount = StringUtils.toInt(amount, -1);
            int guide = order.getRequiredAmount();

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
            Button button = convertView.findViewById(
                    ResUtils.getId("rmd_item"));
            button.setText(amounts[position]
                           + ResUtils.getString(
                    "m4399_rec_unit_yuan"));

            // 金额必须 >= 计费点
            if (isDisabledAmount(amounts[position])) {
                button.setEnabled(false);
                button.setTextColor(0xFFAAAAAA);
            }

            // Highlights the button whose label equals the order's current amount, so a button
            // rebound after scrolling shows the current choice.
            button.setSelected(order.getAmount().equals(amounts[position]));

            button.setOnClickListener(new NormalSupClickListener(
                    this, parent, button, position));
            return convertView;
        }
    }

    /**
     * The same instance is detached and reattached by selectByIndex, and attached by refreshViews.
     */
    private TextWatcher amountWatcher = new NormalSupTextWatcher(this);

    /**
     * Highlights each visible button whose label, with unitName removed, equals amount, and clears
     * any other selected button. For example, typing "50" lights the button labelled 50 plus the
     * unit.
     */
    final void markSelected(String amount) {
        int count = gridView.getChildCount();
        for (int i = 0; i < count; i++) {
            View gridChild = gridView.getChildAt(i);
            Button amountBtn = gridChild.findViewById(
                    ResUtils.getId("rmd_item"));
            if (amountBtn == null) {
                continue;
            }

            if (amount.equals(amountBtn.getText().toString().replace(
                    unitName, ""))) {
                amountBtn.setSelected(true);
            } else if (amountBtn.isSelected()) {
                amountBtn.setSelected(false);
            }
        }
    }

    @Override
    protected void refreshViews() {
        super.refreshViews();
        amountInput = (EditText) findViewById(
                ResUtils.getId("input_sum"));
        if (amountInput != null) {
            amountInput.addTextChangedListener(amountWatcher);
        }
        initGrid();
    }

    private void initGrid() {
        // 所有可能的金额
        amounts = channelInfo.payType.handMoney.split(",");
        if (gridView != null) {
            gridView.removeAllViewsInLayout();
        }
        gridView = (GridView) findViewById(
                ResUtils.getId("rmd_gridview"));
        gridView.setAdapter(new NormalSupAdapter());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(ResUtils.getLayout("m4399_rec_page_sup_normal"),
                container, false);
        // 根据子模块，初始化界面的内容
        refreshViews();
        return rootView;
    }
}
