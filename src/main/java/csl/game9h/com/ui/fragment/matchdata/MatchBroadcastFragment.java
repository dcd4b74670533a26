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
import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.ApiConstants;
import csl.game9h.com.rest.entity.match.MatchBroadcastEntity;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.ui.fragment.newsdata.NewsListLayout;
import csl.game9h.com.ui.myview.pullableview.OnRefreshListener;
import csl.game9h.com.ui.myview.pullableview.PullToRefreshLayout;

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
    MatchBroadcastEntity broadcastEntity;
    String lastRound;


    /**
     * Takes the round of the last match in the last group. Groups ending in round "7" give "7",
     * and the next load asks for "8". No groups, or an empty round, gives "0". The last group must
     * not be empty.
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
        // lastRound must hold an integer string here. It is null until updateLastRound has run,
        // and Integer.valueOf throws on null or non-digits.
        ApiClient.getInstance().matchService()
                .getMatches(getActivity().getIntent().getStringExtra("leagueID"), String.valueOf(Integer.valueOf(lastRound) + 1), ApiConstants.BROADCAST_TYPE, new BroadcastRefreshCallback(this, pullToRefreshLayout));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_broadcast, container, false);
        ButterKnife.bind(this, view);
        pullToRefreshLayout.setOnRefreshListener(this);
        broadcast_lv.canLoadMore = false;
        ApiClient.getInstance().matchService()
                .getMatches(getActivity().getIntent().getStringExtra("leagueID"), "", ApiConstants.BROADCAST_TYPE, new BroadcastLoadCallback(this));
        return view;
    }

}
