package cn.m4399.recharge.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static long toLong(String s, long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static boolean contains(String s, String part) {
        return s != null && part != null && s.contains(part);
    }

    /**
     * The text between the first match of the regex start and the next match of the regex end (or
     * the end of src); "" when start is not found.
     */
    public static String findBetween(String src, String start, String end) {
        if (src == null) {
            return "";
        }
        Matcher m = Pattern.compile(start + "(.*?)(?:" + end + "|$)").matcher(src);
        return m.find() ? m.group(1) : "";
    }

    /**
     * True when value is one of the comma-separated items of rangeOrList, each a number or an
     * inclusive "min-max" range, e.g. "10-500" or "10,30,50". A null list or a non-numeric value
     * gives false.
     */
    public static boolean inRangeOrList(String value, String rangeOrList) {
        long v = toLong(value, Long.MIN_VALUE);
        if (rangeOrList == null || v == Long.MIN_VALUE) {
            return false;
        }
        for (String item : rangeOrList.split(",")) {
            String[] bounds = item.split("-");
            long min = toLong(bounds[0], Long.MAX_VALUE);
            long max = bounds.length > 1 ? toLong(bounds[1], Long.MIN_VALUE) : min;
            if (v >= min && v <= max) {
                return true;
            }
        }
        return false;
    }

    /** The index of the preset numerically nearest to amount (the first of equals); 0 when none parses. */
    public static int indexOfNearest(String amount, String[] presets) {
        long a = toLong(amount, 0);
        int best = 0;
        long bestDiff = Long.MAX_VALUE;
        for (int i = 0; i < presets.length; i++) {
            long diff = Math.abs(toLong(presets[i], Long.MAX_VALUE / 2) - a);
            if (diff < bestDiff) {
                best = i;
                bestDiff = diff;
            }
        }
        return best;
    }

    /** Lower-case hex MD5 of the parts joined with nothing between them. */
    public static String md5Sign(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Full-width ASCII forms (U+FF01-U+FF5E) and the ideographic space become their half-width forms. */
    public static String toHalfWidth(String s) {
        if (s == null) {
            return null;
        }
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] >= '\uFF01' && chars[i] <= '\uFF5E') {
                chars[i] -= 0xFEE0;
            }
        }
        return new String(chars);
    }
}
