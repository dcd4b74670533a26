/*
 * The constructor builds the whole view tree: the top bar, the weekday row and a fixed 6×7 grid of
 * reusable DayView cells. The shared state is currentMonth, the optional bounds, the selected
 * dates and the decorators. Each change that affects the look ends in showMonth, which redraws the
 * title, the arrows and every cell from scratch. Taps reach onDayClicked, which updates the
 * selection, redraws and then notifies. Paging moves currentMonth and tells the month listener.
 */
package csl.game9h.com.widget.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Month calendar: a top bar with the month and paging arrows, a row of weekday names and a grid of
 * the month's days, drawn as the added decorators say. Tapping an enabled day selects it as the
 * selection mode says and tells the date listener.
 */
public class MaterialCalendarView extends LinearLayout {

    public static final int SELECTION_MODE_NONE = 0;
    public static final int SELECTION_MODE_SINGLE = 1;
    public static final int SELECTION_MODE_MULTIPLE = 2;

    /**
     * Sunday first, to match the offset showMonth computes as DAY_OF_WEEK minus SUNDAY.
     */
    private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};

    public interface OnDateSelectedListener {
        void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
    }

    public interface OnMonthChangedListener {
        void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
    }

    private final LinearLayout topbar;
    private final TextView titleView;
    private final TextView previousButton;
    private final TextView nextButton;
    /**
     * Forty-two cells in row-major order: index i is row i/7, column i%7.
     */
    private final List<DayView> dayViews = new ArrayList<>();

    private final List<DayViewDecorator> decorators = new ArrayList<>();
    /**
     * Kept in tap order, so narrowing to SINGLE keeps the most recent tap.
     */
    private final List<CalendarDay> selectedDates = new ArrayList<>();

    /** First day of the month on show. */
    private CalendarDay currentMonth;
    /**
     * Null means unbounded. Cells are enabled by comparing days, while paging compares only
     * months.
     */
    private CalendarDay minDate;
    private CalendarDay maxDate;
    private int selectionMode = SELECTION_MODE_SINGLE;

    private OnDateSelectedListener dateListener;
    private OnMonthChangedListener monthListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        topbar = new LinearLayout(context);
        topbar.setOrientation(HORIZONTAL);
        topbar.setGravity(Gravity.CENTER_VERTICAL);
        previousButton = newCell("‹");
        titleView = newCell("");
        nextButton = newCell("›");
        previousButton.setOnClickListener(v -> goToPrevious());
        nextButton.setOnClickListener(v -> goToNext());
        // Weights 1:5:1 give the title most of the bar's width.
        topbar.addView(previousButton, new LayoutParams(0, dp(44), 1));
        topbar.addView(titleView, new LayoutParams(0, dp(44), 5));
        topbar.addView(nextButton, new LayoutParams(0, dp(44), 1));
        addView(topbar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout weekRow = new LinearLayout(context);
        for (String name : WEEKDAYS) {
            TextView weekday = newCell(name);
            weekday.setTextColor(Color.GRAY);
            weekRow.addView(weekday, new LayoutParams(0, dp(32), 1));
        }
        addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Six rows are needed because a 31-day month starting on Saturday fills 6 + 31 = 37 cells,
        // more than five weeks hold.
        for (int row = 0; row < 6; row++) {
            LinearLayout week = new LinearLayout(context);
            for (int column = 0; column < 7; column++) {
                DayView dayView = new DayView(context);
                // The day is read from the cell at tap time, because cells are reused across
                // months.
                dayView.setOnClickListener(v -> onDayClicked((DayView) v));
                dayViews.add(dayView);
                week.addView(dayView, new LayoutParams(0, dp(44), 1));
            }
            addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        CalendarDay today = CalendarDay.today();
        // Pinned to the 1st, so showMonth's DAY_OF_WEEK is the weekday the month starts on.
        currentMonth = CalendarDay.from(today.getYear(), today.getMonth(), 1);
        // Must come after the grid is built, since showMonth walks every cell.
        showMonth();
    }

    private TextView newCell(String text) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setText(text);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return cell;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.dateListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        this.monthListener = listener;
    }

    /**
     * NONE, SINGLE or MULTIPLE; a narrower mode drops the selections it cannot hold.
     */
    public void setSelectionMode(int mode) {
        // Any value other than the three constants is stored unchanged, and onDayClicked then
        // treats it like MULTIPLE.
        if (mode == SELECTION_MODE_NONE) {
            selectedDates.clear();
        } else if (mode == SELECTION_MODE_SINGLE && selectedDates.size() > 1) {
            // Example: [3, 7, 9] becomes [9] when switching to SINGLE.
            CalendarDay last = selectedDates.get(selectedDates.size() - 1);
            selectedDates.clear();
            selectedDates.add(last);
        }
        this.selectionMode = mode;
        showMonth();
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    public List<CalendarDay> getSelectedDates() {
        // A copy, so callers cannot change the internal list.
        return new ArrayList<>(selectedDates);
    }

    public void setTopbarVisible(boolean visible) {
        topbar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The first day of the month on show.
     */
    public CalendarDay getCurrentDate() {
        return currentMonth;
    }

    public void setMinimumDate(Calendar calendar) {
        // CalendarDay.from(null) returns null, so passing null removes the bound.
        minDate = CalendarDay.from(calendar);
        clampMonth();
    }

    public void setMaximumDate(Calendar calendar) {
        maxDate = CalendarDay.from(calendar);
        clampMonth();
    }

    public CalendarDay getMinimumDate() {
        return minDate;
    }

    public CalendarDay getMaximumDate() {
        return maxDate;
    }

    public void addDecorator(DayViewDecorator decorator) {
        if (decorator != null) {
            decorators.add(decorator);
            showMonth();
        }
    }

    public void addDecorators(DayViewDecorator... decorators) {
        // All the decorators are added with a single redraw.
        this.decorators.addAll(Arrays.asList(decorators));
        showMonth();
    }

    public void removeDecorators() {
        decorators.clear();
        showMonth();
    }

    /**
     * Draws the days again, for decorators whose answers have changed.
     */
    public void invalidateDecorators() {
        showMonth();
    }

    public void goToPrevious() {
        if (canGoBack()) {
            moveMonth(-1);
        }
    }

    public void goToNext() {
        if (canGoForward()) {
            moveMonth(1);
        }
    }

    private boolean canGoBack() {
        // Only months are compared, so a minimum of 15 March still lets March be shown.
        return minDate == null || monthIndex(currentMonth) > monthIndex(minDate);
    }

    private boolean canGoForward() {
        return maxDate == null || monthIndex(currentMonth) < monthIndex(maxDate);
    }

    private static int monthIndex(CalendarDay day) {
        // Example: March 2024 is 2024*12+2 = 24290. Consecutive months differ by one across a year
        // boundary, so December 2023 is 24287 and January 2024 is 24288.
        return day.getYear() * 12 + day.getMonth();
    }

    private void moveMonth(int months) {
        Calendar calendar = currentMonth.getCalendar();
        // Calendar.add carries the year, so January minus one becomes December of the year before.
        // Day 1 stays day 1.
        calendar.add(Calendar.MONTH, months);
        currentMonth = CalendarDay.from(calendar);
        // Redraws before notifying, so the listener sees the new month on screen.
        showMonth();
        if (monthListener != null) {
            monthListener.onMonthChanged(this, currentMonth);
        }
    }

    private void clampMonth() {
        // If the shown month falls outside a new bound, it jumps to the bound's month, set to day
        // 1; the month listener is not told.
        if (minDate != null && monthIndex(currentMonth) < monthIndex(minDate)) {
            currentMonth = CalendarDay.from(minDate.getYear(), minDate.getMonth(), 1);
        } else if (maxDate != null && monthIndex(currentMonth) > monthIndex(maxDate)) {
            currentMonth = CalendarDay.from(maxDate.getYear(), maxDate.getMonth(), 1);
        }
        showMonth();
    }

    private boolean isInRange(CalendarDay day) {
        // Compared by day and inclusive at both ends.
        return (minDate == null || !day.isBefore(minDate)) && (maxDate == null || !day.isAfter(maxDate));
    }

    private void showMonth() {
        titleView.setText(String.format("%d年%d月", currentMonth.getYear(), currentMonth.getMonth() + 1));
        previousButton.setEnabled(canGoBack());
        nextButton.setEnabled(canGoForward());

        Calendar calendar = currentMonth.getCalendar();
        // Example: if the 1st is a Wednesday, DAY_OF_WEEK is 4 and the offset is 3, so cells 0–2
        // are blank and cell 3 shows 1.
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // Follows leap years, giving 29 for February 2024.
        int length = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < dayViews.size(); i++) {
            DayView dayView = dayViews.get(i);
            int dayOfMonth = i - offset + 1;
            // Example: a 30-day month with offset 3 fills cells 3–32 and clears cells 0–2 and
            // 33–41.
            if (dayOfMonth < 1 || dayOfMonth > length) {
                dayView.clear();
                continue;
            }
            CalendarDay day = CalendarDay.from(currentMonth.getYear(), currentMonth.getMonth(), dayOfMonth);
            // A fresh facade for each day keeps one day's decoration off the others. Decorators
            // run in list order, so later ones replace the drawables and add to the spans.
            DayViewFacade facade = new DayViewFacade();
            for (DayViewDecorator decorator : decorators) {
                if (decorator.shouldDecorate(day)) {
                    decorator.decorate(facade);
                }
            }
            // Selection is matched with equals on year, month and day.
            dayView.show(day, facade, isInRange(day), selectedDates.contains(day));
        }
    }

    private void onDayClicked(DayView dayView) {
        CalendarDay day = dayView.day;
        // Blank cells carry a null day.
        if (day == null || selectionMode == SELECTION_MODE_NONE) {
            return;
        }
        boolean selected;
        if (selectionMode == SELECTION_MODE_SINGLE) {
            // In SINGLE mode, tapping the selected day again keeps it selected and still reports
            // true.
            selectedDates.clear();
            selectedDates.add(day);
            selected = true;
        } else {
            // remove returns true when the day was present, so in MULTIPLE mode a tap toggles it.
            selected = !selectedDates.remove(day);
            if (selected) {
                selectedDates.add(day);
            }
        }
        // The cells are redrawn before the listener runs, so it sees the new selection.
        showMonth();
        if (dateListener != null) {
            dateListener.onDateSelected(this, day, selected);
        }
    }

    /**
     * One cell of the grid. The decorators' background lies under the selection mark; a selected day
     * without a mark of its own gets a plain highlight.
     */
    private static class DayView extends TextView {

        private static final int SELECTED_COLOR = 0x55ff8c00;

        private CalendarDay day;

        DayView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        void clear() {
            // A null day makes onDayClicked ignore the cell.
            day = null;
            setText("");
            setBackground(null);
            setEnabled(false);
        }

        void show(CalendarDay day, DayViewFacade facade, boolean inRange, boolean selected) {
            this.day = day;
            SpannableString text = new SpannableString(String.valueOf(day.getDay()));
            for (Object span : facade.getSpans()) {
                // Each span covers the whole number, and a decorator's ForegroundColorSpan
                // overrides the text colour set below.
                text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setText(text);
            setTextColor(inRange ? Color.BLACK : Color.LTGRAY);

            Drawable mark = copy(facade.getSelectionDrawable());
            if (mark == null && selected) {
                mark = new ColorDrawable(SELECTED_COLOR);
            }
            Drawable background = copy(facade.getBackgroundDrawable());
            if (mark != null) {
                // The LayerDrawable puts the mark on top of the background.
                background = background == null ? mark
                        : new android.graphics.drawable.LayerDrawable(new Drawable[]{background, mark});
            }
            setBackground(background);
            setSelected(selected);
            setActivated(selected);
            // A disabled cell performs no click, so out-of-range or decorator-disabled days cannot
            // be selected.
            setEnabled(inRange && !facade.areDaysDisabled());
        }

        // A decorator may hand the same drawable to many days; each day draws its own copy.
        private static Drawable copy(Drawable drawable) {
            // A drawable without a constant state is used as given and stays shared.
            if (drawable == null || drawable.getConstantState() == null) {
                return drawable;
            }
            // mutate() keeps a state change on one day's copy from reaching the others built from
            // the same constant state.
            return drawable.getConstantState().newDrawable().mutate();
        }
    }
}
