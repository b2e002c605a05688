/*
 * Tests whether an order's amount is allowed for a given pay type.
 */
package cn.m4399.recharge.pay.validate;

import android.content.Context;

import cn.m4399.recharge.model.order.Order2;

public interface AmountChecker {
    boolean check(Context context, Order2 order, int payType);
}
