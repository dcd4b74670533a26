/*
 * Shows the player ranking screen: a list of rank types, a title header, and a pull-to-refresh
 * list of players, in current or history mode as chosen by the fragment argument. onCreate takes
 * the season and round ids from the hosting CslDataActivity, onCreateView builds a
 * PlayerRankPresenter with them, and onViewCreated starts the first load. The presenter calls back
 * through PlayerRankView to fill types, titles and players. EventBus events change the season in
 * history mode or the round in current mode, and each change triggers a reload.
 */
package csl.game9h.com.feature.csldata.playerrank;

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
import csl.game9h.com.model.data.RankPlayer;
import csl.game9h.com.model.data.RankType;
import csl.game9h.com.ui.activity.club.ClubPlayerDetailActivity;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.utils.DateUtils;
import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;
import csl.game9h.com.widget.recyclerview.MyRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlayerRankFragment extends BaseFragment implements PlayerRankAdapter.OnPlayerClickListener, PlayerRankView {

    public static PlayerRankFragment newInstance(boolean isHistory) {
        PlayerRankFragment fragment = new PlayerRankFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("bundle_is_history_data", isHistory);
        fragment.setArguments(bundle);
        return fragment;
    }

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
    @Bind(R.id.tvPlayerName)
    TextView tvPlayerName;
    @Bind(R.id.tvClubName)
    TextView tvClubName;
    @Bind(R.id.tvCount)
    TextView tvCount;

    /**
     * True for history mode, where the season follows MessageEvent and player taps do nothing;
     * false for current mode, where the round follows KeyValueEvent.
     */
    private boolean isHistory;

    private PlayerRankAdapter playerAdapter;

    private PlayerRankPresenter presenter;

    private String seasonId;

    private String roundId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so both onEvent handlers stay active for
        // the fragment's whole life.
        EventBus.getDefault().register(this);
        isHistory = getArguments().getBoolean("bundle_is_history_data", false);
        if (isHistory) {
            // The fragment must be hosted by CslDataActivity, or this cast fails. History mode
            // takes the season from the activity and sends an empty round id.
            CslDataActivity parent = (CslDataActivity) getContext();
            // The season id passes through an int, so "2016" stays "2016", while a non-numeric id
            // throws NumberFormatException.
            int season = Integer.valueOf(parent.getCurrentSeasonId());
            seasonId = String.valueOf(season);
            roundId = "";
        } else {
            // Current mode sends WebUrls.seasonYear and the activity's round id.
            seasonId = WebUrls.seasonYear;
            CslDataActivity parent = (CslDataActivity) getContext();
            roundId = parent.getRoundId();
            EventBus.getDefault().post(new PositionEvent(0));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player_rank, container, false);
        ButterKnife.bind(this, view);
        // onCreate has already set seasonId and roundId, so the presenter starts with the right
        // ids.
        presenter = new PlayerRankPresenter(this);
        presenter.setSeasonId(seasonId);
        presenter.setRoundId(roundId);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The first load sends an empty type id, and the presenter then takes the first returned
        // type as the current one.
        presenter.loadInitialData();

        ptrLayout.setLastRefreshTime(DateUtils.todayClockText());
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrame) {
                presenter.refreshPlayers();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrame, View content, View header) {

                // pull to refresh only at the top of the list and while not loading
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // A value of -1, returned when no row is fully visible, as with an empty list,
                // also allows the pull.
                int firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();

                if (firstVisible <= 0 && multiStateView.getViewState() != MultiStateView.VIEW_STATE_LOADING) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling playerAdapter makes the next showPlayers after the view is recreated build a new
        // adapter for the new RecyclerView, instead of only notifying the old one.
        presenter.detachView();
        playerAdapter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        // Only history mode reacts. A repeat of the current season is ignored, so the same data
        // is not loaded twice.
        if (isHistory && !TextUtils.equals(messageEvent.message, seasonId)) {
            seasonId = messageEvent.message;
            presenter.setSeasonId(seasonId);
            presenter.loadInitialData();
        }
    }

    @Subscribe
    public void onEvent(KeyValueEvent keyValueEvent) {
        // Only current mode follows round changes, and a repeat of the same round is ignored. The
        // state is set to loading before the request, so the old rows stay hidden until results or
        // the empty state arrive.
        if (!isHistory && !TextUtils.equals(keyValueEvent.key, roundId)) {
            roundId = keyValueEvent.key;
            presenter.setRoundId(roundId);
            multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            // A null type keeps the presenter's current type id and changes only the round.
            presenter.loadPlayers((RankType) null);
        }
    }


    @Override
    public void showRankTypes(ArrayList<RankType> rankTypes) {
        rvRankType.setVisibility(View.VISIBLE);
        RankTypeAdapter adapter = new RankTypeAdapter(rankTypes);
        rvRankType.setAdapter(adapter);
        rvRankType.setLayoutManager(new LinearLayoutManager(getContext()));
        showTitles(rankTypes.get(0));
        // Picking a type updates the titles, reloads players for that type, and shows loading
        // until showPlayers or showEmptyState replaces that state.
        adapter.setOnRankTypeSelectedListener(type -> {
            showTitles(type);
            presenter.loadPlayers(type);
            multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        });
    }

    /**
     * Reads titles 0 to 3 into the four header views. A shorter array or a null type throws; the
     * exception is printed, and any titles already set stay as they are.
     */
    private void showTitles(RankType type) {
        try {
            tvNum.setText(type.titleList[0]);
            tvPlayerName.setText(type.titleList[1]);
            tvClubName.setText(type.titleList[2]);
            tvCount.setText(type.titleList[3]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showPlayers(ArrayList<RankPlayer> players) {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        if (playerAdapter == null) {
            playerAdapter = new PlayerRankAdapter(players, getContext());
            recyclerView.setAdapter(playerAdapter);
            playerAdapter.setOnPlayerClickListener(this);
        } else {
            playerAdapter.notifyDataSetChanged();
            recyclerView.getLayoutManager().scrollToPosition(0);
        }
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {

    }

    @Override
    public void onRefreshSuccess() {
        // The presenter has already replaced the shared list's contents, so this redraw shows the
        // refreshed players.
        if (playerAdapter != null) playerAdapter.notifyDataSetChanged();
        ptrLayout.setLastRefreshTime(DateUtils.todayClockText());
        ptrLayout.refreshComplete();
    }

    @Override
    public void onRefreshFailed() {
        ptrLayout.refreshComplete();
    }

    @Override
    public void hideRankTypes() {
        rvRankType.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyState() {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
    }

    @Override
    public void onPlayerClick(String clubId, String playerId) {
        if (!isHistory) ClubPlayerDetailActivity.startWithDefaultLeague(getContext(), clubId, playerId);
    }

    @Override
    public void hideLoading() {

    }
}
