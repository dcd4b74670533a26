/*
 * Shows a league's match broadcast one round at a time. onCreateView binds the views, registers
 * the fragment as the pull listener, clears the list's canLoadMore flag and requests the first
 * page with an empty round. BroadcastLoadCallback stores the result in broadcastEntity, works out
 * lastRound and installs the adapter. Each pull-up in onLoadMore asks for round lastRound + 1.
 * BroadcastRefreshCallback adds the returned groups to that same entity and recomputes lastRound.
 * The league id always comes from the hosting activity's intent extra "leagueID".
 */
package csl.game9h.com.ui.fragment.matchdata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import csl.game9h.com.R;
import csl.game9h.com.adapter.matchdata.MatchBroadcastListAdapter;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.ApiConstants;
import csl.game9h.com.rest.entity.match.MatchBroadcastEntity;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.ui.fragment.newsdata.NewsListLayout;
import csl.game9h.com.ui.myview.pullableview.PullToRefreshLayout;
import csl.game9h.com.ui.myview.pullableview.PullToRefreshLayout.OnRefreshListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 比赛Fragment
 */
public class MatchBroadcastFragment extends BaseFragment implements OnRefreshListener {

    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.broadcast_lv)
    NewsListLayout broadcast_lv;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout pullToRefreshLayout;

    MatchBroadcastListAdapter adapter;
    /**
     * Both callbacks share this one object: the first load sets it, and each later page is
     * appended to its matchs. A load-more therefore needs a successful first load before it.
     */
    MatchBroadcastEntity broadcastEntity;
    /**
     * The round of the last loaded match, as a decimal string, or "0" when there is none. It stays
     * null until the first load succeeds.
     */
    String lastRound;


    /**
     * Reads the round of the final match in the final group, so that group must not be empty.
     * Example: groups [[5, 5], [6]] give "6", and the next request asks for "7". An empty list or
     * a blank round gives "0", and the next request asks for "1".
     */
    private void updateLastRound(MatchBroadcastEntity broadcastEntity) {
        if (broadcastEntity.matchs.size() == 0) {
            lastRound = "0";
        } else {
            lastRound = broadcastEntity.matchs.get(broadcastEntity.matchs.size() - 1).get(broadcastEntity.matchs.get(broadcastEntity.matchs.size() - 1).size() - 1).round;
            lastRound = lastRound.equals("") ? "0" : lastRound;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // lastRound is parsed as an integer and increased by one, so it must hold a number by this
        // point.
        RetrofitManager.getInstance().getMatchApi()
                .getMatches(getActivity().getIntent().getStringExtra("leagueID"), String.valueOf(Integer.valueOf(lastRound) + 1), ApiConstants.BROADCAST_TYPE).enqueue(new BroadcastRefreshCallback(this, pullToRefreshLayout));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_broadcast, container, false);
        ButterKnife.bind(this, view);
        pullToRefreshLayout.setOnRefreshListener(this);
        broadcast_lv.canLoadMore = false;
        // The empty round requests the first page; load-more sends an explicit round number
        // instead.
        RetrofitManager.getInstance().getMatchApi()
                .getMatches(getActivity().getIntent().getStringExtra("leagueID"), "", ApiConstants.BROADCAST_TYPE).enqueue(new BroadcastLoadCallback(this));
        return view;
    }

    /**
     * Shows the first rounds. Only pulling up (the next round) is offered, since a pull down has
     * nothing to do.
     */
    private static class BroadcastLoadCallback implements Callback<MatchBroadcastEntity> {
        private final MatchBroadcastFragment fragment;

        BroadcastLoadCallback(MatchBroadcastFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResponse(Call<MatchBroadcastEntity> call, Response<MatchBroadcastEntity> response) {
            // A late response after the fragment has left its activity is ignored, so no view is
            // touched.
            if (!fragment.isAdded()) return;
            fragment.progressBar.setVisibility(View.GONE);
            if (response.body() == null) {
                fragment.showToast(R.string.netdata_error);
                return;
            }
            fragment.broadcastEntity = response.body();
            // lastRound is set here, before any pull-up can read it.
            fragment.updateLastRound(fragment.broadcastEntity);
            fragment.adapter = new MatchBroadcastListAdapter(fragment.broadcastEntity, fragment.getActivity());
            fragment.broadcast_lv.setAdapter(fragment.adapter);
            fragment.broadcast_lv.enabled = true;
            fragment.broadcast_lv.pullDownEnabled = false;
        }

        @Override
        public void onFailure(Call<MatchBroadcastEntity> call, Throwable t) {
            if (!fragment.isAdded()) return;
            fragment.progressBar.setVisibility(View.GONE);
            fragment.showToast(R.string.netdata_error);
        }
    }

    /**
     * Appends the next round; an empty answer tells that there is no more.
     */
    private static class BroadcastRefreshCallback implements Callback<MatchBroadcastEntity> {
        private final MatchBroadcastFragment fragment;
        private final PullToRefreshLayout pullToRefreshLayout;

        BroadcastRefreshCallback(MatchBroadcastFragment fragment, PullToRefreshLayout pullToRefreshLayout) {
            this.fragment = fragment;
            this.pullToRefreshLayout = pullToRefreshLayout;
        }

        @Override
        public void onResponse(Call<MatchBroadcastEntity> call, Response<MatchBroadcastEntity> response) {
            if (!fragment.isAdded()) return;
            if (response.body() == null) {
                // Result codes used in this callback: 1 for a missing body or a failed call, 2 for
                // an empty page, 0 after new groups are appended.
                pullToRefreshLayout.showLoadResult(1);
            } else if (response.body().matchs.isEmpty()) {
                pullToRefreshLayout.showLoadResult(2);
            } else {
                // The groups are appended to the same entity the adapter was built with. lastRound
                // then moves to the new last round, and setData is handed the larger entity.
                fragment.broadcastEntity.matchs.addAll(response.body().matchs);
                fragment.updateLastRound(fragment.broadcastEntity);
                fragment.adapter.setData(fragment.broadcastEntity);
                pullToRefreshLayout.showLoadResult(0);
            }
        }

        @Override
        public void onFailure(Call<MatchBroadcastEntity> call, Throwable t) {
            if (fragment.isAdded()) pullToRefreshLayout.showLoadResult(1);
        }
    }

}
