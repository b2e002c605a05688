package cn.m4399.recharge.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Times given as text are epoch seconds (10 digits or fewer), epoch milliseconds, or
 * "yyyy-MM-dd HH:mm:ss" in local time; a time that cannot be read counts as never reached.
 */
public class TimeUtils {

    /** The start of today (local midnight) in epoch milliseconds. */
    public static long getTodayStart() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static boolean isStarted(String start) {
        long t = toMillis(start);
        return t >= 0 && System.currentTimeMillis() >= t;
    }

    public static boolean inTimeRange(String start, String end) {
        long e = toMillis(end);
        return isStarted(start) && e >= 0 && System.currentTimeMillis() <= e;
    }

    private static long toMillis(String time) {
        if (time == null) {
            return -1;
        }
        String t = time.trim();
        if (t.matches("\\d+")) {
            long n = Long.parseLong(t);
            return t.length() <= 10 ? n * 1000 : n;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(t).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
