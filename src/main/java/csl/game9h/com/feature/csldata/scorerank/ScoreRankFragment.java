/*
 * Shows league standings. It requests the overall, home and away tables for one league and season,
 * turns each club list into rows, and joins the three lists for a sticky-header adapter. A load
 * runs when the view is created, on pull-to-refresh, on retry, and, in history mode, on each
 * MessageEvent. Each new load disposes the one still running. Results arrive on the main thread,
 * where they refill the shared items list and switch the state view between content, empty and
 * error.
 */
package csl.game9h.com.feature.csldata.scorerank;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.trello.rxlifecycle2.android.FragmentEvent;

import csl.game9h.com.WebUrls;
import csl.game9h.com.eventbus.PositionEvent;
import csl.game9h.com.eventbus.MessageEvent;
import csl.game9h.com.feature.csldata.CslDataActivity;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.service.DataService;
import csl.game9h.com.rest.entity.club.Club;
import csl.game9h.com.ui.activity.club.ClubDetailActivity;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.utils.DateUtils;
import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;
import csl.game9h.com.widget.recyclerview.MyRecyclerView;

import com.orhanobut.logger.Logger;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ScoreRankFragment extends BaseFragment implements ScoreRankAdapter.ClubClickListener {

    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Bind(R.id.recyclerView)
    MyRecyclerView recyclerView;
    @Bind(R.id.ptrLayout)
    PtrCslFrameLayout ptrLayout;
    @Bind(R.id.tvEmptyTip)
    TextView tvEmptyTip;

    private ScoreRankAdapter adapter;
    private DataService apiService;
    /**
     * The same list instance is handed to the adapter, so it is refilled in place rather than
     * replaced.
     */
    private List<LeagueTableItem> items = new ArrayList<>();
    private String leagueId;
    private String seasonId;
    /**
     * Set only by newHistoryInstance. In this mode the season comes from the host activity and
     * later events, rank movement icons are dropped, and club taps do nothing.
     */
    private boolean historyMode;
    private Disposable loadDisposable;

    public static ScoreRankFragment newLeagueInstance(String leagueId) {
        ScoreRankFragment fragment = new ScoreRankFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_league_id", leagueId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ScoreRankFragment newHistoryInstance(boolean historyMode) {
        ScoreRankFragment fragment = new ScoreRankFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("bundle_is_history_data", historyMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // A fragment built by newHistoryInstance carries no league id, so it falls back to "csl".
        // getArguments must be non-null, which means the fragment has to come from one of the two
        // factories.
        leagueId = getArguments().getString("bundle_league_id", "csl");
        historyMode = getArguments().getBoolean("bundle_is_history_data", false);
        if (historyMode) {
            // Assumes the host is a CslDataActivity. Parsing through Integer throws
            // NumberFormatException for a non-numeric id and turns "02015" into "2015".
            CslDataActivity activity = (CslDataActivity) getContext();
            String year = activity.getCurrentSeasonId();
            seasonId = String.valueOf(Integer.valueOf(year));
        } else {
            seasonId = WebUrls.seasonYear;
            EventBus.getDefault().post(new PositionEvent(8));
        }
        apiService = RetrofitManager.getInstance().getDataService();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_score_rank, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cleared because a recreated view has a new RecyclerView. The first successful load then
        // builds a fresh adapter and header decoration for it.
        adapter = null;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ptrLayout.setLastRefreshTime(DateUtils.todayClockText());
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadTable(seasonId);
            }
        });
        loadTable(seasonId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private Observable<List<LeagueTableItem>> fetchTable(String seasonId, LeagueTableType type) {
        return apiService.getLeagueTable(leagueId, seasonId, type.getTypeString())
                .map(entity -> {
                    List<LeagueTableItem> items = new ArrayList<>();
                    if (entity.clubList != null) {
                        for (int i = 0; i < entity.clubList.size(); i++) {
                            Club club = entity.clubList.get(i);
                            if (club != null) {
                                // History tables hide movement: a status of 0 makes
                                // assignLevelIcon pick 0.
                                if (historyMode) {
                                    club.rankingStatus = 0;
                                }
                                // i also counts skipped null clubs, so positions follow the server
                                // list. With 16 clubs, indices 0 to 3 and 14 to 15 get the special
                                // colors.
                                LeagueTableItem item = new LeagueTableItem(i, club, type);
                                // Only the overall table gets indicator colors and level icons.
                                // Home and away rows keep 0 for both.
                                if (type == LeagueTableType.DEFAULT) {
                                    item.assignIndicatorColor(getContext(), entity.clubList.size());
                                    item.assignLevelIcon(entity.clubList.size());
                                }
                                if (i == entity.clubList.size() - 1) {
                                    item.setLast(true);
                                }
                                items.add(item);
                            }
                        }
                    }
                    return items;
                })
                .retry(2L);
    }

    private void loadTable(String seasonId) {
        // Disposing first stops an earlier load from delivering over a newer one, for example
        // after a season change.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        // zip waits for one result from each request and emits the overall, home and away rows in
        // that order. If any request still fails after its retries, the whole load goes to the
        // error handler.
        loadDisposable = Observable.zip(fetchTable(seasonId, LeagueTableType.DEFAULT),
                fetchTable(seasonId, LeagueTableType.HOME),
                fetchTable(seasonId, LeagueTableType.GUEST),
                (defaultTable, homeTable, guestTable) -> {
                    ArrayList<LeagueTableItem> results = new ArrayList<>();
                    results.addAll(defaultTable);
                    results.addAll(homeTable);
                    results.addAll(guestTable);
                    return results;
        })
        .compose(bindUntilEvent(FragmentEvent.DETACH))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(list -> {
            // Refills the list the adapter holds, so notifyDataSetChanged sees the new rows
            // without a new adapter.
            items.clear();
            items.addAll(list);
            // The combined list is empty only when all three sections came back without clubs.
            if (list.size() == 0) {
                multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                ptrLayout.refreshComplete();
            } else {
                multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                // The first content after the view is created attaches the adapter and the header
                // decoration once. Later loads only notify the adapter.
                if (adapter == null) {
                    adapter = new ScoreRankAdapter(items);
                    adapter.setListener(this);
                    recyclerView.setAdapter(adapter);
                    recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));
                    ptrLayout.refreshComplete();
                } else {
                    adapter.notifyDataSetChanged();
                    ptrLayout.setLastRefreshTime(DateUtils.todayClockText());
                    ptrLayout.refreshComplete();
                }
            }
        }, error -> {
            Logger.e(error.getMessage());
            // If rows are already on screen, a failed refresh keeps them and only stops the pull
            // indicator. If nothing has loaded yet, the error state with its retry button appears.
            if (adapter != null) {
                ptrLayout.refreshComplete();
            } else {
                multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            }
            showToast(R.string.error_message_network);
        });
    }

    @OnClick(R.id.btnRetry)
    void retry() {
        loadTable(seasonId);
        // Results are delivered later through the main thread queue, so they replace this loading
        // state rather than being covered by it.
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
    }

    @Override
    public void onClubSelected(String clubId) {
        // Taps open club details only outside history mode.
        if (!historyMode) {
            ClubDetailActivity.launch(getContext(), clubId);
        }
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        // Only history instances react. The message is taken as the new season id and stored, so
        // that refresh and retry reuse it.
        if (historyMode) {
            seasonId = event.message;
            loadTable(event.message);
            multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        }
    }
}
