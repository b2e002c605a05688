package cn.m4399.recharge.a.d.flow;

/**
 * The SMS timer page's result goes the way of an inquiry's.
 */
class SmsTimerCallback extends PayResultCallback {
    SmsTimerCallback(PayFlow payFlow) {
        super(payFlow);
    }
}
