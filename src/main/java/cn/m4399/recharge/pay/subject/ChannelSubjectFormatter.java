/*
 * Ignores the order subject and returns the money times the currency rate, followed by the
 * currency name. A money string that does not parse counts as 0.
 */
package cn.m4399.recharge.pay.subject;

import cn.m4399.recharge.RechargeSdk;
import cn.m4399.recharge.model.PayCurrency;
import cn.m4399.recharge.util.StringUtils;

public class ChannelSubjectFormatter implements SubjectFormatterFactory.SubjectFormatter {
    @Override
    public String format(String orderMoney) {
        int money = StringUtils.toInt(orderMoney, 0);

        PayCurrency currency = RechargeSdk.getSettings().getCurrency();
        return String.valueOf(money * currency.getRate()) + currency.getName();
    }
}
