package cn.m4399.recharge.model.order;

import cn.m4399.recharge.RechargeOrder;
import cn.m4399.recharge.RechargeSdk;
import cn.m4399.recharge.util.StringUtils;

/**
 * The order being paid: the amount (changeable on the pay pages), the game's mark, subject, role
 * uid and extra. getOrder() is the one the game handed in; the pages and flows work on clones.
 */
public class Order2 implements Cloneable {
    private static Order2 current;

    private String money;
    private final int requiredAmount;
    private String mark;
    private String subject;
    private String uid;
    private String extra;

    /**
     * @param money   amount in yuan; it is also the least amount the pages offer when a subject is set
     * @param mark    the game's own order mark
     * @param subject what is bought, may be empty
     * @param uid     role id, may be empty
     * @param extra   data checked by the server before ordering, may be empty
     */
    public Order2(String money, String mark, String subject, String uid, String extra) {
        this.money = money;
        this.requiredAmount = StringUtils.toInt(money, 0);
        this.mark = mark;
        this.subject = subject;
        this.uid = uid;
        this.extra = extra;
    }

    public static Order2 getOrder() {
        return current;
    }

    public static void setOrder(Order2 order) {
        current = order;
    }

    @Override
    public Order2 clone() {
        try {
            return (Order2) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public String getAmount() {
        return money;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getRequiredAmount() {
        return requiredAmount;
    }

    public String getMark() {
        return mark;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getUid() {
        return uid;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Signs the fields of the order request with the game key.
     */
    public String getSign(String payTypeId) {
        return StringUtils.md5Sign(payTypeId, money, mark, RechargeSdk.getSettings().getGameKey());
    }

    public Order createOrder(String payTypeId, String orderId) {
        return new Order(orderId, StringUtils.toInt(payTypeId, -1), money, mark, subject,
                String.valueOf(System.currentTimeMillis()));
    }

    public Order toOrder(int payTypeId, String orderId) {
        return createOrder(String.valueOf(payTypeId), orderId);
    }

    public RechargeOrder toRechargeOrder(int payTypeId, String orderId) {
        return new RechargeOrder(payTypeId, orderId, money, mark, subject);
    }
}
