package cn.m4399.recharge.config;

import java.util.HashSet;

/**
 * The static fields are mutable. 73, 74 and 75 appear in smsCodes, smsChannelCodes and
 * supportedCodes, and changing one leaves the others as they are.
 */
public final class PayCodes {
    public static int defaultCode = -1;
    public static HashSet<Integer> wyCodes = new HashSet<>();
    static {
        wyCodes.add(79);
        wyCodes.add(84);
        wyCodes.add(80);
    }
    public static int[] smsCodes = {73, 74, 75};
    public static HashSet<Integer> smsChannelCodes = new HashSet<>();
    static {
        smsChannelCodes.add(73);
        smsChannelCodes.add(74);
        smsChannelCodes.add(75);
    }
    public static HashSet<Integer> supportedCodes = new HashSet<>();
    static {
        supportedCodes.add(73);
        supportedCodes.add(74);
        supportedCodes.add(75);
        supportedCodes.add(72);
        supportedCodes.add(222);
    }
}
