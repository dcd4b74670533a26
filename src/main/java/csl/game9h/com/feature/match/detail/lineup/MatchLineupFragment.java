/*
 * Shows a match's lineup image, each side's line label and the two substitute lists, or an empty
 * state. The match travels in the fragment arguments and is unwrapped in onCreate. It is then
 * handed to a LineupPresenter created in onViewCreated once the views are bound. The presenter
 * calls back into showLineup, showEmpty or showMessage, and is detached in onDestroyView.
 */
package csl.game9h.com.feature.match.detail.lineup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.model.match.Match;
import csl.game9h.com.rest.entity.match.MatchLineEntity;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.utils.DensityUtils;

import org.parceler.Parcels;

import java.util.List;

public class MatchLineupFragment extends BaseFragment implements LineupView {

    /**
     * Wraps the match with Parceler under the bundle_match key that onCreate reads back.
     */
    public static MatchLineupFragment newInstance(Match match) {
        MatchLineupFragment fragment = new MatchLineupFragment();
        Bundle args = new Bundle();
        args.putParcelable("bundle_match", Parcels.wrap(match));
        fragment.setArguments(args);
        return fragment;
    }


    private Match match;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes creation through newInstance; the unwrapped match may still be null, which
        // loadLineup turns into the empty state.
        match = Parcels.unwrap(getArguments().getParcelable("bundle_match"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_lineup, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;

    @Bind(R.id.tvHomeName)
    TextView tvHomeName;

    @Bind(R.id.tvGuestName)
    TextView tvGuestName;

    @Bind(R.id.ivLineImage)
    ImageView ivLineImage;

    @Bind(R.id.llHomeSub)
    LinearLayout llHomeSub;

    @Bind(R.id.llGuestSub)
    LinearLayout llGuestSub;

    @Bind(R.id.tvHomeSub)
    TextView tvHomeSub;

    @Bind(R.id.tvGuestSub)
    TextView tvGuestSub;

    @Bind(R.id.tvEmptyTip)
    TextView tvEmptyTip;

    private LineupPresenter presenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created here, not in onCreate, because the presenter's callbacks write into views bound
        // in onCreateView.
        presenter = new LineupPresenter(this, match);
        presenter.loadLineup();
        // loadLineup may already have switched to the empty state synchronously for a null match;
        // this text still applies to it.
        tvEmptyTip.setText("暂无比赛阵容");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
    }


    @Override
    public void setRefreshing(boolean pullToRefresh) {

    }

    @Override
    public void showLineup(MatchLineEntity lineEntity, List<MatchLineEntity.Sub> homeSubs, List<MatchLineEntity.Sub> guestSubs) {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        // A target height of 0 makes Picasso scale the image to the screen width while keeping its
        // aspect ratio.
        Picasso.with(getContext()).load(lineEntity.lineUrl).resize(DensityUtils.getScreenWidth(getContext()), 0).into(ivLineImage);
        tvHomeName.setText(String.format("%s (%s)", match.homeClubName, lineEntity.homeLine));
        tvGuestName.setText(String.format("%s (%s)", match.guestClubName, lineEntity.guestLine));

        tvHomeSub.setText(match.homeClubName);
        tvGuestSub.setText(match.guestClubName);

        // Home rows align to the start and guest rows to the end; the same flag shifts the stripe
        // pattern.
        addSubViews(homeSubs, llHomeSub, true);
        addSubViews(guestSubs, llGuestSub, false);
    }

    /**
     * Rebuilds one substitute column: earlier rows are removed first so repeated showLineup calls
     * do not stack duplicates, then one fixed-height text row is appended per substitute in list
     * order.
     */
    private void addSubViews(List<MatchLineEntity.Sub> subs, LinearLayout llSub, boolean leftPadding) {
        // keep the first child (the club header), drop previously added rows
        llSub.removeViews(1, llSub.getChildCount() - 1);
        // Stripes: the home list gives rows 1, 3, … the first of the two colors, the guest list
        // rows 0, 2, ….
        for (int i = 0; i < subs.size(); i++) {
            MatchLineEntity.Sub sub = subs.get(i);
            TextView textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_13));
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 36.0F)));
            textView.setGravity((leftPadding ? Gravity.START : Gravity.END)| Gravity.CENTER_VERTICAL);
            int padding = DensityUtils.dp2px(getContext(), 10.0F);
            textView.setPadding(padding, 0, padding, 0);
            // alternating row background, offset between home and guest lists
            textView.setBackgroundColor(i % 2 == (leftPadding ? 1 : 0) ? 0xFFF7F8F9 : 0xFFFFFFFF);

            // For a player "Li" numbered 9 the text is "Li - 9号"; the span below starts at index
            // 2, the name's length, so " - 9号" is greyed.
            SpannableString spannableString = SpannableString.valueOf(String.format("%s - %s号", sub.playerName, sub.playerNumber));
            // grey out the number part after the player's name
            spannableString.setSpan(new ForegroundColorSpan(0xFFB2B2B2), sub.playerName.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);

            llSub.addView(textView);
        }
    }

    @Override
    public void showEmpty() {
        // Also reached on request failure, where the presenter adds a toast.
        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
    }

    @Override
    public void showMessage(String message) {
        showTextToast(message);
    }
}
