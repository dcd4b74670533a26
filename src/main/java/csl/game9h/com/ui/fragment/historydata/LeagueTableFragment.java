/*
 * Shows three league tables for a chosen year: overall, home and away, each fetched through the
 * data service and shown in its own RecyclerView inside a sticky scroll view. The requests run in
 * a chain rather than in parallel. The overall table goes first, its completion schedules the home
 * table 1000 ms later, and the home table's completion posts a LeagueTableCallback after another
 * 1000 ms. One Handler carries these delays. The flags userVisible and awayLoaded decide whether
 * loadData fetches at once and whether becoming visible posts a HomeTableCallback.
 */
package csl.game9h.com.ui.fragment.historydata;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.cymevio.csl.R;
import com.squareup.a.af;
import com.trello.rxlifecycle.FragmentEvent;

import csl.game9h.com.feature.BaseAdapter;
import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.entity.club.Club;
import csl.game9h.com.rest.entity.data.LeagueTableEntity;
import csl.game9h.com.util.ImageUrlUtils;
import csl.game9h.com.widget.StickyScrollView;
import csl.game9h.com.widget.recyclerview.DividerItemDecoration;

import java.util.List;

public class LeagueTableFragment extends HistoryDataBaseFragment {

    LayoutInflater inflater;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.rvRank)
    RecyclerView rankRV;
    @Bind(R.id.rvHomeRank)
    RecyclerView homeRankRV;
    @Bind(R.id.rvAwayRank)
    RecyclerView awayRankRV;
    @Bind(R.id.stickyScrollView)
    StickyScrollView stickyScrollView;
    /**
     * Mirrors the last setUserVisibleHint value; loadData fetches only while this is true.
     */
    private boolean userVisible;
    /**
     * Set true only when an away table arrives. loadData resets it for a new year, and while it is
     * false each visible call posts a HomeTableCallback.
     */
    private boolean awayLoaded;
    /**
     * Created in onCreate, or on the main looper in setUserVisibleHint if that runs first; it
     * carries every delayed step.
     */
    private Handler handler;

    public static LeagueTableFragment newInstance() {
        return new LeagueTableFragment();
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_league_table_history;
    }

    @Override
    protected void loadData(String year) {
        // A new year invalidates the away table, so the next visible call posts a
        // HomeTableCallback again. If the fragment is hidden, nothing is requested now.
        awayLoaded = false;
        if (userVisible) {
            requestRank(year);
        }
    }

    private void requestHomeRank(String year) {
        // Fetches with the "home" type. Only completion schedules the next step; an error goes to
        // onHomeRankError, so no LeagueTableCallback is posted for that year.
        ApiClient.getInstance().getDataService().getLeagueTable(year, "home", "csl")
                .a(a(FragmentEvent.DETACH))
                .a(c.a.b.a_2.a())
                .subscribe(this::showHomeRank,
                        LeagueTableFragment::onHomeRankError,
                        () -> postHomeRankLoad(year));
    }

    void postHomeRankLoad(String year) {
        // Delays the next step by 1000 ms and passes the same year along, so the later step works
        // on the year that started the chain.
        handler.postDelayed(new LeagueTableCallback(this, year), 1000);
    }

    void showHomeRank(LeagueTableEntity entity) {
        // Type 2 marks the home table, which gets no coloured markers in bindRankItem.
        RankAdapter homeRankAdapter = new RankAdapter(entity.clubList, 2);
        homeRankRV.setAdapter(homeRankAdapter);
    }

    static void onHomeRankError(Throwable e) {
        e.printStackTrace();
    }

    /**
     * 请求客场排名榜
     */
    final void requestAwayRank(String year) {
        // Uses "guest" as the table type. The progress bar shown by requestRank is hidden only
        // when this last stream completes.
        ApiClient.getInstance().getDataService().getLeagueTable(year, "guest", "csl")
                .a(a(FragmentEvent.DETACH))
                .a(c.a.b.a_2.a())
                .subscribe(this::showAwayRank,
                        LeagueTableFragment::onAwayRankError,
                        () -> hideProgress());
    }

    void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    void showAwayRank(LeagueTableEntity entity) {
        // Records that the away table arrived, which stops setUserVisibleHint from posting more
        // HomeTableCallbacks until loadData resets the flag.
        awayLoaded = true;
        RankAdapter awayRankAdapter = new RankAdapter(entity.clubList, 3);
        awayRankRV.setAdapter(awayRankAdapter);
    }

    static void onAwayRankError(Throwable e) {
        e.printStackTrace();
    }

    /**
     * 请求排名榜
     */
    final void requestRank(final String year) {
        // The null check lets requestRank run before the views are bound; the bar is then simply
        // not shown.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // The empty type string is the request used for the overall table, which is shown with
        // type 1. Only its completion starts the 1000 ms wait before the home table.
        ApiClient.getInstance().getDataService().getLeagueTable(year, "", "csl")
                .a(a(FragmentEvent.DETACH))
                .a(c.a.b.a_2.a())
                .subscribe(this::showRank,
                        LeagueTableFragment::onRankError,
                        () -> postRankLoad(year));
    }

    void postRankLoad(final String year) {
        handler.postDelayed(() -> loadHomeRank(year), 1000);
    }

    void loadHomeRank(String year) {
        requestHomeRank(year);
    }

    void showRank(LeagueTableEntity leagueTableEntity) {
        RankAdapter rankAdapter = new RankAdapter(leagueTableEntity.clubList, 1);
        rankRV.setAdapter(rankAdapter);
    }

    static void onRankError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to the thread running onCreate; it replaces any main-looper handler that
        // setUserVisibleHint created earlier.
        handler = new Handler();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inflater = LayoutInflater.from(getActivity());
        // Each table gets a vertical linear layout and a divider. Nested scrolling is turned off
        // so the lists do not scroll apart from the enclosing StickyScrollView.
        rankRV.setLayoutManager(new LinearLayoutManager(getContext()));
        rankRV.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        rankRV.setNestedScrollingEnabled(false);
        homeRankRV.setLayoutManager(new LinearLayoutManager(getContext()));
        homeRankRV.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        homeRankRV.setNestedScrollingEnabled(false);
        awayRankRV.setLayoutManager(new LinearLayoutManager(getContext()));
        awayRankRV.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        awayRankRV.setNestedScrollingEnabled(false);
    }

    /**
     * One adapter class serves all three tables; rankType only decides whether a row gets a
     * coloured marker.
     */
    class RankAdapter extends BaseAdapter {

        //1-排名榜，2-主场排名榜，3-客场排名榜
        private int rankType;

        public RankAdapter(List<Club> clubList, int rankType) {
            super(clubList);
            this.rankType = rankType;
        }

        @Override
        protected RankVH onCreateViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
            return new RankVH(inflater.inflate(R.layout.item_league_table, parent, false));
        }

        @Override
        protected void bindViewHolder(Object item, BaseViewHolder holder, int position) {
            bindRankItem((Club) item, (RankVH) holder, position);
        }


        protected void bindRankItem(Club item, RankVH holder, int position) {
            // Rows alternate: #F7F8F9 on even positions, white on odd ones. The marker is reset to
            // transparent first because holders are reused and could still carry another row's
            // colour.
            holder.itemView.setBackgroundColor(position % 2 == 0 ? Color.parseColor("#F7F8F9") : Color.WHITE);
            holder.colorView.setBackgroundColor(Color.TRANSPARENT);

            // In the overall table, positions 0 to 3 each get their own marker colour.
            if (position < 4 && rankType == 1) {
                if (position == 0) {
                    holder.colorView.setBackgroundColor(Color.parseColor("#8fc31f"));
                } else if (position == 1) {
                    holder.colorView.setBackgroundColor(Color.parseColor("#80c269"));
                } else if (position == 2) {
                    holder.colorView.setBackgroundColor(Color.parseColor("#32b16c"));
                } else if (position == 3) {
                    holder.colorView.setBackgroundColor(Color.parseColor("#13b5b1"));
                }
            }

            // The last two rows of the overall table get the bottom colours. When getItemCount()
            // is 16, position 14 gets #eb6100 and position 15 gets #e60012. With fewer than six
            // rows the two checks overlap and the bottom colour wins because it is set later: with
            // 3 rows, positions 1 and 2 get bottom colours.
            if (position >= getItemCount() - 2 && rankType == 1) {
                if (position == getItemCount() - 2) {
                    holder.colorView.setBackgroundColor(Color.parseColor("#eb6100"));
                } else {
                    holder.colorView.setBackgroundColor(Color.parseColor("#e60012"));
                }
            }
            holder.positionTV.setText(item.ranking);
            holder.clubNameTV.setText(item.clubName);
            holder.roundTV.setText(item.round);
            holder.winTV.setText(item.wins);
            holder.tieTV.setText(item.ties);
            holder.loseTV.setText(item.loses);
            // Goals and conceded are joined with a slash, so 30 and 12 show as "30/12".
            holder.goalConcedeTV.setText(item.goals + "/" + item.concede);
            holder.goalDiffTV.setText(item.goalDifference);
            holder.pointsTV.setText(item.points);
            // The logo is requested only for a non-empty clubLogo, which first goes through
            // ImageUrlUtils.getImageUrl.
            if (!TextUtils.isEmpty(item.clubLogo)) {
                af.a(LeagueTableFragment.this.getContext()).a(ImageUrlUtils.getImageUrl(item.clubLogo))
                        .a(Bitmap.Config.RGB_565)
                        .b().f().a(holder.clubLogoIV);
            }
        }

        class RankVH extends BaseViewHolder {

            @Bind(R.id.colorView)
            View colorView;
            @Bind(R.id.tvPosition)
            TextView positionTV;
            @Bind(R.id.tvClubName)
            TextView clubNameTV;
            @Bind(R.id.ivClubLogo)
            ImageView clubLogoIV;
            @Bind(R.id.tvRound)
            TextView roundTV;
            @Bind(R.id.tvWin)
            TextView winTV;
            @Bind(R.id.tvTie)
            TextView tieTV;
            @Bind(R.id.tvLose)
            TextView loseTV;
            @Bind(R.id.tvGoalConcede)
            TextView goalConcedeTV;
            @Bind(R.id.tvGoalDifference)
            TextView goalDiffTV;
            @Bind(R.id.tvPoints)
            TextView pointsTV;

            public RankVH(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Records visibility and jumps the sticky scroll view back to the top each time the tab
     * becomes visible. While the away table is not loaded, it also posts a HomeTableCallback 500
     * ms later. The handler is created here on the main looper when this runs before onCreate.
     * Each such visible call posts another callback.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        if (isVisibleToUser && stickyScrollView != null) {
            stickyScrollView.scrollTo(0, 0);
        }
        if (isVisibleToUser && !awayLoaded) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.postDelayed(new HomeTableCallback(this), 500);
        }
    }
}
