/*
 * Shows a league's top-scorer ranking in a pull-to-refresh list. The league id comes from the
 * fragment arguments. Each load fetches scorers for that league and WebUrls.seasonYear, delivering
 * results on the main thread until the fragment is destroyed. The initial load, a pull-down and
 * retry all go through loadScorers, which refills the single players list the adapter was built
 * on. It creates the adapter on the first non-empty result and only notifies it on later ones.
 * Tapping a player opens the club player detail unless the host is AclMatchActivity.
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
import csl.game9h.com.feature.match.acl.AclMatchActivity;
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

public class ShooterRankFragment extends BaseFragment implements PlayerListAdapter.PlayerClickListener {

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

    @Bind(R.id.emptyLayout)
    ViewGroup emptyLayout;

    @Bind(R.id.contentLayout)
    ViewGroup contentLayout;

    /**
     * Stays null until the first non-empty response. Whether it is set decides if a failed load
     * switches the whole view to the error state.
     */
    private PlayerListAdapter adapter;

    private String leagueId;

    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<Player> players = new ArrayList<>();

    public static ShooterRankFragment newCslInstance() {
        ShooterRankFragment fragment = new ShooterRankFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_league_id", "csl");
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ShooterRankFragment newInstance(String leagueId) {
        ShooterRankFragment fragment = new ShooterRankFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_league_id", leagueId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to "csl" when the key is absent. getArguments() must be non-null, and both
        // factory methods ensure this.
        leagueId = getArguments().getString("bundle_league_id", "csl");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shooter_rank, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ptrLayout.setLastRefreshTime(DateUtils.todayClockText());
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrame) {
                loadScorers();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrame, View content, View header) {
                // Refresh is allowed when the first row is fully visible or the empty layout is
                // showing. With no adapter set, the layout manager reports -1, so only the
                // empty-layout case passes.
                return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0 || emptyLayout.getVisibility() == View.VISIBLE;
            }
        });
        tvEmptyTip.setText("暂无数据");
        tvGoalAssist.setText("进球(点球)");
        btnRetry.setOnClickListener(v -> {
            // The loading state is set after the request starts. Because results are observed on
            // the main thread and arrive later, the loading state still comes before the content
            // or error state.
            loadScorers();
            multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        });
        loadScorers();
    }

    private void loadScorers() {
        RetrofitManager.getInstance().getDataService().getTopScorers(WebUrls.seasonYear, leagueId)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(entity -> {
                    players.clear();
                    ptrLayout.refreshComplete();
                    ptrLayout.setLastRefreshTime(DateUtils.todayClockText());
                    // An empty response keeps the multi-state view in its content state and shows
                    // the empty layout inside it instead of using a separate empty state.
                    if (ListUtils.isEmpty(entity.scorerList)) {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        emptyLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                    } else if (adapter == null) {
                        emptyLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        players.addAll(entity.scorerList);
                        adapter = new PlayerListAdapter(players, true);
                        adapter.setListener(this);
                        recyclerView.setAdapter(adapter);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                        players.addAll(entity.scorerList);
                        adapter.notifyDataSetChanged();
                    }
                }, e -> {
                    // Once data has been shown, a failed load keeps the current list, ends the
                    // refresh and shows a toast. Before any data has been shown, the error state
                    // replaces the content.
                    if (adapter == null) {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    }
                    ptrLayout.refreshComplete();
                    showToast(R.string.error_message_network);
                });
    }

    @Override
    public void onPlayerClick(Player player) {
        // The player's own leagueId is passed, not this fragment's leagueId.
        if (!(getActivity() instanceof AclMatchActivity)) {
            ClubPlayerDetailActivity.startWithIds(getContext(), player.clubId, player.playerId, player.leagueId);
        }
    }
}
