/*
 * Lets the user pick a season year on a wheel and broadcasts the choice. newInstance stores the
 * starting year, and onCreate turns it into a wheel index. onCreateView builds the numeric
 * adapter, binds the wheel and scrolls it to that index. Tapping confirm reads the chosen year's
 * text, posts it as a MessageEvent on the default EventBus and dismisses.
 */
package csl.game9h.com.ui.fragment.dialog;

import org.greenrobot.eventbus.EventBus;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cymevio.csl.R;

import csl.game9h.com.WebUrls;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import csl.game9h.com.eventbus.MessageEvent;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class ChooseYearDialogFragment extends BaseChooseDialogFragment {
    /**
     * Position of the starting year on the wheel. It is set in onCreate and read once in
     * onCreateView.
     */
    private int yearIndex;
    @Bind(R.id.wvYear)WheelView yearWV;
    private NumericWheelAdapter yearAdapter;

    @OnClick(R.id.btnConfirm)
    void confirm(){
        // Reads the label at the wheel's current position, so the posted value is year text such
        // as "2012", not an index. This depends on yearAdapter having been built in onCreateView.
        String year = yearAdapter.getItemText(yearWV.getCurrentItem()).toString();
        EventBus.getDefault().post(new MessageEvent(year));
        dismiss();
    }

    public static ChooseYearDialogFragment newInstance(String year) {
        ChooseYearDialogFragment fragment = new ChooseYearDialogFragment();
        Bundle args = new Bundle();
        args.putString("bundle_picked_year", year);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String year = getArguments().getString("bundle_picked_year");
        try {
            // The wheel counts up from 2004, so year "2015" gives index 11. A null or non-numeric
            // year leaves the index at 0.
            this.yearIndex = Integer.valueOf(year) - 2004;
        } catch (NumberFormatException e) {
            this.yearIndex = 0;
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_choose_year, container, false);
        ButterKnife.bind(this, view);

        // The range runs from 2004 up to one less than WebUrls.seasonYear, inclusive. With
        // seasonYear "2016" the wheel lists 2004 to 2015, which is 12 items.
        yearAdapter = new NumericWheelAdapter(getContext(), 2004, Integer.valueOf(WebUrls.seasonYear) - 1) {
            @Override
            protected void configureTextView(TextView view) {
                // Colour, typeface and a 24sp size are applied to every item view after the super
                // call, so they replace whatever the super call set.
                super.configureTextView(view);
                view.setTextColor(Color.BLACK);
                view.setTypeface(Typeface.DEFAULT);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            }
        };
        yearAdapter.setTextSize(1);
        yearWV.setViewAdapter(yearAdapter);
        // This must come after setViewAdapter so the index refers to this adapter's items.
        yearWV.setCurrentItem(yearIndex);

        return view;
    }
}
