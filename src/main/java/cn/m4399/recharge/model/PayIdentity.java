/*
 * Holds a labelled identity value, resolving the name and message-format resource keys when it is
 * constructed. formatMessage inserts the value into that format.
 */
package cn.m4399.recharge.model;

import cn.m4399.recharge.util.ResUtils;
import cn.m4399.recharge.util.StringUtils;

public class PayIdentity {
    private String name;
    private String messageFormat;
    private String value;

    public PayIdentity(String name, String format, String value) {
        this.name = ResUtils.getString(name);
        this.value = value;
        this.messageFormat = ResUtils.getString(format);
    }

    public String formatMessage() {
        return String.format(messageFormat, value);
    }

    public boolean hasValue() {
        return !StringUtils.isEmpty(value);
    }

    @Override
    public String toString() {
        return "PayIdentity: [" + name + ", " + value + ", " + messageFormat + "]";
    }
}
