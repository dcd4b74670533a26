/*
 * Static helpers that turn "yyyy-MM-dd HH:mm:ss" strings and epoch milliseconds into one another
 * and into display text: relative "ago" labels, countdowns, hour-minute durations, and differences
 * in minutes or days. Each method builds its own SimpleDateFormat and parses in the default time
 * zone, so no state is shared between calls. The String-taking helpers other than parseTime and
 * parseTimeWithPattern catch parse failures and fall back to a value: an empty string, the current
 * time, false or 0.
 */
package csl.game9h.com.utils;

import android.annotation.SuppressLint;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * <p> 工具类
 */
public final class DateUtils {

    @SuppressLint("SimpleDateFormat")
    public static long parseTime(String time) throws ParseException {
        // A fresh formatter per call, because SimpleDateFormat is not thread-safe; text that does
        // not match makes this throw ParseException.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.parse(time).getTime();
    }

    @SuppressLint("SimpleDateFormat")
    public static long parseTimeWithPattern(String time, String pattern) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.parse(time).getTime();
    }

    public static String todayClockText() {
        Calendar calendar = Calendar.getInstance();
        // The hour is not zero-padded but the minute is, so 9:05 renders as the prefix followed by
        // "9:05".
        return String.format("今天%s:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatDateTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(time));
    }

    @SuppressLint("SimpleDateFormat")
    public static String normalizeDateTime(String time) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Stays empty when parsing fails, so bad input gives "" rather than an exception.
        String dateTime = "";
        try {
            long timestamp = fmt.parse(time).getTime();
            dateTime = formatRelativeTime(timestamp);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return dateTime;
    }


    @SuppressLint("SimpleDateFormat")
    public static String formatRelativeTime(Long time) {
        // -1 is treated like null, as "no time", and yields an empty label.
        if (time == null || time == -1L) {
            return "";
        }
        Date date = new Date(time);
        // Elapsed whole seconds, e.g. 150 s gives "2" minutes and 5400 s falls past the hour
        // branch to 5400/3600 = 1 hour; a future time gives a negative value and lands in the
        // first branch.
        int diff = (int) ((System.currentTimeMillis() - date.getTime()) / 1000);

        String res;
        if (diff < 60) {//1min
            res = "刚刚";
        } else if (diff < 60 * 60) {//1h
            res = diff / 60 + "分钟前";
        } else if (diff >= 60 * 60 && diff < 60 * 60 * 24) {//24h
            res = diff / 3600 + "小时前";
        } else {
            // From 24 hours on, only the calendar day is shown, with no time of day.
            res = new SimpleDateFormat("yyyy-MM-dd").format(time);
        }
        return res;
    }

    /***
     * 时间格式化 String 返回  xx小时xx分钟
     */
    public static String formatDuration(long duration) {
        // The duration is in milliseconds; zero or less gives a shorter label with no hour part.
        if (duration <= 0) {
            return "0分";
        }
        final long minute = (duration / (1000 * 60)) % 60;
        // Whole days are dropped by the modulo: 90,000,000 ms is 25 hours, so hour becomes 1 and
        // minute 0, giving "01小时00分钟".
        final long hour = (duration / (1000 * 60 * 60)) % 24;
        return String.format("%02d小时%02d分钟", hour, minute);
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatCountdown(String date_str) {
        if (date_str == null) {
            return "";
        }
        Calendar cal = Calendar.getInstance();

        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sd.parse(date_str);
            // If parsing fails, cal keeps the current time, so the countdown comes out as about
            // zero and prints "00:00:00".
            cal.setTime(date);
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        long endTime = cal.getTimeInMillis();
        long nowTime = System.currentTimeMillis();
        // Seconds left until the target; a past target is negative and formatClock turns it into
        // "00:00:00".
        int stime = (int) ((endTime - nowTime) / 1000);

        String timeStr;
        if (stime < 3600 * 24) {//限制24小时
            timeStr = formatClock(stime);
        } else {
            // Example: 200000 s is 2 days and a remainder of 27200 s, printed as "2天 07:33:20".
            timeStr = stime / 3600 / 24 + "天 " + formatClock(stime % (3600 * 24));
        }

        return timeStr;
    }

    /**
     * 格式化时钟
     */
    private static String formatClock(int sec) {
        if (sec <= 0) {
            return "00:00:00";
        }
        // Example: 3725 s gives min 62, so hour 1, m 2 and s 3725 - 3600 - 120 = 5, printed as
        // "01:02:05"; under an hour the hour field is fixed at "00".
        int min = sec / 60;
        if (min < 60) {
            int s = sec % 60;
            return "00:" + padTwo(min) + ":" + padTwo(s);
        } else {
            int hour = min / 60;
            // More than 99 hours is clamped so the hour field never exceeds two digits.
            if (hour > 99) {
                return "99:59:59";
            }
            int m = min % 60;
            int s = sec - (hour * 3600) - (m * 60);
            return padTwo(hour) + ":" + padTwo(m) + ":" + padTwo(s);
        }
    }

    private static String padTwo(int count) {
        // Only 0 to 9 get a leading zero; negative values and values of 10 or more print as they
        // are.
        if (count >= 0 && count < 10) {
            return "0" + Integer.toString(count);
        } else {
            return "" + count;
        }
    }

    /**
     * String转换为Time,并比较String所代表的时间是否大于当前时间
     */
    @SuppressLint("SimpleDateFormat")
    public static boolean isFutureTime(String time) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long timestamp = fmt.parse(time).getTime();
            // Strictly later than now; an equal time or unparsable text returns false.
            if (System.currentTimeMillis() < timestamp) {
                return true;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return false;
    }

    /***
     * 字符串变为Calendar 对象 yyyy-MM-dd HH:mm:ss
     */
    @SuppressLint("SimpleDateFormat")
    public static Calendar parseCalendar(String time) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = format.parse(time);
            cal.setTime(date);
        } catch (ParseException e) {
            // On a parse failure the returned Calendar still holds the current time.
            ThrowableExtension.printStackTrace(e);
        }
        return cal;
    }

    public static String truncateToMinute(String time) {
        // Keeps "yyyy-MM-dd HH:mm", dropping the seconds, so a non-null input must have at least
        // 16 characters.
        return time == null ? "" : time.substring(0, 16);
    }

    public static String formatDotDate(String time) {
        return time == null ? "" : truncateToMinute(time).replace("-", ".");
    }

    @SuppressLint("SimpleDateFormat")
    public static int minutesUntil(String date) {
        Calendar target = Calendar.getInstance();
        // The pattern has no seconds; parse reads from the start and ignores trailing text, so a
        // full "HH:mm:ss" string also parses, with its seconds dropped.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date parsed = format.parse(date);
            target.setTime(parsed);
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Whole minutes until the target, cut toward zero and negative for the past; a parse
        // failure leaves target at now and gives about 0.
        final long diff = (target.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000 / 60;
        return (int) diff;
    }

    @SuppressLint("SimpleDateFormat")
    public static int daysSince(String date) {
        Calendar since = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date parsed = format.parse(date);
            since.setTime(parsed);

            // Today is formatted and re-parsed to get its midnight, so both calendars sit at
            // midnight and the difference counts whole days.
            Date today = format.parse(format.format(Calendar.getInstance().getTime()));
            now.setTime(today);
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        final long diff = (now.getTimeInMillis() - since.getTimeInMillis()) / 1000 / 60 / 60 / 24;
        return (int) diff;
    }

    @SuppressLint("SimpleDateFormat")
    public static int compareDateTimes(String lhsTime, String rhsTime) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date lhs = null;
        Date rhs = null;
        try {
            lhs = fmt.parse(lhsTime);
            rhs = fmt.parse(rhsTime);
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // If either string fails to parse, the times count as equal (0); otherwise the sign
        // follows Date.compareTo.
        if (lhs != null && rhs != null) {
            return lhs.compareTo(rhs);
        } else {
            return 0;
        }
    }
}
