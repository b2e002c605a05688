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

    public int getPayType() {
        return payType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getMoney() {
        return money;
    }

    public String getMark() {
        return mark;
    }

    public String getSubject() {
        return subject;
    }

    @Override
    public String toString() {
        return "RechargeOrder: [" + payType + ", " + orderId + ", " + money + ", " + mark + ", " + subject + "]";
    }
}
