/*
 * Lists the events of the match held in MatchDetailActivity.match. onCreateView binds the views,
 * gives the RecyclerView a vertical linear layout manager, sends the first event request and wires
 * pull-to-refresh. Each pull calls refresh through PtrRefreshHandler, which repeats the same
 * request; replies go to a MatchEventCallback holding this fragment.
 */
package csl.game9h.com.ui.fragment.matchdata;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.util.TimeUtils;
import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.ApiConstants;
import csl.game9h.com.rest.entity.match.MatchScheduleEntity;
import csl.game9h.com.ui.activity.data.MatchDetailActivity;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;

public class DetailEventFragment extends BaseFragment {

    @Bind(R.id.progressBar)
    ProgressBar pb;
    @Bind(R.id.rvEvent)
    RecyclerView rvEvent;
    @Bind(R.id.ptrFL)
    PtrCslFrameLayout mPtrLayout;
    @Bind(R.id.tvNoData)
    TextView tvNoData;

    private MatchScheduleEntity.Match match;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_match_event, null);
        ButterKnife.bind(this, rootView);
        match = MatchDetailActivity.match;
        rvEvent.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadEvents();
        // The refresh header starts with the current time, formatted by TimeUtils, as its last
        // refresh time.
        mPtrLayout.setLastRefreshTime(TimeUtils.formatTime(System.currentTimeMillis()));
        mPtrLayout.setPtrHandler(new PtrRefreshHandler(this));
        return rootView;
    }

    /**
     * Not private, so the refresh handler in this package can trigger a reload.
     */
    final void refresh() {
        loadEvents();
    }

    private void loadEvents() {
        // A null match sends nothing, so both the first load and every refresh do nothing.
        if (match != null) {
            String appKey = ApiConstants.csl2;
            ApiClient.getInstance().getMatchService().getMatchEvent("csl",appKey, match.leagueMatchId, match.homeClubId, match.guestClubId, new MatchEventCallback(this));
        }
    }

    public static DetailEventFragment newInstance() {
        DetailEventFragment fragment = new DetailEventFragment();
        return fragment;
    }

}
