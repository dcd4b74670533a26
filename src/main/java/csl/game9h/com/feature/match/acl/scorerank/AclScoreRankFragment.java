/*
 * Builds the standings page as one scrollable column of stage results and group tables, all from a
 * single AclRank response. onViewCreated creates the presenter and starts the load. showRank then
 * inflates rows by hand into the bound LinearLayouts, one block per stage, with group tables last.
 * MultiStateView switches between content and empty, an error also shows a toast, and the
 * presenter is detached in onDestroyView.
 */
package csl.game9h.com.feature.match.acl.scorerank;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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

import csl.game9h.com.model.match.AclRank;
import csl.game9h.com.model.match.Match;
import csl.game9h.com.rest.entity.club.Club;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.utils.DensityUtils;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.widget.ObservableScrollView;

import java.util.List;

/**
 * @描述: 亚冠联赛积分榜
 */

public class AclScoreRankFragment extends BaseFragment implements AclScoreRankView {
    /**
     * Package-private so the view binder can assign these fields when onCreateView calls
     * ButterKnife.bind.
     */
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Bind(R.id.ivSchedule)
    ImageView ivSchedule;
    @Bind(R.id.tvFinals)
    TextView tvFinals;
    @Bind(R.id.llFinals)
    LinearLayout llFinals;
    @Bind(R.id.tvSemi)
    TextView tvSemi;
    @Bind(R.id.llSemi)
    LinearLayout llSemi;
    @Bind(R.id.tvQuarter)
    TextView tvQuarter;
    @Bind(R.id.llQuarter)
    LinearLayout llQuarter;
    @Bind(R.id.tvEighth)
    TextView tvEighth;
    @Bind(R.id.llEighth)
    LinearLayout llEighth;
    @Bind(R.id.llGroups)
    LinearLayout llGroups;
    @Bind(R.id.tvQualification)
    TextView tvQualification;
    @Bind(R.id.llQualification)
    LinearLayout llQualification;
    /**
     * The scroll view id is taken from the tv.tok.R class.
     */
    @Bind(tv.tok.R.id.scrollView)
    ObservableScrollView scrollView;

    private AclScoreRankPresenter presenter;
    /**
     * Cached inflater shared by addMatchRows and addGroupTables.
     */
    private LayoutInflater inflater;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_acl_score_rank, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new AclScoreRankPresenter(this);
        // inflater is assigned only after the load starts; this relies on the result arriving
        // later through the main-thread scheduler, by which time onViewCreated has finished.
        presenter.loadRank();
        inflater = LayoutInflater.from(getContext());
        // Hands the scroll view the static scrollStateNotifier from ObservableScrollView, so its
        // scroll state changes reach that shared listener.
        scrollView.setOnScrollStateChangeListener(ObservableScrollView.scrollStateNotifier);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // presenter is set only in onViewCreated, so it can still be null here.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * The page has no pull-to-refresh, so the refresh callback is a no-op.
     */
    @Override
    public void setRefreshing(boolean refreshing) {}

    public void hideLoading() {}

