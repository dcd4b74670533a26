/*
 * Shows the "csl" card ranking by club for the current season as a pull-to-refresh list, and
 * tapping a row opens that club's detail screen. onViewCreated sets up the refresh handler and the
 * retry button, installs the layout manager and starts the first load. loadClubs fetches the
 * ranking and switches the multi-state view between content, empty and error. The adapter is built
 * on the first reply that has rows and is reused after that: on each later reply the clubs list is
 * cleared and refilled in place, and the adapter is notified.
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
import csl.game9h.com.adapter.historydata.CardsAdapter;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.club.Club;
import csl.game9h.com.ui.activity.club.ClubDetailActivity;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.utils.DateUtils;
import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;
import csl.game9h.com.widget.recyclerview.MyRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡牌榜
 */

public class CardRankFragment extends BaseFragment implements CardsAdapter.ClubClickListener {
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

    /**
     * Stays null until the first reply that has rows. It decides whether a reply builds the list
     * or refreshes it, and whether an error shows the error view.
     */
    private CardsAdapter adapter;
    private boolean initialized;
    /**
     * Cleared at the start of every reply and then refilled from it, so a reload replaces the rows
     * instead of adding to them.
     */
    private List<Club> clubs = new ArrayList<>();



    public static CardRankFragment newInstance() {
        return new CardRankFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view the binder looks up must exist in this layout, because each one is bound as
        // required.
        View view = inflater.inflate(R.layout.fragment_card_rank, container, false);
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
                // A pull issues a new request, and the handlers in loadClubs end the pull with
                // refreshComplete.
                loadClubs();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the first row is fully visible. The cast relies on the
                // LinearLayoutManager set in onViewCreated. An empty list gives -1, which also
                // allows a pull, so an empty first load can be reloaded.
                return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() <= 0;
            }
        });

        // Retry requests the ranking again and shows the loading state. The reply's handler later
        // replaces that state with content or empty, or with error while no list has been built.
        btnRetry.setOnClickListener(v -> {
            loadClubs();
            multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        });

        // The manager is set before the first load, so the cast in checkCanDoRefresh always finds
        // a LinearLayoutManager.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        loadClubs();
    }

    private void loadClubs() {
        // Fetches the card ranking for WebUrls.seasonYear and the "csl" league. The subscription
        // is disposed at the DETACH event, and replies are observed on the main thread because the
        // handlers change views.
        RetrofitManager.getInstance().getDataService().getCardRanking(WebUrls.seasonYear, "csl").observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DETACH)).subscribe(response -> {
                    // The list is cleared before any branch runs, so an empty reply empties the
                    // shown rows once the adapter is notified.
                    clubs.clear();
                    if (ListUtils.isEmpty(response.clubList)) {
                        // Only an adapter left from an earlier reply with rows needs to be told
                        // that the list is now empty.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        ptrLayout.refreshComplete();
                    } else if (adapter == null) {
                        // First reply with rows: the adapter is created over the filled list, gets
                        // this fragment as its click listener, and is attached. The layout manager
                        // is already in place.
                        initialized = true;
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        clubs.addAll(response.clubList);

                        adapter = new CardsAdapter(clubs);
                        adapter.setListener(this);
                        recyclerView.setAdapter(adapter);
                        ptrLayout.refreshComplete();
                    } else {
                        // A later reply with rows refills the existing list, notifies the adapter
                        // and stamps a new refresh time.
                        clubs.addAll(response.clubList);
                        adapter.notifyDataSetChanged();
                        ptrLayout.setLastRefreshTime(DateUtils.todayClockText());
                        ptrLayout.refreshComplete();
                    }
                },
                error -> {
                    // Only a fragment with no list yet switches to the error view on failure;
                    // otherwise the old rows stay. In both cases the pull ends and a network toast
                    // appears.
                    if (adapter == null) {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    }
                    ptrLayout.refreshComplete();
                    showToast(R.string.error_message_network);
                });
    }

    @Override
    public void onClubClick(String teamId) {
        // Opens the detail screen for the team id that the adapter passes for the tapped row.
        ClubDetailActivity.launch(getContext(), teamId);
    }
}
