/*
 * Shows a match's pre-game analysis: head-to-head bouts, each club's recent results and each
 * club's league rank rows. newInstance parcels the Match into the arguments, and onCreate unwraps
 * it. onCreateView inflates and binds the views, and onViewCreated sets the section titles and
 * starts the presenter, which calls back showAnalysis, showEmpty or showError. The inflater field
 * is set only in onViewCreated and is used by both fill helpers, so rows can be built only after
 * that step.
 */
package csl.game9h.com.feature.match.detail.analysis;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

import csl.game9h.com.model.match.Match;
import csl.game9h.com.rest.entity.match.MatchAnalysisEntity;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.utils.ListUtils;

import org.parceler.Parcels;

import java.util.List;

public class MatchAnalysisFragment extends BaseFragment implements MatchAnalysisView {
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Bind(R.id.tvHomeRank)
    TextView tvHomeRank;
    @Bind(R.id.tvGuestRank)
    TextView tvGuestRank;
    @Bind(R.id.tvHomeRecentMatch)
    TextView tvHomeRecentMatch;
    @Bind(R.id.tvGuestRecentMatch)
    TextView tvGuestRecentMatch;
    @Bind(R.id.llRecentBouts)
    LinearLayout llRecentBouts;
    @Bind(R.id.llHomeRank)
    LinearLayout llHomeRank;
    @Bind(R.id.llGuestRank)
    LinearLayout llGuestRank;
    @Bind(R.id.llHomeRecentMatch)
    LinearLayout llHomeRecentMatch;
    @Bind(R.id.llGuestRecentMatch)
    LinearLayout llGuestRecentMatch;
    @Bind(R.id.tvEmptyTip)
    TextView tvEmptyTip;

    private Match match;
    private LayoutInflater inflater;
    private MatchAnalysisPresenter presenter;

