/*
 * Wraps a PayType with a numeric id parsed from text and a visibility flag. It answers amount and
 * open/closed checks from the wrapped PayType's allowMoney, stat and time fields. payType must be
 * set before those checks, because the no-argument constructor leaves it null.
 */
package cn.m4399.recharge.model;

import cn.m4399.recharge.util.StringUtils;
import cn.m4399.recharge.util.TimeUtils;

public class PayTypeItem {
    public int typeId;
    private String idText;

    public PayType payType;

    public boolean visible;

    public PayTypeItem() {
        visible = true;
    }

    /**
     * Checks only an upper bound, the largest number in allowMoney: with "10,50-200", "150" and
     * "5" both pass and "300" fails. Null allowMoney gives false.
     */
    public boolean isAmountAllowed(String value) {
        String allowMoney = payType.allowMoney;
        boolean result = false;

        //exclude "null"
        if (allowMoney != null) {
            String[] allowVs = allowMoney.split(",|-");
            int maxValue = -1;
            for (int i = allowVs.length; i > 0; i--) {
                int n = StringUtils.toInt(allowVs[i - 1], 0);
                if (maxValue <= n) {
                    maxValue = n;
                }
            }

            result = StringUtils.toInt(value, 0) <= maxValue;
        }

        return result;
    }

    public boolean isAllowMoney(String value) {
        return StringUtils.inRangeOrList(value, payType.allowMoney);
    }

    /**
     * Stat 1 means open. Stat 0 with both times uses TimeUtils.inTimeRange, and with only a start
     * time uses TimeUtils.isStarted. Any other stat, or a missing start time, counts as open.
     */
    public boolean isClosed() {
        if (payType.stat == 1) {
            return false;
        }

        if (payType.stat == 0) {
            boolean hasStart = !StringUtils.isEmpty(payType.startTime);
            boolean hasEnd = !StringUtils.isEmpty(payType.endTime);
            if (hasStart && hasEnd) {
                return TimeUtils.inTimeRange(payType.startTime, payType.endTime);
            } else if (hasStart && !hasEnd) {
                return TimeUtils.isStarted(payType.startTime);
            }
        }

        return false;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public PayTypeItem(String typeId, PayType payType) {
        this.idText = typeId;
        // -1 is passed as toInt's fallback for text that does not parse.
        this.typeId = StringUtils.toInt(this.idText, -1);
        visible = true;
        this.payType = payType;
    }

    @Override
    public String toString() {
        return "PayType: [" + typeId + ", " + idText + ", " + visible + ", " + payType + "]";
    }
}
