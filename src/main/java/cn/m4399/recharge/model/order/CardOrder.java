package cn.m4399.recharge.model.order;

/**
 * An order paid with a prepaid card: the card's serial and password ride along.
 */
public class CardOrder extends Order2 {
    private final String serial;
    private final String password;

    public CardOrder(Order2 origin, String serial, String password) {
        super(origin.getMoney(), origin.getMark(), origin.getSubject(), origin.getUid(), origin.getExtra());
        this.serial = serial;
        this.password = password;
    }

    public String getSerial() {
        return serial;
    }

    public String getPassword() {
        return password;
    }
}
