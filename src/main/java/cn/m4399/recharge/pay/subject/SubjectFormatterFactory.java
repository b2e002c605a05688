/*
 * Picks a new subject formatter on each call. With a non-empty order subject it returns Amount
 * when the settings show extra, and Plain otherwise. With an empty subject it returns Channel,
 * which builds the text from the money alone.
 */
package cn.m4399.recharge.pay.subject;

import cn.m4399.recharge.RechargeSdk;
import cn.m4399.recharge.model.order.Order2;
import cn.m4399.recharge.util.StringUtils;

public class SubjectFormatterFactory {

    public static SubjectFormatter create() {
        if (hasSubject()) {
            return RechargeSdk.getSettings().isShowExtra() ?
                    new AmountSubjectFormatter() : new PlainSubjectFormatter();
        }
        return new ChannelSubjectFormatter();
    }

    private static boolean hasSubject() {
        return !StringUtils.isEmpty(Order2.getOrder().getSubject());
    }

    public interface SubjectFormatter {
        String format(String orderMoney);
    }
}