    @Override
    public void showRank(AclRank rank) {
        // The empty state appears only when all seven parts are missing. If any one has data the
        // content shows, and each empty section is hidden on its own below.
        if (TextUtils.isEmpty(rank.scheduleImg) && ListUtils.isEmpty(rank.finals) && ListUtils.isEmpty(rank.semifinals)
                && ListUtils.isEmpty(rank.quarterfinals) && ListUtils.isEmpty(rank.eighthFinals)
                && ListUtils.isEmpty(rank.competitions) && ListUtils.isEmpty(rank.groups)) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            if (TextUtils.isEmpty(rank.scheduleImg)) {
                ivSchedule.setVisibility(View.GONE);
            } else {
                ivSchedule.setVisibility(View.VISIBLE);
                // A target height of 0 makes Picasso scale the image to the screen width while
                // keeping its aspect ratio.
                Picasso.with(getContext())
                        .load(rank.scheduleImg)
                        .resize(DensityUtils.getScreenWidth(getContext()), 0)
                        .into(ivSchedule);
            }
            // Only the stage titles are hidden for empty stages; rows are appended to the
            // containers, so showRank expects them to start empty.
            if (!ListUtils.isEmpty(rank.finals)) {
                addMatchRows(rank.finals, llFinals);
            } else {
                tvFinals.setVisibility(View.GONE);
            }
            if (!ListUtils.isEmpty(rank.semifinals)) {
                addMatchRows(rank.semifinals, llSemi);
            } else {
                tvSemi.setVisibility(View.GONE);
            }
            if (!ListUtils.isEmpty(rank.quarterfinals)) {
                addMatchRows(rank.quarterfinals, llQuarter);
            } else {
                tvQuarter.setVisibility(View.GONE);
            }
            if (!ListUtils.isEmpty(rank.eighthFinals)) {
                addMatchRows(rank.eighthFinals, llEighth);
            } else {
                tvEighth.setVisibility(View.GONE);
            }
            if (!ListUtils.isEmpty(rank.competitions)) {
                // The competitions list fills the block under tvQualification.
                addMatchRows(rank.competitions, llQualification);
            } else {
                tvQualification.setVisibility(View.GONE);
            }
            // Groups have no title view to hide; addGroupTables skips a null or empty list itself.
            addGroupTables(rank.groups);
        }
    }

    @Override
    public void showError(String message) {
        // Errors reuse the empty state rather than a separate error state, and the message goes to
        // a toast.
        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        showTextToast(message);
    }

    /**
     * Inflates one row per match with attachToRoot false, so the parent's layout params apply
     * before addView. Rows whose index is a multiple of 3 are light grey and the rest white:
     * indices 0 and 3 are grey, 1, 2, 4 and 5 white.
     */
    private void addMatchRows(List<Match> matches, LinearLayout parent) {
        for (int i = 0; i < matches.size(); i++) {
            Match match = matches.get(i);
            View view = inflater.inflate(R.layout.item_acl_rank_finals, parent, false);
            parent.addView(view);
            view.setBackgroundColor(i % 3 == 0 ? 0xFFF8F8F8 : 0xFFFFFFFF);
            TextView tvScore = (TextView) view.findViewById(R.id.tvScore);
            TextView tvHomeName = (TextView) view.findViewById(R.id.tvHomeName);
            TextView tvGuestName = (TextView) view.findViewById(R.id.tvGuestName);
            TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            ImageView ivHomeLogo = (ImageView) view.findViewById(R.id.ivHomeLogo);
            ImageView ivGuestLogo = (ImageView) view.findViewById(R.id.ivGuestLogo);

            // Text size and colour are set in code and override whatever the row layout declares.
            tvHomeName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tvGuestName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tvHomeName.setTextColor(0xFF333333);
            tvGuestName.setTextColor(0xFF333333);
            tvTitle.setTextColor(0xFF333333);

            tvScore.setText(String.format("%s:%s", match.homeScore, match.guestScore));
            tvHomeName.setText(match.homeClubName);
            tvGuestName.setText(match.guestClubName);
            tvTitle.setText(match.roundName);
            Picasso.with(getContext())
                    .load(match.homeClubLogo)
                    .fit()
                    .into(ivHomeLogo);
            Picasso.with(getContext())
                    .load(match.guestClubLogo)
                    .fit()
                    .into(ivGuestLogo);
        }
    }

    /**
     * Each non-empty group gets a title view and then clubs.size()+1 rows. Row 0 is the column
     * header, styled 13 dp and black, and rows 1 to n show clubs.get(j-1). A group of 4 gives 5
     * rows alternating white, grey, white, grey, white. Empty groups add nothing.
     */
    private void addGroupTables(List<List<Club>> groups) {
        if (!ListUtils.isEmpty(groups)) {
            for (int i = 0; i < groups.size(); i++) {
                List<Club> clubs = groups.get(i);
                if (!ListUtils.isEmpty(clubs)) {
                    TextView textView = (TextView) inflater.inflate(R.layout.item_acl_rank_header, llGroups, false);
                    llGroups.addView(textView);
                    for (int j = 0; j < clubs.size() + 1; j++) {
                        View view = inflater.inflate(R.layout.item_acl_rank_group, llGroups, false);
                        llGroups.addView(view);
                        view.setBackgroundColor(j % 2 == 0 ? 0xFFFFFFFF : 0xFFF2F2F2);
                        ImageView ivClubLogo = (ImageView) view.findViewById(R.id.ivClubLogo);
                        TextView tvRank = (TextView) view.findViewById(R.id.tvRank);
                        TextView tvClubName = (TextView) view.findViewById(R.id.tvClubName);
                        TextView tvAllCount = (TextView) view.findViewById(R.id.tvAllCount);
                        TextView tvWinCount = (TextView) view.findViewById(R.id.tvWinCount);
                        TextView tvTieCount = (TextView) view.findViewById(R.id.tvTieCount);
                        TextView tvLoseCount = (TextView) view.findViewById(R.id.tvLoseCount);
                        TextView tvInAndLost = (TextView) view.findViewById(R.id.tvInAndLost);
                        TextView tvPoints = (TextView) view.findViewById(R.id.tvPoints);
                        if (j == 0) {
                            tvRank.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                            tvClubName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                            tvAllCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                            tvWinCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                            tvTieCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                            tvLoseCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                            tvInAndLost.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                            tvPoints.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                            tvRank.setTextColor(0xFF000000);
                            tvClubName.setTextColor(0xFF000000);
                            tvAllCount.setTextColor(0xFF000000);
                            tvWinCount.setTextColor(0xFF000000);
                            tvTieCount.setTextColor(0xFF000000);
                            tvLoseCount.setTextColor(0xFF000000);
                            tvInAndLost.setTextColor(0xFF000000);
                            tvPoints.setTextColor(0xFF000000);
                        } else {
                            Club club = clubs.get(j - 1);
                            // Every club row rewrites the group title, so the title ends up with
                            // the last club's grouping.
                            textView.setText(String.format("小组赛-%s组", club.grouping));

                            tvRank.setText(String.valueOf(club.ranking));
                            tvClubName.setText(club.clubName);
                            // Club names are left-aligned with 8 dp of padding, while the header
                            // row keeps the layout's own alignment.
                            tvClubName.setGravity(Gravity.START);
                            tvClubName.setPadding(DensityUtils.dpToPx(getContext(), 8), 0, 0, 0);
                            tvAllCount.setText(club.round);
                            tvWinCount.setText(club.wins);
                            tvTieCount.setText(club.ties);
                            tvLoseCount.setText(club.loses);
                            tvInAndLost.setText(String.format("%s/%s", club.goals, club.concede));
                            tvPoints.setText(club.points);
                            Picasso.with(getContext())
                                    .load(club.clubLogo)
                                    .fit()
                                    .into(ivClubLogo);
                        }
                    }
                }
            }
        }
    }
}
