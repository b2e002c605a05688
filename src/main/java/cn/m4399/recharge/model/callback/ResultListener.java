/*
 * Receives the PayResult of a payment in one call.
 */
package cn.m4399.recharge.model.callback;

import cn.m4399.recharge.model.PayResult;

public interface ResultListener {
    void onPayResult(PayResult result);
}
