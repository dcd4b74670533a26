/*
 * Shows the standings list for the fixed league id csl-p, and loads it every time the view is
 * created and again on pull-to-refresh. loadStandings shows the progress bar and passes a
 * PrepareTableCallback this fragment and the pull-refresh flag. resetKey restamps the refresh
 * layout's last-update label with the current time.
 */
package csl.game9h.com.ui.fragment.matchdata;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.adapter.matchdata.MatchStandingsPrepareListAdapter;
import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.ApiConstants;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.ui.myview.pullableview.PullToRefreshLayout;
import csl.game9h.com.util.AppUtils;
import csl.game9h.com.widget.recyclerview.PullableRecyclerView;

public class MatchStandingsPrepareFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

    @Bind(R.id.standings_prepare_lv)
    PullableRecyclerView standings_prepare_lv;
    MatchStandingsPrepareListAdapter standingsAdapter;

    @Bind(R.id.refresh_view)
    PullToRefreshLayout pullToRefreshLayout;

    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    private String standingsKey;


    public static MatchStandingsPrepareFragment newInstance() {
        return new MatchStandingsPrepareFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_match_standing_prepare, container, false);

        ButterKnife.bind(this, view);

        standingsKey = AppUtils.getCurrentTime();
        pullToRefreshLayout.setOnRefreshListener(this);
        pullToRefreshLayout.lastUpdateTime = standingsKey;

        // There is no visibility or loaded check here, unlike the other two fragments, so each
        // view creation sends a request even for a page that is off screen.
        loadStandings(false);

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Scrolls to the top on every hint change, hidden or shown, once the list is bound.
        if (standings_prepare_lv != null) {
            standings_prepare_lv.scrollToPosition(0);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView returns, so the layout manager is attached after loadStandings
        // has already been called.
        standings_prepare_lv.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        loadStandings(true);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    private void loadStandings(boolean isPullRefresh) {
        progressBar.setVisibility(View.VISIBLE);
        // Uses an empty type string with league csl-p; here the league id does not come from the
        // activity's intent.
        ApiClient.getInstance().getApiService().getLeagueTable(ApiConstants.COMMON_PARAM,
                "",
                "csl-p",
                new PrepareTableCallback(this, isPullRefresh)
        );
    }

    /**
     * Package-private and final; needs pullToRefreshLayout to be bound.
     */
    final void resetKey() {
        standingsKey = AppUtils.getCurrentTime();
        pullToRefreshLayout.lastUpdateTime = standingsKey;
    }
}
