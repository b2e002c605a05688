/*
 * Returns the current order's subject unchanged and ignores the money argument.
 */
package cn.m4399.recharge.pay.subject;

import cn.m4399.recharge.model.order.Order2;

public class PlainSubjectFormatter implements SubjectFormatterFactory.SubjectFormatter {
    @Override
    public String format(String orderMoney) {
        return Order2.getOrder().getSubject();
    }
}
