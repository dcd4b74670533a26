/*
 * Fetches the league table for the activity's leagueID and draws it as rows appended to
 * LinearLayout containers, adding home and away tables when the league is csl. loadTables fires up
 * to three getLeagueTable requests, and each one gets its own callback built from this fragment
 * and the pull-refresh flag. renderRanks is the package-visible routine that turns a club list
 * into rows under a container's header. stickyScrollView.loadFinished is cleared when a load
 * starts and set again by resetKey, and the first load waits until the page is visible with its
 * views bound.
 */
package csl.game9h.com.ui.fragment.matchdata;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;
import com.squareup.a.af;

import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.ApiConstants;
import csl.game9h.com.rest.entity.club.Club;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.ui.myview.pullableview.PullToRefreshLayout;
import csl.game9h.com.util.AppUtils;
import csl.game9h.com.widget.StickyScrollView;

import java.util.List;

public class MatchStandingsFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

    @Bind(R.id.llRank)
    LinearLayout rankLL;
    @Bind(R.id.llHomeRank)
    LinearLayout homeRankLL;
    @Bind(R.id.llAwayRank)
    LinearLayout awayRankLl;

    @Bind(R.id.stickyScrollView)
    StickyScrollView stickyScrollView;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout pullToRefreshLayout;

    int rowCount = 0;

    /**
     * Built from the activity in onCreateView and used by renderRanks for every row, so
     * renderRanks must not run before the view is created.
     */
    LayoutInflater inflater;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    private String standingsKey;
    /**
     * Guards the automatic first load; this class only reads it.
     */
    boolean loaded;

    public static MatchStandingsFragment newInstance() {
        return new MatchStandingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_league_table, container, false);

        ButterKnife.bind(this, view);

        this.inflater = LayoutInflater.from(getActivity());

        // Handles a page that is already visible when its view is made, since setUserVisibleHint
        // cannot load before stickyScrollView is bound.
        if (getUserVisibleHint() && !loaded) {
            loadTables(false);
        }

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Each time the page is shown, it returns to the top of the table.
        if (isVisibleToUser) {
            if (stickyScrollView != null) {
                stickyScrollView.scrollTo(0, 0);
            }
        }

        // A non-null stickyScrollView means the views are bound, which loadTables needs because it
        // writes loadFinished and uses progressBar.
        if (isVisibleToUser&&!loaded&&stickyScrollView != null) {
            loadTables(false);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        loadTables(true);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    /**
     * Marks the scroll view's load as finished and restamps the refresh label with the current
     * time; it pairs with loadTables clearing loadFinished.
     */
    final void resetKey() {
        stickyScrollView.loadFinished=true;
        standingsKey = AppUtils.getCurrentTime();
        pullToRefreshLayout.lastUpdateTime = standingsKey;
    }

    private void loadTables(boolean isPullRefresh) {
        // Cleared before any request goes out, and it stays false until resetKey sets it.
        stickyScrollView.loadFinished=false;
        standingsKey = AppUtils.getCurrentTime();
        // The listener is attached here and not in onCreateView, so no refresh callback reaches
        // this fragment before the first load has started.
        pullToRefreshLayout.setOnRefreshListener(this);

        progressBar.setVisibility(View.VISIBLE);

        rowCount = 0;
        // An empty type string asks for the overall table; the home and guest requests below
        // differ only in that string and in their callback.
        ApiClient.getInstance().getApiService().getLeagueTable(ApiConstants.COMMON_PARAM,
                "",
                getActivity().getIntent().getStringExtra("leagueID"),
                new LeagueTableCallback(this, isPullRefresh)
        );

        // Putting the literal first in equals means a missing leagueID extra does not throw; it
        // just skips the home and away requests.
        if ("csl".equals(getActivity().getIntent().getStringExtra("leagueID"))) {
            ApiClient.getInstance().getApiService().getLeagueTable(ApiConstants.COMMON_PARAM,
                    "home",
                    getActivity().getIntent().getStringExtra("leagueID"),
                    new HomeTableCallback(this, isPullRefresh)
            );

            ApiClient.getInstance().getApiService().getLeagueTable(ApiConstants.COMMON_PARAM,
                    "guest",
                    getActivity().getIntent().getStringExtra("leagueID"),
                    new GuestTableCallback(this, isPullRefresh)
            );
        }
    }

    /**
     * Does nothing on a null or empty list. Striping and markers follow the index i, not a count
     * of drawn rows, so a skipped null club still shifts the colours of later rows.
     */
    final void renderRanks(List<Club> ranks, LinearLayout linearLayout, String clubType, boolean isPullRefresh) {

        if (ranks == null || ranks.size() == 0) {
            return;
        }

        // A pull refresh also removes the separator line that the previous render appended after
        // its rows.
        if (isPullRefresh) {
            // keep the header row, drop the old rows
            linearLayout.removeViews(1, linearLayout.getChildCount() - 1);
        }

        for (int i = 0; i < ranks.size(); i++) {
            Club club = ranks.get(i);
            if (club == null) {
                continue;
            }

            View result = inflater.inflate(R.layout.item_league_table, linearLayout, false);
            // Even indexes get the light tint and odd ones get white: i=0 is tinted, i=1 is white.
            result.setBackgroundColor(i % 2 == 0 ? Color.parseColor("#F7F8F9") : Color.WHITE);

            // Markers apply only when clubType is CLUB_TYPE_DEFAULT; other types leave colorView
            // as the item layout defines it. Each of the top four rows gets its own background
            // colour and a status icon: rankingStatus 1, 2 and 3 pick leveldown, level and
            // levelup, and anything else picks level.
            if (i < 4 && "CLUB_TYPE_DEFAULT".equals(clubType)) {
                if (i == 0) {
                    result.findViewById(R.id.colorView).setBackgroundColor(Color.parseColor("#8fc31f"));
                } else if (i == 1) {
                    result.findViewById(R.id.colorView).setBackgroundColor(Color.parseColor("#80c269"));
                } else if (i == 2) {
                    result.findViewById(R.id.colorView).setBackgroundColor(Color.parseColor("#32b16c"));
                } else if (i == 3) {
                    result.findViewById(R.id.colorView).setBackgroundColor(Color.parseColor("#13b5b1"));
                }

                if ("1".equals(club.rankingStatus)) {
                    ((ImageView) result.findViewById(R.id.colorView)).setImageResource(R.drawable.ic_leveldown);
                } else if ("2".equals(club.rankingStatus)) {
                    ((ImageView) result.findViewById(R.id.colorView)).setImageResource(R.drawable.ic_level);
                } else if ("3".equals(club.rankingStatus)) {
                    ((ImageView) result.findViewById(R.id.colorView)).setImageResource(R.drawable.ic_levelup);
                } else {
                    ((ImageView) result.findViewById(R.id.colorView)).setImageResource(R.drawable.ic_level);
                }

            } else if (i >= 4 && "CLUB_TYPE_DEFAULT".equals(clubType)) {
                // Rows from index 4 on have their background cleared and use the red and green
                // icon set, with the same 1, 2, 3 mapping.
                result.findViewById(R.id.colorView).setBackgroundDrawable(null);
                if ("1".equals(club.rankingStatus)) {
                    ((ImageView) result.findViewById(R.id.colorView)).setImageResource(R.drawable.ic_leveldown_red);
                } else if ("2".equals(club.rankingStatus)) {
                    ((ImageView) result.findViewById(R.id.colorView)).setImageResource(R.drawable.ic_level_red);
                } else if ("3".equals(club.rankingStatus)) {
                    ((ImageView) result.findViewById(R.id.colorView)).setImageResource(R.drawable.ic_levelup_green);
                } else {
                    ((ImageView) result.findViewById(R.id.colorView)).setImageResource(R.drawable.ic_level_red);
                }

            }


            // Runs after the blocks above, so on the last two rows it overrides them: with 16
            // clubs, i=14 gets #eb6100 and i=15 gets #e60012. With 5 clubs, i=3 first takes its
            // top-four colour and then #eb6100.
            if (i >= ranks.size() - 2 && "CLUB_TYPE_DEFAULT".equals(clubType)) {
                if (i == ranks.size() - 2) {
                    result.findViewById(R.id.colorView).setBackgroundColor(Color.parseColor("#eb6100"));
                } else {
                    result.findViewById(R.id.colorView).setBackgroundColor(Color.parseColor("#e60012"));
                }

                if ("1".equals(club.rankingStatus)) {
                    ((ImageView) result.findViewById(R.id.colorView)).setImageResource(R.drawable.ic_leveldown);
                } else if ("2".equals(club.rankingStatus)) {
                    ((ImageView) result.findViewById(R.id.colorView)).setImageResource(R.drawable.ic_level);
                } else if ("3".equals(club.rankingStatus)) {
                    ((ImageView) result.findViewById(R.id.colorView)).setImageResource(R.drawable.ic_levelup);
                } else {
                    ((ImageView) result.findViewById(R.id.colorView)).setImageResource(R.drawable.ic_level);
                }


            }
            ((TextView) result.findViewById(R.id.tvPosition)).setText(club.ranking);
            ((TextView) result.findViewById(R.id.tvClubName)).setText(club.clubName);
            // The logo chain runs only for a non-empty clubLogo; otherwise ivClubLogo keeps
            // whatever the item layout sets.
            if (!TextUtils.isEmpty(club.clubLogo)) {
                af.a(getContext())
                        .a(club.clubLogo)
                        .b()
                        .f()
                        .a(R.drawable.ic_default_csl_logo)
                        .a(((ImageView) result.findViewById(R.id.ivClubLogo)));

            }


            ((TextView) result.findViewById(R.id.tvRound)).setText(club.round);
            ((TextView) result.findViewById(R.id.tvWin)).setText(club.wins);
            ((TextView) result.findViewById(R.id.tvTie)).setText(club.ties);
            ((TextView) result.findViewById(R.id.tvLose)).setText(club.loses);
            ((TextView) result.findViewById(R.id.tvGoalConcede)).setText(club.goals + "/" + club.concede);
            ((TextView) result.findViewById(R.id.tvGoalDifference)).setText(club.goalDifference);
            ((TextView) result.findViewById(R.id.tvPoints)).setText(club.points);
            linearLayout.addView(result);
        }
        //间隔条
        View.inflate(getContext(), R.layout.view_horizontal_line, linearLayout);
    }
}
