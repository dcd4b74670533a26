/*
 * Shows the league schedule as groups of matches and pages through it by round. loadSchedule
 * requests the schedule on onResume, on becoming visible while not loaded, and on each
 * RefreshEvent posted between onStart and onStop. onRefresh asks for the round before firstRound
 * and loadMore for the round after lastRound, each with its own callback holding this fragment.
 * updateRounds sets both bounds from a response.
 */
package csl.game9h.com.ui.fragment.matchdata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.adapter.matchdata.MatchScheduleListAdapter;
import csl.game9h.com.util.AppUtils;
import csl.game9h.com.event.RefreshEvent;
import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.ApiConstants;
import csl.game9h.com.rest.entity.match.MatchScheduleEntity;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.ui.fragment.newsdata.NewsListLayout;
import csl.game9h.com.ui.myview.pullableview.PullToRefreshLayout;

import de.greenrobot.event.EventBus;

public class MatchScheduleFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {
    boolean loaded;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.schedule_lv)
    NewsListLayout schedule_lv;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout pullToRefreshLayout;

    MatchScheduleEntity scheduleEntity;
    MatchScheduleEntity moreScheduleEntity;
    MatchScheduleListAdapter adapter;

    /**
     * Kept as strings and parsed with Integer.valueOf when a neighbouring round is needed. With
     * firstRound "5", a refresh asks for "4"; with lastRound "5", load more asks for "6". The
     * initial "-1" gives "-2" and "0". A non-numeric round throws NumberFormatException.
     */
    String firstRound = "-1";
    String lastRound = "-1";

    /**
     * loadMore runs only while hasMore is true and loadingMore is false. loadMore sets loadingMore
     * itself; nothing in this class clears it or hasMore.
     */
    boolean hasMore = true;
    boolean loadingMore = false;

    /**
     * First visible list position, saved in onPause; -1 until the first pause.
     */
    int scrollPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_match_schedule, container, false);
        ButterKnife.bind(this, v);
        pullToRefreshLayout.setOnRefreshListener(this);
        pullToRefreshLayout.lastUpdateTime = AppUtils.getRefreshTime(getActivity(), 5);
        // Both flags are turned off on the list. ScheduleScrollListener receives this fragment so
        // scrolling can reach it.
        schedule_lv.enabled = false;
        schedule_lv.pullUpEnabled = false;
        schedule_lv.setOnScrollListener(new ScheduleScrollListener(this));
        // Inflated once per view with no parent and kept in a field; it is not added to the list
        // here.
        footerView = View.inflate(getActivity(), R.layout.layout_nomore, null);
        return v;
    }


    private void loadSchedule() {
        // loadSchedule can be reached from setUserVisibleHint or an event while the fragment is
        // detached, so it returns early then.
        if (getActivity() == null) {
            return;
        }
        // The round argument is empty here, while refresh and load more pass a computed round.
        ApiClient.getInstance().getMatchService().getMatchSchedule( getActivity().getIntent().getStringExtra("leagueID"), "",ApiConstants.REQUEST_PARAM, new ScheduleCallback(this));
    }

    View footerView;
    private void updateRounds(MatchScheduleEntity entity) {
        // An empty list sets both bounds to "0", so a refresh then asks for "-1" and load more for
        // "1".
        if (entity.matchs.size() == 0) {
            firstRound = "0";
            lastRound = "0";
        } else {
            // matchs is a list of groups. The first round comes from the first match of the first
            // group, and the last round from the last match of the last group. An empty group here
            // throws IndexOutOfBoundsException.
            firstRound = entity.matchs.get(0).get(0).round;
            lastRound = entity.matchs.get(entity.matchs.size() - 1).get(entity.matchs.get(entity.matchs.size() - 1).size() - 1).round;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

        // Asks for the round just before the earliest one shown; ScheduleRefreshCallback gets the
        // layout so it can end the refresh.
        ApiClient.getInstance().getMatchService().getMatchSchedule( getActivity().getIntent().getStringExtra("leagueID"),
                String.valueOf((Integer.valueOf(firstRound) - 1)),ApiConstants.REQUEST_PARAM,new ScheduleRefreshCallback(this, pullToRefreshLayout));
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }

    public void loadMore() {
        if (hasMore && !loadingMore) {
            // The progress bar is shown and loadingMore is set before the request, so scroll
            // events during the request do not start a second one.
            progressBar.setVisibility(View.VISIBLE);
            loadingMore = true;
            ApiClient.getInstance().getMatchService().getMatchSchedule(getActivity().getIntent().getStringExtra("leagueID"),
                    String.valueOf(Integer.valueOf(lastRound) + 1),ApiConstants.REQUEST_PARAM, new ScheduleLoadMoreCallback(this));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means RefreshEvents are only handled
        // while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen reloads the schedule.
        loadSchedule();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reads the bound list, so it relies on the view still being bound at pause.
        scrollPosition = schedule_lv.getFirstVisiblePosition();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // May run before attachment; loadSchedule then returns early, and onResume loads later.
        if (isVisibleToUser && !loaded) {
            loadSchedule();
        }

    }

    /**
     * Following greenrobot EventBus naming, this is called on the main thread for each posted
     * RefreshEvent.
     */
    public void onEventMainThread(RefreshEvent event) {
        loadSchedule();
    }
}
