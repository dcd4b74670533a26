/*
 * Picks a birth date within the last hundred years on three wheels and reports it as a
 * year-month-day string. onCreateView sets up all three wheels around today. Year or month changes
 * go through onChanged to updateDayWheel, which resizes the day wheel using the shared calendar.
 * confirm turns the wheel positions into a date, rejects one after today with a toast, and
 * otherwise passes it to chooseListener and closes.
 */
package csl.game9h.com.ui.fragment.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cymevio.csl.R;

import csl.game9h.com.widget.materialcalendarview.CalendarDay;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class ChooseBirthdayDialogFragment extends BaseChooseDialogFragment implements OnWheelChangedListener {

    @Bind(R.id.wvYear)
    WheelView yearWV;
    @Bind(R.id.wvMonth)
    WheelView monthWV;
    @Bind(R.id.wvDay)
    WheelView dayWV;

    /**
     * Year at index 0 of the year wheel; year = startYear + index.
     */
    private int startYear;
    private Calendar calendar;

    @OnClick(R.id.btnConfirm)
    void confirm() {

        // E.g. startYear 1924 with wheel indexes 66, 4 and 6 gives "1990-5-7", with no zero
        // padding.
        int year = startYear + yearWV.getCurrentItem();
        int month = monthWV.getCurrentItem() + 1;
        int day = dayWV.getCurrentItem() + 1;

        // The month goes back to its zero-based form for CalendarDay; a date after today keeps the
        // dialog open.
        if (CalendarDay.today().isBefore(CalendarDay.from(year, month - 1, day))) {
            Toast.makeText(getActivity(), "不能选择晚于今天" + "(" + CalendarDay.today() + ")的日期", Toast.LENGTH_SHORT).show();
        } else {
            if (chooseListener != null) {
                chooseListener.onChooseResult(ChooseType.BIRTHDAY, year + "-" + month + "-" + day);
            }
            dismiss();
        }
    }

    public static ChooseBirthdayDialogFragment newInstance() {
        return new ChooseBirthdayDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_fragment_choose_birthday, container, false);
        ButterKnife.bind(this, view);

        calendar = Calendar.getInstance();

        int currentYear = calendar.get(Calendar.YEAR);
        // The wheel covers 101 years, from 100 years back up to now, and starts on its last entry,
        // this year.
        startYear = currentYear - 100;

        WheelTextAdapter yearAdapter = new WheelTextAdapter(getContext(), startYear, currentYear, currentYear);
        yearWV.setViewAdapter(yearAdapter);
        yearWV.setCurrentItem(yearAdapter.getItemsCount() - 1);
        yearWV.addChangingListener(this);

        // Calendar.MONTH is zero-based, so it maps straight to an index on the 1 to 12 wheel.
        int currentMonth = calendar.get(Calendar.MONTH);
        WheelTextAdapter monthAdapter = new WheelTextAdapter(getContext(), 1, 12, currentMonth);
        monthWV.setViewAdapter(monthAdapter);
        monthWV.setCurrentItem(currentMonth);
        monthWV.addChangingListener(this);

        // Sized to this month with today selected; it has no change listener of its own.
        WheelTextAdapter dayAdapter = new WheelTextAdapter(getContext(),
                1,
                calendar.getActualMaximum(Calendar.DATE),
                0
        );
        dayWV.setViewAdapter(dayAdapter);
        dayWV.setCurrentItem(calendar.get(Calendar.DATE) - 1);

        return view;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        updateDayWheel(yearWV, monthWV, dayWV);
    }

    private void updateDayWheel(WheelView yearWV, WheelView monthWV, WheelView dayWV) {

        // Moving to the 1st before changing the year and month stops a day like the 31st from
        // rolling the calendar into the next month when the target month is shorter.
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.YEAR, startYear + yearWV.getCurrentItem());
        calendar.set(Calendar.MONTH, monthWV.getCurrentItem());
        int actualMaximum = calendar.getActualMaximum(Calendar.DATE);
        dayWV.setViewAdapter(
                new WheelTextAdapter(
                        getContext(),
                        1,
                        actualMaximum,
                        0
                )
        );
        // Clamps the day to the new month's length: index 30 (the 31st) in February 2023 gives
        // min(28, 31) - 1 = 27, the 28th.
        dayWV.setCurrentItem(Math.min(actualMaximum, dayWV.getCurrentItem() + 1) - 1, true);
    }

    /**
     * Numeric adapter that draws black 24sp text; itemIndex and currentValue are only stored, not
     * used for drawing here.
     */
    class WheelTextAdapter extends NumericWheelAdapter {
        int itemIndex;
        int currentValue;

        public WheelTextAdapter(Context context, int minValue, int maxValue, int currentValue) {
            super(context, minValue, maxValue);
            this.currentValue = currentValue;
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTextColor(0xFF000000);
            view.setTypeface(Typeface.DEFAULT);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            itemIndex = index;
            return super.getItem(index, cachedView, parent);
        }
    }
}
