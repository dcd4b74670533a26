package csl.game9h.com.widget.materialcalendarview.format;

import csl.game9h.com.widget.materialcalendarview.CalendarDay;

/**
 * Month title from a label per month (index 0 is January), after the year.
 */
public class MonthTitleFormatter {

    private final CharSequence[] monthLabels;

    public MonthTitleFormatter(CharSequence[] monthLabels) {
        if (monthLabels == null || monthLabels.length < 12) {
            throw new IllegalArgumentException("Label array needs 12 months");
        }
        this.monthLabels = monthLabels;
    }

    public CharSequence format(CalendarDay day) {
        return day.getYear() + "年" + monthLabels[day.getMonth()];
    }
}
