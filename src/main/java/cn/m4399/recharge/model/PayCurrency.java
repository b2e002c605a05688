/*
 * Holds a currency name with its integer rate, both fixed once constructed.
 */
package cn.m4399.recharge.model;

public class PayCurrency {
    private String name;

    private int rate;

    public PayCurrency(String name, int rate) {
        this.name = name;
        this.rate = rate;
    }

    public int getRate() {
        return this.rate;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return "PayCurrency: [" + name + ", " + rate + "]";
    }
}
