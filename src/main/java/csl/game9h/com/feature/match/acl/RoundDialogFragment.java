/*
 * Shows the rounds as a small dialog pinned to the top right of the screen. Picking a row posts a
 * RoundEvent on the default EventBus and closes the dialog. The rounds travel in the fragment
 * arguments wrapped by Parceler and are unwrapped in onCreate, so they are ready when onCreateView
 * turns them into rows. onCreateDialog removes the title bar, and onStart sizes, places and clears
 * the window background each time the dialog starts.
 */
package csl.game9h.com.feature.match.acl;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymevio.csl.R;

import csl.game9h.com.eventbus.RoundEvent;
import csl.game9h.com.model.match.Round;
import csl.game9h.com.utils.DensityUtils;
import csl.game9h.com.utils.ListUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcels;

/**
 * @描述: 亚冠轮次弹窗
 */

public class RoundDialogFragment extends DialogFragment {
    private LinearLayout roundContainer;
    private List<Round> rounds;

    /**
     * Passing the list through arguments lets the framework rebuild the fragment with the same
     * rounds; Parcels.wrap is what makes the list storable in the Bundle.
     */
    public static RoundDialogFragment newInstance(List<Round> rounds) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_rounds", Parcels.wrap(rounds));
        RoundDialogFragment fragment = new RoundDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment came from newInstance; without arguments getArguments returns null
        // and this line throws.
        rounds = Parcels.unwrap(getArguments().getParcelable("bundle_rounds"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_round_dialog, container, false);
        roundContainer = (LinearLayout) view.findViewById(R.id.llRounds);
        addRoundViews();
        return view;
    }

    private void addRoundViews() {
        // With a null or empty list the dialog closes straight away instead of showing an empty
        // box.
        if (ListUtils.isEmpty(rounds)) {
            dismiss();
        } else {
            for (int i = 0; i < rounds.size(); i++) {
                Round round = rounds.get(i);
                // Each round becomes a 120 by 40 dp centred row followed by a 1 px black divider,
                // so the last row is followed by a divider too.
                TextView textView = new TextView(getContext());
                textView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dpToPx(getContext(), 120), DensityUtils.dpToPx(getContext(), 40)));
                // The dimension is already resolved to pixels, so the size is given in
                // COMPLEX_UNIT_PX to avoid scaling it a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.size_13));
                textView.setTextColor(0xFF333333);
                textView.setGravity(Gravity.CENTER);
                textView.setText(round.name);
                // Each listener captures its own round; subscribers such as the schedule fragment
                // receive the event and scroll before or after the dismiss.
                textView.setOnClickListener(v -> {
                    EventBus.getDefault().post(new RoundEvent(round));
                    dismiss();
                });
                View divider = new View(getContext());
                divider.setBackgroundColor(0xFF000000);
                divider.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dpToPx(getContext(), 120), 1));
                roundContainer.addView(textView);
                roundContainer.addView(divider);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature is requested here because it has to be set before the dialog gets
        // its content view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Window settings go after super.onStart so they act on the dialog's live window; wrap
            // content lets the 120 dp rows decide the width.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.RIGHT | Gravity.TOP);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // With TOP gravity, y counts down from the top edge, so the dialog sits 48 dp below
            // it.
            params.y = DensityUtils.dpToPx(getContext(), 48);
            dialog.getWindow().setAttributes(params);
        }
    }
}
