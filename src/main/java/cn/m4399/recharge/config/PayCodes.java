package cn.m4399.recharge.config;

import java.util.HashSet;

/**
 * The static fields are mutable. 73, 74 and 75 appear in multiCardCodes, multiCardChannelCodes and
 * cardCodes, and changing one leaves the others as they are.
 */
public final class PayCodes {
    public static int defaultCode = -1;
    public static HashSet<Integer> smsCodes = new HashSet<>();
    static {
        smsCodes.add(79);
        smsCodes.add(84);
        smsCodes.add(80);
    }
    public static int[] multiCardCodes = {73, 74, 75};
    public static HashSet<Integer> multiCardChannelCodes = new HashSet<>();
    static {
        multiCardChannelCodes.add(73);
        multiCardChannelCodes.add(74);
        multiCardChannelCodes.add(75);
    }
    public static HashSet<Integer> cardCodes = new HashSet<>();
    static {
        cardCodes.add(73);
        cardCodes.add(74);
        cardCodes.add(75);
        cardCodes.add(72);
        cardCodes.add(222);
    }
}
