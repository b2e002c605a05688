/*
 * Appends an extra-amount note to the order subject when the money passed in is larger than the
 * order's own amount. For example, with amount 10 and money 12, the subject gets "+" and then 2
 * times the currency rate, followed by the currency name. Text that does not parse counts as 0.
 */
package cn.m4399.recharge.pay.subject;

import cn.m4399.recharge.RechargeSdk;
import cn.m4399.recharge.model.PayCurrency;
import cn.m4399.recharge.model.order.Order2;
import cn.m4399.recharge.util.StringUtils;

public class AmountSubjectFormatter implements SubjectFormatterFactory.SubjectFormatter {
    @Override
    public String format(String orderMoney) {
        int money = StringUtils.toInt(orderMoney, 0);
        int amount = StringUtils.toInt(Order2.getOrder().getMoney(), 0);

        PayCurrency currency = RechargeSdk.getSettings().getCurrency();
        String subject = Order2.getOrder().getSubject();
        subject = amount < money ? subject + "+" + (money - amount) * currency.getRate() + currency.getName() : subject;
        return subject;
    }
}
