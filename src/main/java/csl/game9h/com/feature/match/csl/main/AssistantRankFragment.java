/*
 * Shows the "csl" assist ranking for the current season as a pull-to-refresh list, and tapping a
 * row opens that player's detail screen. onCreateView inflates and binds the views. onViewCreated
 * sets up the refresh handler and the retry button and starts the first load. loadAssists fetches
 * the ranking and switches the multi-state view between content, empty and error. The adapter is
 * built on the first reply that has rows and is reused after that: on each later reply the assists
 * list is cleared and refilled in place, and the adapter is notified.
 */
package csl.game9h.com.feature.match.csl.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;
import com.trello.rxlifecycle2.android.FragmentEvent;

import csl.game9h.com.WebUrls;
import csl.game9h.com.adapter.historydata.PlayerListAdapter;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.data.Player;
import csl.game9h.com.ui.activity.club.ClubPlayerDetailActivity;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.utils.DateUtils;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;
import csl.game9h.com.widget.recyclerview.MyRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 助攻榜单列表
 */

public class AssistantRankFragment extends BaseFragment implements PlayerListAdapter.PlayerClickListener {

    @Bind(R.id.ptrLayout)
    PtrCslFrameLayout ptrLayout;
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Bind(R.id.recyclerView)
    MyRecyclerView recyclerView;
    @Bind(R.id.btnRetry)
    Button btnRetry;
    @Bind(R.id.tvEmptyTip)
    TextView tvEmptyTip;
    @Bind(R.id.tvGoalAssist)
    TextView tvGoalAssist;

    /**
     * Stays null until the first reply that has rows. loadAssists uses it to choose between
     * building the list and refreshing it, and the error handler uses it to show the error view
     * only while nothing has been displayed.
     */
    private PlayerListAdapter adapter;
    private boolean initialized;
    /**
     * Cleared at the start of every handled reply and then refilled from it, so a reload replaces
     * the rows instead of adding to them.
     */
    private List<Player> assists = new ArrayList<>();

    public static AssistantRankFragment newInstance() {
        return new AssistantRankFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout must contain every view the binder looks up, tvGoalAssist included, because
        // each one is bound as required.
        View view = inflater.inflate(R.layout.fragment_shooter_rank, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header starts out showing the current clock time, and it is stamped again only after
        // a reload that refreshes an existing list.
        ptrLayout.setLastRefreshTime(DateUtils.todayClockText());
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull issues a new request, and the handlers in loadAssists end the pull with
                // refreshComplete.
                loadAssists();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the first row is fully visible, that is, when the list
                // is at its top. The cast relies on the LinearLayoutManager set in loadAssists; until
                // then there is no list to scroll, so a pull is always allowed. An emptied list
                // gives -1, which also allows a pull.
                return recyclerView.getLayoutManager() == null
                        || ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() <= 0;
            }
        });

        // Labels the count column for assists, 助攻数.
        tvGoalAssist.setText("助攻数");
        // Retry requests the ranking again and shows the loading state. The reply's handler later
        // replaces that state with content or empty, or with error while no list has been built.
        btnRetry.setOnClickListener(v -> {
            loadAssists();
            multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        });

        // The first load starts as soon as the views exist, without waiting for a pull.
        loadAssists();
    }

    private void loadAssists() {
        // Fetches the assist ranking for WebUrls.seasonYear and the "csl" league. The subscription
        // is disposed at the DESTROY event, and replies are observed on the main thread because
        // the handlers change views.
        RetrofitManager.getInstance().getDataService().getAssistRanking(WebUrls.seasonYear, "csl").observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(response -> {
                    // A reply that arrives while the fragment is not added is dropped without
                    // touching the views.
                    if (isAdded()) {
                        // The list is cleared before any branch runs, so an empty reply also
                        // empties the shown rows once the adapter is notified.
                        assists.clear();
                        if (ListUtils.isEmpty(response.assistList)) {
                            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            // An adapter exists only if an earlier reply had rows, and it must
                            // then be told that the list is now empty.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            ptrLayout.refreshComplete();
                        } else if (adapter == null) {
                            // First reply with rows: the adapter is built over the filled list,
                            // gets this fragment as its click listener, and is attached together
                            // with a LinearLayoutManager.
                            initialized = true;
                            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                            assists.addAll(response.assistList);

                            adapter = new PlayerListAdapter(assists, false);
                            adapter.setListener(this);
                            recyclerView.setAdapter(adapter);
                            // Once this manager is set, checkCanDoRefresh stops allowing every
                            // pull and checks the first visible row instead.
                            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                            ptrLayout.refreshComplete();
                        } else {
                            // A later reply with rows refills the existing list, notifies the
                            // adapter and stamps a new refresh time.
                            assists.addAll(response.assistList);
                            adapter.notifyDataSetChanged();
                            ptrLayout.setLastRefreshTime(DateUtils.todayClockText());
                            ptrLayout.refreshComplete();
                        }
                    }
                },
                error -> {
                    // A failed reload keeps the rows already shown, and only a fragment with no
                    // list yet switches to the error view. In both cases the pull ends and a
                    // network toast appears.
                    if (adapter == null) {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    }
                    ptrLayout.refreshComplete();
                    showToast(R.string.error_message_network);
                });
    }


    @Override
    public void onPlayerClick(Player player) {
        // Opens the tapped player's detail screen with the default league, using the player's club
        // id and player id.
        ClubPlayerDetailActivity.startWithDefaultLeague(getContext(), player.clubId, player.playerId);

    }
}