    /**
     * The key "bundle_match" must match the one read in onCreate. Wrapping with Parceler lets the
     * Match travel in the Bundle and come back when the fragment is recreated.
     */
    public static MatchAnalysisFragment newInstance(Match match) {
        MatchAnalysisFragment fragment = new MatchAnalysisFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_match", Parcels.wrap(match));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the arguments were set through newInstance.
        match = Parcels.unwrap(getArguments().getParcelable("bundle_match"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_analysis2, container, false);
        // Fills the @Bind fields through the generated ViewBinder, so they are usable from
        // onViewCreated on.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a match no titles are set and no presenter is created, so onDestroyView has
        // nothing to detach.
        if (match != null) {
            tvEmptyTip.setText("暂无比赛分析");
            inflater = LayoutInflater.from(getContext());
            tvHomeRank.setText(String.format("%s - 联赛积分排名", match.homeClubName));
            tvGuestRank.setText(String.format("%s - 联赛积分排名", match.guestClubName));
            tvHomeRecentMatch.setText(String.format("%s - 近期战绩", match.homeClubName));
            tvGuestRecentMatch.setText(String.format("%s - 近期战绩", match.guestClubName));
            // A new presenter is built each time the view is created, so a recreated view issues a
            // fresh request.
            presenter = new MatchAnalysisPresenter(this, match);
            presenter.loadAnalysis();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {

    }


    /**
     * The presenter calls this only when at least one section has data. Each section is filled
     * only if its list is non-empty, and a null parent object counts as empty; skipped sections
     * keep whatever their container already holds.
     */
    @Override
    public void showAnalysis(MatchAnalysisEntity matchAnalysisEntity) {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);

        if (!ListUtils.isEmpty(matchAnalysisEntity.recentBouts)) {
            fillRecentBouts(matchAnalysisEntity.recentBouts, llRecentBouts);
        }
        if (matchAnalysisEntity.recentMatches != null && !ListUtils.isEmpty(matchAnalysisEntity.recentMatches.homeMatches)) {
            fillRecentBouts(matchAnalysisEntity.recentMatches.homeMatches, llHomeRecentMatch);
        }
        if (matchAnalysisEntity.recentMatches != null && !ListUtils.isEmpty(matchAnalysisEntity.recentMatches.guestMatches)) {
            fillRecentBouts(matchAnalysisEntity.recentMatches.guestMatches, llGuestRecentMatch);
        }
        if (matchAnalysisEntity.leagueRank != null && !ListUtils.isEmpty(matchAnalysisEntity.leagueRank.homeClubList)) {
            fillRankRows(matchAnalysisEntity.leagueRank.homeClubList, llHomeRank, "主");
        }
        if (matchAnalysisEntity.leagueRank != null && !ListUtils.isEmpty(matchAnalysisEntity.leagueRank.guestClubList)) {
            fillRankRows(matchAnalysisEntity.leagueRank.guestClubList, llGuestRank, "客");
        }
    }

    /**
     * Clears the container first, so a repeated load replaces the rows instead of appending to
     * them. Rows alternate background by position: index 0 is light gray, index 1 is white, index
     * 2 is gray again.
     */
    private void fillRecentBouts(List<MatchAnalysisEntity.Match> recentBouts, LinearLayout target) {
        target.removeAllViews();
        for (int i = 0; i < recentBouts.size(); i++) {
            MatchAnalysisEntity.Match match = recentBouts.get(i);
            // Passing the parent without attaching applies its layout params; the row is added
            // explicitly at the end of the loop.
            View view = inflater.inflate(R.layout.item_recent_bouts, target, false);
            // This lookup runs on the inflated row, so it finds the row's own background view, not
            // the fragment container of the same id.
            view.findViewById(R.id.llRecentBouts).setBackgroundColor(i % 2 == 0 ? Color.parseColor("#F7F8F9") : Color.WHITE);
            ((TextView) view.findViewById(R.id.tvBoutsTime)).setText(match.kickAt);
            ((TextView) view.findViewById(R.id.tvBoutsName)).setText(match.leagueName);
            ((TextView) view.findViewById(R.id.tvBoutsHomeName)).setText(match.homeClubName);
            ((TextView) view.findViewById(R.id.tvBoutsGuestName)).setText(match.guestClubName);
            ((TextView) view.findViewById(R.id.tvBoutsScore)).setText(String.format("%s:%s", match.homeScore, match.guestScore));
            ((TextView) view.findViewById(R.id.tvBoutsResult)).setText(match.matchResult);
            target.addView(view);
        }
    }

    /**
     * Null entries are skipped but still advance i, so the stripe colour and the overall label
     * follow list position rather than the shown rows. If entry 0 is null, no row is labelled "总".
     * Goals are shown as "goals/concede", e.g. 30 and 12 give "30/12", and the win rate gets a
     * literal percent sign, e.g. 55 gives "55%".
     */
    private void fillRankRows(List<MatchAnalysisEntity.ClubRank> clubRankList, LinearLayout target, String tag) {
        for (int i = 0; i < clubRankList.size(); i++) {
            MatchAnalysisEntity.ClubRank clubRank = clubRankList.get(i);
            if (clubRank != null) {
                View view = inflater.inflate(R.layout.item_recent_rank, target, false);
                view.findViewById(R.id.llRecentRank).setBackgroundColor(i % 2 == 0 ? Color.parseColor("#F7F8F9") : Color.WHITE);
                ((TextView) view.findViewById(R.id.tvRankRound)).setText(clubRank.round);
                ((TextView) view.findViewById(R.id.tvRankWin)).setText(clubRank.wins);
                ((TextView) view.findViewById(R.id.tvRankTie)).setText(clubRank.ties);
                ((TextView) view.findViewById(R.id.tvRankLose)).setText(clubRank.loses);
                ((TextView) view.findViewById(R.id.tvRankGoal)).setText(String.format("%s/%s", clubRank.goals, clubRank.concede));
                ((TextView) view.findViewById(R.id.tvRankGoalD)).setText(clubRank.goalDifference);
                ((TextView) view.findViewById(R.id.tvRankPoint)).setText(clubRank.points);
                ((TextView) view.findViewById(R.id.tvRanking)).setText(clubRank.ranking);
                ((TextView) view.findViewById(R.id.tvRankRate)).setText(String.format("%s%%", clubRank.winRate));
                // The first row is the overall ranking, the rest carry the given tag
                ((TextView) view.findViewById(R.id.tvRankType)).setText(i == 0 ? "总" : tag);
                target.addView(view);
            }
        }
    }

    @Override
    public void showEmpty() {
        // Also called by the presenter on a failed request, before the error message is shown.
        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
    }

    @Override
    public void showError(String message) {
        // Only shows a toast through the BaseFragment helper; the presenter sets the view state
        // separately.
        showTextToast(message);
    }
}
