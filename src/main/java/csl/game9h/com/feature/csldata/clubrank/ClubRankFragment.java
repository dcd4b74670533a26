/*
 * Shows club rankings in either history or live mode, chosen by a fragment argument, and acts as
 * the view that ClubRankPresenter drives. onCreate takes the season and region from the hosting
 * CslDataActivity. onCreateView builds the presenter and passes it those ids, and onViewCreated
 * starts the first load and wires pull-to-refresh. The presenter then calls back through
 * ClubRankView, and the club list it fills is the same list the adapter shows. EventBus events
 * change the season in history mode or the region in live mode and start a reload.
 */
package csl.game9h.com.feature.csldata.clubrank;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

import csl.game9h.com.WebUrls;
import csl.game9h.com.eventbus.KeyValueEvent;
import csl.game9h.com.eventbus.MessageEvent;
import csl.game9h.com.eventbus.PositionEvent;
import csl.game9h.com.feature.csldata.CslDataActivity;
import csl.game9h.com.feature.csldata.RankTypeAdapter;
import csl.game9h.com.model.data.RankClub;
import csl.game9h.com.model.data.RankType;
import csl.game9h.com.ui.activity.club.ClubDetailActivity;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.utils.DateUtils;
import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;
import csl.game9h.com.widget.recyclerview.MyRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's view and as the adapter's click listener; the adapter gets this instance
 * in showClubs.
 */
