/*
 * Accepts every order and pay type without looking at them and without showing any message.
 */
package cn.m4399.recharge.pay.validate;

import android.content.Context;

import cn.m4399.recharge.model.order.Order2;

public class AlwaysAmountChecker implements AmountChecker {

    @Override
    public boolean check(Context context, Order2 order, int payType) {
        return true;
    }
}
