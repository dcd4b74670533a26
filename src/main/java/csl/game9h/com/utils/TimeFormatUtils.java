/*
 * Formats a millisecond timestamp relative to now: minutes or hours ago within a day, and
 * otherwise a month-and-day date, with the year added when it differs from the current year.
 */
package csl.game9h.com.utils;

import java.util.Calendar;

public final class TimeFormatUtils {

    public static String formatRelativeTime(long timestamp) {
        String result;
        long now = System.currentTimeMillis();
        long seconds = (now - timestamp) / 1000;
        // Anything under a minute, future timestamps included, shows as one minute ago. Example:
        // 3599 seconds gives "59分钟前" and 7200 gives "2小时前".
        if (seconds < 60) {
            result = "1分钟前";
        } else if (seconds < 60 * 60) {
            result = String.format("%d分钟前", seconds / 60);
        } else if (seconds < 24 * 60 * 60) {
            result = String.format("%d小时前", seconds / (60 * 60));
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(now);
            int yearToday = calendar.get(Calendar.YEAR);
            calendar.setTimeInMillis(timestamp);
            int yearTimestamp = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            if (yearToday == yearTimestamp) {
                result = String.format("%d月%d日", month, day);
            } else {
                result = String.format("%d年%d月%d日", yearTimestamp, month, day);
            }
        }
        return result;
    }
}
