/*
 * Shows the pre-match analysis for the match held in MatchDetailActivity.match. onCreateView binds
 * the views and caches an inflater and the match; loadAnalysis then sets the four section headings
 * and requests the analysis, sending the reply to a MatchAnalysisCallback built with this
 * fragment. addRecentBouts and addClubRanks append one striped row per list entry into a given
 * container, and both depend on the inflater cached in onCreateView.
 */
package csl.game9h.com.ui.fragment.matchdata;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.ApiConstants;
import csl.game9h.com.rest.entity.match.MatchAnalysisEntity;
import csl.game9h.com.rest.entity.match.MatchScheduleEntity;
import csl.game9h.com.ui.activity.data.MatchDetailActivity;
import csl.game9h.com.ui.base.BaseFragment;

import java.util.List;

public class DetailAnalysisFragment extends BaseFragment {

    @Bind(R.id.tvHomeRank)
    TextView tvHomeRank;
    @Bind(R.id.tvGuestRank)
    TextView tvGuestRank;
    @Bind(R.id.tvHomeRecentMatch)
    TextView tvHomeRecentMatch;
    @Bind(R.id.tvGuestRecentMatch)
    TextView tvGuestRecentMatch;
    @Bind(R.id.llRecentBouts)
    LinearLayout parentRecentBouts;
    @Bind(R.id.llHomeRank)
    LinearLayout parentHomeRank;
    @Bind(R.id.llGuestRank)
    LinearLayout parentGuestRank;
    @Bind(R.id.llHomeRecentMatch)
    LinearLayout parentHomeRecentMatch;
    @Bind(R.id.llGuestRecentMatch)
    LinearLayout parentGuestRecentMatch;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    /**
     * Taken from the static MatchDetailActivity.match when the view is created; null means no
     * analysis is requested.
     */
    private MatchScheduleEntity.Match match;
    /**
     * The activity's inflater, set in onCreateView; the row builders below need it, so they must
     * not run before that.
     */
    private LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_match_analysis, null);
        ButterKnife.bind(this, rootView);
        this.inflater = getActivity().getLayoutInflater();
        // Read once per view creation; a later change to the static field is not seen until the
        // view is built again.
        match = MatchDetailActivity.match;
        loadAnalysis();
        return rootView;
    }

    /**
     * With a null match the headings keep their layout text and no request is sent. Otherwise each
     * heading is the club name plus a fixed suffix, e.g. home club "A" gives "A - 联赛积分排名".
     */
    private void loadAnalysis() {
        if (match != null) {
            tvHomeRank.setText(match.homeClubName + " - " + "联赛积分排名");
            tvGuestRank.setText(match.guestClubName + " - " + "联赛积分排名");
            tvHomeRecentMatch.setText(match.homeClubName + " - " + "近期战绩");
            tvGuestRecentMatch.setText(match.guestClubName + " - " + "近期战绩");
            String appKey = ApiConstants.csl2;
            // The request carries the league match id, home club id and guest club id in that
            // order.
            ApiClient.getInstance().getMatchService().getMatchAnalysis("csl",appKey, match.leagueMatchId, match.homeClubId, match.guestClubId, new MatchAnalysisCallback(this));
        }
    }

    public static DetailAnalysisFragment newInstance() {
        DetailAnalysisFragment fragment = new DetailAnalysisFragment();
        return fragment;
    }

    /**
     * Appends one row per non-null match without clearing parent, so a second call adds the rows
     * again. Stripes follow the list index, and skipped nulls still count: for [m0, null, m2] both
     * rows are grey #F7F8F9. The score cell reads homeScore:guestScore, so 2 and 1 give "2:1". A
     * null list shows the netdata_error toast; an empty list adds nothing and shows no toast.
     */
    final void addRecentBouts(List<MatchAnalysisEntity.Match> recentBouts, LinearLayout parent) {
        if (recentBouts != null) {
            for (int i = 0; i < recentBouts.size(); i++) {
                MatchAnalysisEntity.Match mb = recentBouts.get(i);
                if (mb != null) {
                    View itemView = inflater.inflate(R.layout.item_recent_bouts, parent, false);
                    itemView.findViewById(R.id.llRecentBouts).setBackgroundColor(i % 2 == 0 ? Color.parseColor("#F7F8F9") : Color.WHITE);
                    ((TextView) itemView.findViewById(R.id.tvBoutsTime)).setText(mb.kickAt);
                    ((TextView) itemView.findViewById(R.id.tvBoutsName)).setText(mb.leagueName);
                    ((TextView) itemView.findViewById(R.id.tvBoutsHomeName)).setText(mb.homeClubName);
                    ((TextView) itemView.findViewById(R.id.tvBoutsGuestName)).setText(mb.guestClubName);
                    ((TextView) itemView.findViewById(R.id.tvBoutsScore)).setText(mb.homeScore + ":" + mb.guestScore);
                    ((TextView) itemView.findViewById(R.id.tvBoutsResult)).setText(mb.matchResult);
                    parent.addView(itemView);
                }
            }
        } else {
            Toast.makeText(getActivity(), R.string.netdata_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds rows the same way as addRecentBouts, using item_recent_rank. Goals and conceded show
     * as goals/concede, e.g. "12/5", and the win rate gets a "%" suffix. The type cell reads "总"
     * for index 0 and "主" for every later index, so list order decides each row's label.
     */
    final void addClubRanks(List<MatchAnalysisEntity.ClubRank> clubRanks, LinearLayout parent) {
        if (clubRanks != null) {
            for (int i = 0; i < clubRanks.size(); i++) {
                MatchAnalysisEntity.ClubRank cr = clubRanks.get(i);
                if (cr != null) {
                    View itemView = inflater.inflate(R.layout.item_recent_rank, parent, false);
                    itemView.findViewById(R.id.llRecentRank).setBackgroundColor(i % 2 == 0 ? Color.parseColor("#F7F8F9") : Color.WHITE);
                    ((TextView) itemView.findViewById(R.id.tvRankRound)).setText(cr.round);
                    ((TextView) itemView.findViewById(R.id.tvRankWin)).setText(cr.wins);
                    ((TextView) itemView.findViewById(R.id.tvRankTie)).setText(cr.ties);
                    ((TextView) itemView.findViewById(R.id.tvRankLose)).setText(cr.loses);
                    ((TextView) itemView.findViewById(R.id.tvRankGoal)).setText(cr.goals + "/" + cr.concede);
                    ((TextView) itemView.findViewById(R.id.tvRankGoalD)).setText(cr.goalDifference);
                    ((TextView) itemView.findViewById(R.id.tvRankPoint)).setText(cr.points);
                    ((TextView) itemView.findViewById(R.id.tvRanking)).setText(cr.ranking);
                    ((TextView) itemView.findViewById(R.id.tvRankRate)).setText(cr.winRate + "%");
                    ((TextView) itemView.findViewById(R.id.tvRankType)).setText(i == 0 ? "总" : "主");
                    parent.addView(itemView);
                }
            }
        } else {
            Toast.makeText(getActivity(), R.string.netdata_error, Toast.LENGTH_SHORT).show();
        }
    }
}
