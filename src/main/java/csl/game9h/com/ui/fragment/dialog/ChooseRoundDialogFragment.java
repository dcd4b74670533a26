/*
 * Lets the user pick either the whole season or one of rounds 1 to 30 on a single wheel, and
 * announces the choice on the default EventBus as a KeyValueEvent. newInstance stores the starting
 * position as a string, onCreate parses it into currentRound, and onCreateView puts the wheel on
 * that index. confirm posts the event instead of calling chooseListener.
 */
package csl.game9h.com.ui.fragment.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cymevio.csl.R;

import csl.game9h.com.eventbus.KeyValueEvent;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.greenrobot.eventbus.EventBus;

public class ChooseRoundDialogFragment extends BaseChooseDialogFragment {

    private ArrayWheelAdapter roundAdapter;
    /**
     * Index 0 is the season label and index i, for i from 1 to 30, is the label for round i, so a
     * wheel index equals its round number.
     */
    private final String[] rounds = {
            "赛季",
            "第1轮",
            "第2轮",
            "第3轮",
            "第4轮",
            "第5轮",
            "第6轮",
            "第7轮",
            "第8轮",
            "第9轮",
            "第10轮",
            "第11轮",
            "第12轮",
            "第13轮",
            "第14轮",
            "第15轮",
            "第16轮",
            "第17轮",
            "第18轮",
            "第19轮",
            "第20轮",
            "第21轮",
            "第22轮",
            "第23轮",
            "第24轮",
            "第25轮",
            "第26轮",
            "第27轮",
            "第28轮",
            "第29轮",
            "第30轮"
    };

    /**
     * Starting wheel index; stays 0, the season entry, when the argument is empty or not a number.
     */
    private int currentRound;

    @Bind(R.id.wvYear)
    WheelView yearWV;

    public static ChooseRoundDialogFragment newInstance(String currentPosition) {
        ChooseRoundDialogFragment fragment = new ChooseRoundDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_current_position", currentPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick(R.id.btnConfirm)
    void onConfirm() {
        // The key is "" for the season entry and otherwise the index as a string; e.g. index 5
        // gives key "5" and the round 5 label as the value.
        String key = yearWV.getCurrentItem() == 0 ? "" : String.valueOf(yearWV.getCurrentItem());
        String value = roundAdapter.getItemText(yearWV.getCurrentItem()).toString();
        EventBus.getDefault().post(new KeyValueEvent(key, value));
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String currentPosition = getArguments().getString("bundle_current_position", "");
        if (!TextUtils.isEmpty(currentPosition)) {
            try {
                // A value such as "12" starts the wheel on round 12; a parse failure is printed
                // and leaves the season selected.
                currentRound = Integer.valueOf(currentPosition);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_fragment_choose_year, container, false);
        ButterKnife.bind(this, view);

        roundAdapter = new ArrayWheelAdapter<String>(getContext(), rounds) {
            @Override
            protected void configureTextView(TextView itemText) {
                super.configureTextView(itemText);
                itemText.setTextColor(0xFF000000);
                itemText.setTypeface(Typeface.DEFAULT);
                itemText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        };
        yearWV.setViewAdapter(roundAdapter);
        yearWV.setCurrentItem(currentRound);
        return view;
    }
}
