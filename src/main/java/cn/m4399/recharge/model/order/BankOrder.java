package cn.m4399.recharge.model.order;

/**
 * An order paid through online banking with the bank the user picked.
 */
public class BankOrder extends Order2 {
    private final String bankCode;

    public BankOrder(Order2 origin, String bankCode) {
        super(origin.getMoney(), origin.getMark(), origin.getSubject(), origin.getUid(), origin.getExtra());
        this.bankCode = bankCode;
    }

    public String getBankCode() {
        return bankCode;
    }
}
