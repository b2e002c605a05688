/*
 * Multi-card payment page that offers the pay type's preset amounts as a grid of buttons.
 * prepareData splits the handMoney list into amounts. refreshViews then builds the grid and
 * applies a default amount found from the order's amount. The adapter keeps the highlighted grid
 * index, which MissCardClickListener moves on a tap and reports through onAmountChanged. Input
 * checks go through a MultiCardMissChecker created in onCreate.
 */
package cn.m4399.recharge.ui.fragment.concrete;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import cn.m4399.recharge.ui.fragment.abs.MultiCardFragment;
import cn.m4399.recharge.util.ResUtils;
import cn.m4399.recharge.util.StringUtils;

/***
 * [多卡混付]界面。
 */
public class MultiCardMissFragment extends MultiCardFragment {
    private GridView gridView;
    String[] amounts;

    /**
     * 用所有可选金额填充表格
     */
    private void initGrid() {
        if (gridView != null) {
            // Drops the child views of an earlier grid before the field is replaced, so a second
            // refresh starts from an empty layout.
            gridView.removeAllViewsInLayout();
        }
        gridView = (GridView) findViewById(ResUtils.getId("rmd_gridview"));
        gridView.setAdapter(new MultiCardMissAdapter());
    }

    private void selectDefaultAmount() {
        // The adapter seeds its selectedIndex with the same indexOfNearest lookup, so the applied
        // default amount and the highlighted button agree.
        int indexOfPreset = StringUtils.indexOfNearest(order.getAmount(),
                amounts);
        onAmountChanged(amounts[indexOfPreset]);
    }

    @Override
    protected void prepareData() {
        super.prepareData();
        // handMoney is comma-separated, e.g. "10,50,100" gives three grid buttons in that order.
        amounts = channelInfo.payType.handMoney.split(",");
    }

    @Override
    protected void refreshViews() {
        super.refreshViews();
        initGrid();
        selectDefaultAmount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the checker is already in place while the base class's
        // create step runs.
        cardChecker = new MultiCardMissChecker(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(ResUtils.getLayout("m4399_rec_page_sup_multi_card"),
                container, false);
        refreshViews();
        return rootView;
    }

    class MultiCardMissAdapter extends BaseAdapter {

        // 外部Fragment，供点击监听器使用
        final MultiCardMissFragment fragment = MultiCardMissFragment.this;

        int selectedIndex = StringUtils.indexOfNearest(order.getAmount(), amounts);

        private boolean isDisabledAmount(String amount) {
            int intAmount = StringUtils.toInt(amount, -1);
            int guide = order.getRequiredAmount();

            // An amount is greyed out only when the order has a subject and the amount is below
            // the required amount. Unparsable text becomes -1 and so falls below any required
            // amount of zero or more.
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
            final Button button = convertView
                    .findViewById(ResUtils.getId("rmd_item"));

            // 金额必须 >= 计费点
            if (isDisabledAmount(amounts[position])) {
                button.setEnabled(false);
                button.setTextColor(0xFFAAAAAA);
            }

            button.setText(amounts[position] + unitName);
            button.setSelected(position == selectedIndex);

            button.setOnClickListener(new MissCardClickListener(
                    this, position, parent, button));

            return convertView;
        }
    }

}
