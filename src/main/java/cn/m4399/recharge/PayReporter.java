/*
 * Keeps one process-wide reporter whose listener is replaced by each payment start.
 */
package cn.m4399.recharge;

/**
 * Hands each pay result on to the game's listener.
 */
public class PayReporter {
    private static final PayReporter instance = new PayReporter();
    private RechargeSdk.RechargeListener listener;

    public static PayReporter getInstance() {
        return instance;
    }

    /**
     * Package-private, so only classes in this package set the listener.
     */
    void setListener(RechargeSdk.RechargeListener listener) {
        this.listener = listener;
    }

    public void report(boolean success, int code, String msg, RechargeOrder order) {
        // With no listener set, the result is dropped.
        if (listener != null) {
            listener.onRechargeFinished(success, code, msg, order);
        }
    }
}
