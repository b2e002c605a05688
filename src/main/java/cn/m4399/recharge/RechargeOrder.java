/*
 * An immutable record of one order's pay type, id, money, mark and subject, handed to the game's
 * listener with the pay result; only the id has a getter.
 */
package cn.m4399.recharge;

/**
 * The order as the game hears of it with the pay result.
 */
public class RechargeOrder {
    private final int payType;
    private final String orderId;
    private final String money;
    private final String mark;
    private final String subject;

    public RechargeOrder(int payType, String orderId, String money, String mark, String subject) {
        this.payType = payType;
        this.orderId = orderId;
        this.money = money;
        this.mark = mark;
        this.subject = subject;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public String toString() {
        // Prints all five fields in constructor order.
        return "RechargeOrder: [" + payType + ", " + orderId + ", " + money + ", " + mark + ", " + subject + "]";
    }
}
