/*
 * Shows the top-scorer list for the league whose leagueID extra is on the hosting activity's
 * intent, and fetches it when the page becomes visible and again on pull-to-refresh. The automatic
 * load starts from onCreateView or from setUserVisibleHint, whichever one sees a visible page with
 * views bound and loaded still false. Both paths go through loadScorers, which shows the progress
 * bar and passes a ScorersCallback this fragment and whether the load was a pull refresh.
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

import csl.game9h.com.adapter.matchdata.ScorerListAdapter;
import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.ApiConstants;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.ui.myview.pullableview.PullToRefreshLayout;
import csl.game9h.com.util.AppUtils;
import csl.game9h.com.widget.recyclerview.PullableRecyclerView;

public class MatchScorerFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.scorer_lv)
    PullableRecyclerView scorer_lv;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout pullToRefreshLayout;

    ScorerListAdapter scorerAdapter;

    private String scorerKey;

    /**
     * Guards the automatic first load; this class only reads it, so it stays false until other
     * code sets it.
     */
    boolean loaded;


    public static MatchScorerFragment newInstance() {
        return new MatchScorerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_match_scorer, container, false);

        ButterKnife.bind(this, view);

        scorer_lv.setLayoutManager(new LinearLayoutManager(getActivity()));
        scorer_lv.initPullable();

        // The current-time string also serves as the refresh layout's last-update label.
        scorerKey = AppUtils.getCurrentTime();
        pullToRefreshLayout.setOnRefreshListener(this);
        pullToRefreshLayout.lastUpdateTime = scorerKey;

        // Covers a page that is already visible when its view is created, because
        // setUserVisibleHint may run before the views exist.
        if (getUserVisibleHint() && !loaded) {
            loadScorers(false);
        }

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (scorer_lv != null) {
                scorer_lv.scrollToPosition(0);
            }
        }

        // A non-null progressBar means the views are bound, so loadScorers can use it; before
        // onCreateView this call is skipped and onCreateView does the load instead.
        if (isVisibleToUser&&!loaded&&progressBar != null) {
            loadScorers(false);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        loadScorers(true);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    /**
     * Package-private and final; restamps the key and the refresh label with the current time, and
     * needs pullToRefreshLayout to be bound.
     */
    final void resetKey() {
        scorerKey = AppUtils.getCurrentTime();
        pullToRefreshLayout.lastUpdateTime = scorerKey;
    }

    /**
     * Needs an attached activity, because the league id is read from its intent on every call; a
     * missing extra passes null through to getTopScorers.
     */
    private void loadScorers(boolean isPullRefresh) {

        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getApiService().getTopScorers(ApiConstants.COMMON_PARAM,
                getActivity().getIntent().getStringExtra("leagueID"),
                new ScorersCallback(this, isPullRefresh));
    }
}