public class ClubRankFragment extends BaseFragment implements ClubRankAdapter.OnClubClickListener,
        ClubRankView {

    @Bind(R.id.rvTypes)
    RecyclerView rvRankType;
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Bind(R.id.ptrLayout)
    PtrCslFrameLayout ptrLayout;
    @Bind(R.id.recyclerView)
    MyRecyclerView recyclerView;
    @Bind(R.id.tvEmptyTip)
    TextView tvEmptyTip;
    @Bind(R.id.tvNum)
    TextView tvNum;
    @Bind(R.id.tvClubName)
    TextView tvClubName;
    @Bind(R.id.tvCount)
    TextView tvCount;

    /**
     * Stays null until the first non-empty club result, and is reset in onDestroyView so a
     * recreated view gets a new adapter.
     */
    private ClubRankAdapter adapter;
    private ClubRankPresenter presenter;
    /**
     * Fixed by the argument in onCreate, and decides which events and clicks are acted on.
     */
    private boolean isHistory;
    private String seasonId;
    private String regionId;

    /**
     * Stores the mode under the bundle_is_history_data key, which onCreate reads back with a
     * default of false.
     */
    public static ClubRankFragment newInstance(boolean isHistory) {
        ClubRankFragment clubRankFragment = new ClubRankFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("bundle_is_history_data", isHistory);
        clubRankFragment.setArguments(bundle);
        return clubRankFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy, not onDestroyView.
        EventBus.getDefault().register(this);
        // getContext() is cast to CslDataActivity in both branches, so this fragment must be
        // hosted by that activity.
        isHistory = getArguments().getBoolean("bundle_is_history_data", false);
        if (isHistory) {
            // History mode reads only the season from the activity and leaves the region empty.
            seasonId = String.valueOf(Integer.valueOf(((CslDataActivity) getContext()).getCurrentSeasonId()));
            regionId = "";
        } else {
            // Live mode uses the global season year together with the activity's current round as
            // the region, then posts PositionEvent(0).
            seasonId = WebUrls.seasonYear;
            regionId = ((CslDataActivity) getContext()).getRoundId();
            EventBus.getDefault().post(new PositionEvent(0));
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club_rank, container, false);
        ButterKnife.bind(this, view);
        // A new presenter is made for each view, and it gets the ids before any load reads them.
        presenter = new ClubRankPresenter(this);
        presenter.setSeasonId(seasonId);
        presenter.setRegionId(regionId);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // loadFirstPage also loads the rank types, so the type selector and the first club list
        // arrive from one request.
        presenter.loadFirstPage();
        ptrLayout.setLastRefreshTime(DateUtils.todayClockText());
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                presenter.refreshClubs();
            }

            // pulling is only allowed at the top of the list and while not loading
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findFirstCompletelyVisibleItemPosition() <= 0
                        && multiStateView.getViewState() != MultiStateView.VIEW_STATE_LOADING;
            }
        });

    }

    /**
     * Left empty; the pull-to-refresh frame is ended through onRefreshDone and onRefreshFailed
     * instead.
     */
    @Override
    public void setRefreshing(boolean refreshing) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the presenter before the bound views go away, so later responses do not reach
        // destroyed views.
        presenter.detachView();
        adapter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        // Reloads from the first page only in history mode and only when the season really
        // changes. A repeat of the current season does nothing.
        if (isHistory && !TextUtils.equals(event.message, seasonId)) {
            seasonId = event.message;
            presenter.setSeasonId(seasonId);
            presenter.loadFirstPage();
        }
    }

    @Subscribe
    public void onEvent(KeyValueEvent event) {
        // A region change in live mode keeps the selected type: loadClubs(null) leaves
        // selectedTypeId as it is.
        if (!isHistory && !TextUtils.equals(event.key, regionId)) {
            regionId = event.key;
            presenter.setRegionId(regionId);
            multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            presenter.loadClubs(null);
        }
    }

    @Override
    public void showRankTypes(ArrayList<RankType> rankTypes) {
        rvRankType.setVisibility(View.VISIBLE);
        RankTypeAdapter rankTypeAdapter = new RankTypeAdapter(rankTypes);
        rvRankType.setAdapter(rankTypeAdapter);
        rvRankType.setLayoutManager(new LinearLayoutManager(getContext()));
        // The headers start with the first type's titles, matching the presenter, which selects
        // rankTypes.get(0) after this call.
        showTypeTitles(rankTypes.get(0));
        // Picking a type updates the headers, asks for that type's clubs and switches to the
        // loading state until showClubs or showError changes it.
        rankTypeAdapter.setOnRankTypeSelectedListener(type -> {
            showTypeTitles(type);
            presenter.loadClubs(type);
            multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        });
    }

    /**
     * A titleList that is null or shorter than three entries is caught and logged. Headers set
     * before the failure keep their new text and the others keep the old text.
     */
    private void showTypeTitles(RankType type) {
        try {
            tvNum.setText(type.titleList[0]);
            tvClubName.setText(type.titleList[1]);
            tvCount.setText(type.titleList[2]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter is built only once, around the presenter's list. Later results refill that same
     * list, so a notify and a jump back to the top are enough.
     */
    @Override
    public void showClubs(ArrayList<RankClub> clubs, boolean hasCountInfo) {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        if (adapter == null) {
            adapter = new ClubRankAdapter(clubs);
            // hasCountInfo turns the adapter's footer row on or off; it comes in false only when
            // the selected type id is "1".
            adapter.setHasMore(hasCountInfo);
            recyclerView.setAdapter(adapter);
            adapter.setListener(this);
        } else {
            adapter.setHasMore(hasCountInfo);
            adapter.notifyDataSetChanged();
            recyclerView.getLayoutManager().scrollToPosition(0);
        }
    }

    @Override
    public void hideRankTypes() {
        rvRankType.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        // Errors and empty results both use the empty state, where tvEmptyTip sits.
        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
    }

    @Override
    public void onRefreshDone() {
        // The presenter has already refilled the shared list. No adapter exists when the first
        // load showed the empty state.
        if (adapter != null) adapter.notifyDataSetChanged();
        ptrLayout.setLastRefreshTime(DateUtils.todayClockText());
        ptrLayout.refreshComplete();
    }

    @Override
    public void onRefreshFailed() {
        // A failed refresh leaves the shown rows unchanged, because refreshClubs clears the list
        // only after a non-empty result.
        ptrLayout.refreshComplete();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onClubClick(String clubId) {
        // In history mode a tap on a club does nothing; only live mode opens the club detail.
        if (!isHistory) {
            ClubDetailActivity.launch(getContext(), clubId);
        }
    }
}
