/*
 * Lists card (booking) statistics for the league in the activity's "leagueID" extra. Loading
 * starts from onCreateView when the fragment is already visible, or from setUserVisibleHint after
 * the views are bound. A pull-down refresh loads again with isRefresh true. CardsCallback receives
 * this fragment and the flag and handles the reply. resetRefreshTime restamps the header's
 * last-update text.
 */
package csl.game9h.com.ui.fragment.matchdata;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.adapter.matchdata.CardAdapter;
import csl.game9h.com.util.AppUtils;
import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.ApiConstants;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.ui.myview.pullableview.PullToRefreshLayout;

public class MatchCardFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener{
    /**
     * Package-visible and only read in this class; while true, neither load path requests cards.
     */
    boolean loaded;
    private String refreshTime;

    public static MatchCardFragment newInstance() {
        return new MatchCardFragment();
    }

    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.card_lv)
    RecyclerView card_lv;
    CardAdapter adapter;

    @Bind(R.id.refresh_view)
    PullToRefreshLayout pullToRefreshLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_match_card, container, false);
        ButterKnife.bind(this, v);
        card_lv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The header shows the time the view was created until resetRefreshTime stamps a new one.
        refreshTime = AppUtils.getCurrentTime();
        pullToRefreshLayout.setOnRefreshListener(this);
        pullToRefreshLayout.lastUpdateTime = refreshTime;
        // Loads here when visibility was set before the view existed, since setUserVisibleHint
        // then found progressBar null and skipped.
        if (getUserVisibleHint() && !loaded) {
            loadCards(false);
        }
        return v;
    }

    private void loadCards(final boolean isRefresh) {
        // Shown before the request goes out; the callback is left to hide it.
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getDataService().
                getCards(ApiConstants.REQUEST_PARAM,
                        getActivity().getIntent().getStringExtra("leagueID"),
                        new CardsCallback(this, isRefresh));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Views can still be null when the pager calls this before onCreateView.
        if (isVisibleToUser && card_lv != null) {
            card_lv.scrollToPosition(0);
        }

        if (isVisibleToUser && !loaded && progressBar != null) {
            loadCards(false);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        loadCards(true);
    }

    /**
     * No pull-up paging; only a pull-down refresh reloads.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    /**
     * Touches pullToRefreshLayout, so it is valid only while the views are bound.
     */
    final void resetRefreshTime() {
        refreshTime = AppUtils.getCurrentTime();
        pullToRefreshLayout.lastUpdateTime = refreshTime;
    }
}
