/*
 * Accepts an amount only inside the pay type's allowed range, written as "min-max" text in
 * allowMoney, and otherwise shows a toast that quotes that range. An unknown pay type is rejected
 * with no message.
 */
package cn.m4399.recharge.pay.validate;

import android.content.Context;

import cn.m4399.recharge.config.PayTypeLoader;
import cn.m4399.recharge.model.PayTypeItem;
import cn.m4399.recharge.model.order.Order2;
import cn.m4399.recharge.ui.widget.ToastUtil;
import cn.m4399.recharge.util.ResUtils;
import cn.m4399.recharge.util.StringUtils;

public class RangeAmountChecker implements AmountChecker {

    @Override
    public boolean check(Context context, Order2 order, int payType) {
        final PayTypeItem payItem = PayTypeLoader.getPayType(payType);
        if (payItem == null) {
            return false;
        }

        // An amount that does not parse becomes 0 and so fails the amount <= 0 test. Example: with
        // allowMoney "10-500", 10 and 500 pass, while 9, 501 and 0 fail. A bound that does not
        // parse becomes 0.
        long amount = StringUtils.toLong(order.getMoney(), 0);
        String amountRange = payItem.payType.allowMoney;
        String[] amounts = amountRange.split("-");
        long minAmount = StringUtils.toLong(amounts[0], 0);
        long maxAmount = StringUtils.toLong(amounts[1], 0);

        String tip = String.format(ResUtils.getString("m4399_rec_amount_exceed"), payItem.payType.allowMoney);
        if (amount <= 0 || amount < minAmount || amount > maxAmount) {
            ToastUtil.showMessage(context, tip, 1000);
            return false;
        }
        return true;
    }
}
