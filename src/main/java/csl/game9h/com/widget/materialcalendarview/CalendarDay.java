/*
 * An immutable value built from ints, a Calendar or a Date; the Calendar and Date factories return
 * null for null input. getCalendar and getDate turn it back into local midnight. Ordering compares
 * year, then month, then day.
 */
package csl.game9h.com.widget.materialcalendarview;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One day of the calendar: year, zero-based month and day of month, compared by those three only.
 */
public final class CalendarDay {

    private final int year;
    private final int month;
    private final int day;

    private CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public static CalendarDay today() {
        return from(Calendar.getInstance());
    }

    public static CalendarDay from(int year, int month, int day) {
        // Nothing is checked. from(2024, 1, 31) is kept as given, and the lenient Calendar in
        // getCalendar rolls it to 2 March 2024.
        return new CalendarDay(year, month, day);
    }

    public static CalendarDay from(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static CalendarDay from(Date date) {
        if (date == null) {
            return null;
        }
        // The Date is read in the default time zone, so the same instant can give different days
        // on devices in different zones.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return from(calendar);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * Midnight of this day in the default time zone.
     */
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the time fields; without it, the current time of day would stay in the
        // result.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    public Date getDate() {
        return getCalendar().getTime();
    }

    public boolean isBefore(CalendarDay other) {
        // other must be non-null, since its fields are read directly.
        if (year != other.year) {
            return year < other.year;
        }
        if (month != other.month) {
            return month < other.month;
        }
        return day < other.day;
    }

    public boolean isAfter(CalendarDay other) {
        // A day that is neither equal nor before is strictly after.
        return !equals(other) && !isBefore(other);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CalendarDay)) {
            return false;
        }
        CalendarDay that = (CalendarDay) o;
        return year == that.year && month == that.month && day == that.day;
    }

    @Override
    public int hashCode() {
        // Example: (2024, 0, 15) gives 20240015. Since month*100+day stays under 10000 for valid
        // days, distinct valid dates give distinct codes.
        return (year * 10000) + (month * 100) + day;
    }

    /**
     * yyyy-MM-dd, the form the server takes for a day.
     */
    @Override
    public String toString() {
        // month + 1 turns the zero-based month into calendar form, so (2024, 0, 5) gives
        // "2024-01-05".
        return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
    }
}
