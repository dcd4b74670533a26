/*
 * Lets the user pick male, female or undisclosed on a single wheel and hands the chosen label to
 * chooseListener as a GENDER result. onCreateView builds the array adapter, and confirm later
 * reads it to turn the wheel position back into text, so the view must exist before confirm can
 * run.
 */
package csl.game9h.com.ui.fragment.dialog;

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

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class ChooseGenderDialogFragment extends BaseChooseDialogFragment {

    @Bind(R.id.wvGender)
    WheelView genderWV;

    ArrayWheelAdapter<String> genderAdapter;

    @OnClick(R.id.btnConfirm)
    void confirm() {
        if (chooseListener != null) {
            // Reports the label itself, not its index; the dialog closes whether or not a listener
            // is set.
            chooseListener.onChooseResult(BaseChooseDialogFragment.ChooseType.GENDER, genderAdapter.getItemText(genderWV.getCurrentItem()).toString());
        }
        dismiss();
    }

    public static ChooseGenderDialogFragment newInstance() {
        return new ChooseGenderDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_fragment_choose_gender, container, false);
        ButterKnife.bind(this, view);

        String[] values = {"男", "女", "保密"};
        // Restyles every row as black 24sp text in the default typeface.
        genderAdapter = new ArrayWheelAdapter<String>(getContext(), values) {
            @Override
            protected void configureTextView(TextView itemText) {
                super.configureTextView(itemText);
                itemText.setTextColor(0xFF000000);
                itemText.setTypeface(Typeface.DEFAULT);
                itemText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            }
        };
        genderAdapter.setTextColor(0xFF000000);
        genderWV.setViewAdapter(genderAdapter);

        return view;
    }
}
