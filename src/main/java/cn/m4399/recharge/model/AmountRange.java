/*
 * Parses an amount rule, either a comma list such as "10,50,100" or a hyphen span such as "1-500",
 * and checks amounts against it. The constructor strips spaces and works out min and max once.
 * Each query splits the stored text again and takes the comma branch whenever a comma is present.
 * Text with neither separator makes every query return -1 or false.
 */
package cn.m4399.recharge.model;

import android.text.TextUtils;

import cn.m4399.recharge.util.StringUtils;

public class AmountRange {
    private final String text;
    private final int max, min;

    public AmountRange(String range) {
        if (TextUtils.isEmpty(range)) {
            throw new IllegalArgumentException("Cannot create Money using empty string");
        }

        text = range.replace(" ", "");

        // Both bounds start at 1, so min drops only for a number below 1; for example "10,50"
        // gives min 1 and max 50.
        int newMin = 1, newMax = 1;
        String[] nums = text.split("[,\\-]");
        for (String num : nums) {
            int n = StringUtils.toInt(num, 0);
            if (n < newMin) {
                newMin = n;
            }
            if (n > newMax) {
                newMax = n;
            }
        }
        min = newMin;
        max = newMax;
    }

    public boolean hasRange(){
        return text.contains("-");
    }

    public final int getMax() {
        return max;
    }

    public final int getMin() {
        return min;
    }

    /**
     * Skips entry 0 and tests value against (lastNum, entry], where lastNum starts at 0; for
     * "10,50,100", 30 gives 50, 70 gives 100 and 150 gives -1.
     */
    public final int nextValue(int value) {
        String range = text;
        if (range.contains(",")) {
            String[] nums = range.split(",");
            int i = 1, lastNum = 0;
            for (; i < nums.length; i++) {
                int num = StringUtils.toInt(nums[i], 0);
                if (value > lastNum && value <= num) {
                    return num;
                }
                lastNum = num;
            }
        } else if (range.contains("-")) {
            if (value >= min && value <= max) {
                return value;
            }
        }
        return -1;
    }

    /**
     * Returns the first list entry at or above value, as long as value is at least min; for
     * "10,50,100", 5 gives 10 and 30 gives 50.
     */
    public final int ceilValue(int value) {
        String range = text;

        if (range.contains(",")) {
            String[] nums = range.split(",");
            for (String num : nums) {
                int n = StringUtils.toInt(num, 0);
                if (value >= min && value <= n) {
                    return n;
                }
            }
        } else if (range.contains("-")) {
            if (value >= min && value <= max) {
                return value;
            }
        }
        return -1;
    }

    /**
     * A list needs an exact match, while a span accepts anything from min to max inclusive.
     */
    public final boolean isAllowed(int value) {
        String range = text;

        if (range.contains(",")) {
            String[] nums = range.split(",");
            for (String num : nums) {
                if (value == StringUtils.toInt(num, 0)) {
                    return true;
                }
            }
        } else if (range.contains("-")) {
            return !(value < min || value > max);
        }
        return false;
    }

    @Override
    public String toString() {
        return text;
    }
}
