/*
 * Shows a month calendar limited to the months spanned by the match dates and lets the user pick a
 * match day. Dates and round names arrive as parallel string lists in the arguments. onCreate
 * collapses them to one entry per distinct date and keeps the first list index for each date.
 * Decorators grey out unusable days, label each round's days and mark today. Picking a labelled
 * day posts a TextCountEvent with that index, keyed by the activity name, and closes the dialog;
 * AbsScheduleFragment then scrolls to that position.
 */
package csl.game9h.com.feature.match;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cymevio.csl.R;

import csl.game9h.com.eventbus.TextCountEvent;
import csl.game9h.com.feature.match.cel.main.CslEliteActivity;
import csl.game9h.com.utils.DensityUtils;
import csl.game9h.com.widget.materialcalendarview.CalendarDay;
import csl.game9h.com.widget.materialcalendarview.DayViewDecorator;
import csl.game9h.com.widget.materialcalendarview.DayViewFacade;
import csl.game9h.com.widget.materialcalendarview.MaterialCalendarView;
import csl.game9h.com.widget.span.RoundSpan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class CalendarDialogFragment extends DialogFragment {

    private MaterialCalendarView calendarView;

    /**
     * Simple class name of the requesting activity; it is the event key and decides between the
     * stage and round label formats.
     */
    private String activityName;

    // collect round index
    private ArrayList<Pair<Date, Integer>> dayRounds = new ArrayList<>();
    // match round name
    private ArrayList<String> rounds = new ArrayList<>();

    /**
     * Both lists must have the same length and hold yyyy-MM-dd dates in order: equal dates must be
     * adjacent to collapse, and the first and last entries set the calendar's range.
     */
    public static CalendarDialogFragment newInstance(ArrayList<String> dateStringList,
                                                     ArrayList<String> roundList,
                                                     String activityName) {
        CalendarDialogFragment fragment = new CalendarDialogFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("bundle_date_string_list", dateStringList);
        args.putStringArrayList("bundle_round_list", roundList);
        args.putString("bundle_activity_name", activityName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityName = getArguments().getString("bundle_activity_name");
        //get rounds
        initDayRounds(
                getArguments().getStringArrayList("bundle_date_string_list"),
                getArguments().getStringArrayList("bundle_round_list")
        );
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_calendar, container, false);
        calendarView = (MaterialCalendarView) view.findViewById(R.id.calendar);
        decorateCalendar();
        return view;
    }

    /**
     * The minimum is day 1 of the first date's month. For the maximum, adding a month and then
     * setting day 0 rolls back to the last day of the last date's month.
     */
    private void decorateCalendar() {
        Calendar minDate = Calendar.getInstance();
        // Requires at least one parsed date in dayRounds.
        minDate.setTime(dayRounds.get(0).first);
        minDate.set(Calendar.DAY_OF_MONTH, 1);
        Calendar maxDate = Calendar.getInstance();
        maxDate.setTime(dayRounds.get(dayRounds.size() - 1).first);
        maxDate.add(Calendar.MONTH, 1);
        maxDate.set(Calendar.DAY_OF_MONTH, 0);
        calendarView.setMinimumDate(minDate);
        calendarView.setMaximumDate(maxDate);
        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
        // set all day with transparent background.
        calendarView.addDecorator(new AllDaysDecorator());
        // days outside the range or without a round are greyed out.
        calendarView.addDecorator(new DisabledDaysDecorator());

        // round days
        for (int i = 0; i < rounds.size(); i++) {
            // Repeats are checked only against the previous entry, so one RoundDecorator is added
            // per run of equal names; rounds [1, 1, 2] add decorators for 1 and 2.
            String prevName = i > 0 ? rounds.get(i - 1) : null;
            String name = rounds.get(i);
            if (!TextUtils.equals(prevName, name)) {
                calendarView.addDecorator(new RoundDecorator(name));
            }
        }
        // today with different text color
        calendarView.addDecorator(new TodayDecorator());

        // Only round days react, so tapping a greyed day leaves the dialog open. The index sent is
        // the position of that date's first match in the original list.
        calendarView.setOnDateChangedListener((widget, date, selected) -> {
            if (isRoundDay(date)) {
                EventBus.getDefault().post(new TextCountEvent(activityName, getRoundIndex(date)));
                dismiss();
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title bar so only the calendar layout shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Places the dialog full width at the top, 56dp down, on a transparent window background.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
            windowParams.y = DensityUtils.dpToPx(getContext(), 56.0F);
            dialog.getWindow().setAttributes(windowParams);
        }
    }

    /**
     * Dates [d1, d1, d2] with rounds [1, 1, 2] give dayRounds [(d1, 0), (d2, 2)] and rounds [1,
     * 2]. The two lists stay the same length, so getRoundName can index rounds by dayRounds
     * position. A single unparseable string throws before the loop and leaves both lists empty.
     */
    private void initDayRounds(ArrayList<String> dateStringList, ArrayList<String> roundList) {
        try {
            ArrayList<Date> dateList = parseDates(dateStringList);
            for (int i = 0; i < dateList.size(); i++) {
                Date date = dateList.get(i);
                if (i == 0) {
                    dayRounds.add(new Pair<>(date, i));
                    rounds.add(roundList.get(i));
                } else {
                    Date previousDay = dateList.get(i - 1);
                    // Strings parsed without a time part yield equal Date values for the same day,
                    // so repeated days are skipped here.
                    if (!previousDay.equals(date)) {
                        dayRounds.add(new Pair<>(date, i));
                        rounds.add(roundList.get(i));
                    }
                }
            }
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
    }

    private ArrayList<Date> parseDates(ArrayList<String> dateStringList)
            throws ParseException {
        ArrayList<Date> dateList = new ArrayList<>();
        // A fresh format is built per call, and the pattern has no time fields, so every parsed
        // Date lands on midnight in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        for (String dateString : dateStringList) {
            dateList.add(format.parse(dateString));
        }
        return dateList;
    }

    /**
     * Linear scan over the distinct dates, also called by several decorators for each day they
     * check.
     */
    private boolean isRoundDay(CalendarDay target) {
        for (Pair<Date, Integer> pair : dayRounds) {
            if (target.getDate().equals(pair.first)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 0 when no date matches, which is why the listener checks isRoundDay first.
     */
    private int getRoundIndex(CalendarDay target) {
        for (Pair<Date, Integer> pair : dayRounds) {
            if (target.getDate().equals(pair.first)) {
                return pair.second;
            }
        }
        return 0;
    }

    /**
     * Returns an empty string for a day without a round, which TodayDecorator takes as no round
     * today.
     */
    private String getRoundName(CalendarDay target) {
        for (int i = 0; i < dayRounds.size(); i++) {
            if (dayRounds.get(i).first.equals(target.getDate())) {
                return rounds.get(i);
            }
        }
        return "";
    }

    /**
     * inactivate unused days
     */
    private class DisabledDaysDecorator implements DayViewDecorator {

        DisabledDaysDecorator() {
        }

        @Override
        public boolean shouldDecorate(final CalendarDay day) {
            return day.isBefore(calendarView.getMinimumDate()) ||
                    day.isAfter(calendarView.getMaximumDate()) ||
                    !isRoundDay(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new ForegroundColorSpan(0xff999999));
        }
    }

    private class AllDaysDecorator implements DayViewDecorator {

        AllDaysDecorator() {
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return true;
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private class TodayDecorator implements DayViewDecorator {

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return day.equals(CalendarDay.from(new Date()));
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new ForegroundColorSpan(Color.WHITE));
            // Today without a round gets only the orange selection drawable. A round day today
            // gets a RoundSpan on an orange day with a green round background, unlike the yellow
            // and orange pair RoundDecorator uses.
            if (TextUtils.isEmpty(getRoundName(CalendarDay.from(new Date())))) {
                view.setSelectionDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_calendar_day_orange));
            } else {
                view.addSpan(new RoundSpan(
                        getContext(), R.drawable.ic_calendar_day_orange,
                        R.drawable.ic_round_background_green,
                        String.format(TextUtils.equals(activityName, CslEliteActivity.class.getSimpleName())
                                ? "%s阶段" : "%s轮", getRoundName(CalendarDay.from(new Date())))
                ));
            }
        }
    }

    private class RoundDecorator implements DayViewDecorator {

        private final String roundName;
        /**
         * Built once in the constructor, so every day of this round shares the same span instance.
         */
        private RoundSpan roundSpan;

        RoundDecorator(String name) {
            this.roundName = name;
            roundSpan = new RoundSpan(
                    getContext(), R.drawable.ic_calendar_day_yellow,
                    R.drawable.ic_round_background_orange,
                    String.format(TextUtils.equals(activityName, CslEliteActivity.class.getSimpleName())
                            ? "%s阶段" : "%s轮", String.valueOf(name))
            );
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Matches days whose distinct-date entry carries this round name.
            return isRoundDay(day) && TextUtils.equals(roundName, getRoundName(day));
        }

        @Override
        public void decorate(DayViewFacade view) {
            // white text on a yellow day background with the round label
            view.addSpan(new ForegroundColorSpan(Color.WHITE));
            view.addSpan(roundSpan);

        }
    }

}
