/*
 * Screen listing the user's followed matches, acting both as the FollowMatchView for
 * FollowMatchPresenter and as the adapter's follow-click listener. The presenter loads matches as
 * soon as the view is created and again on each pull-to-refresh. Its callbacks switch the
 * MultiStateView between content, empty and error, and each one ends the refresh animation. Star
 * taps go to presenter.toggleFollow, and an updated match comes back through refreshMatch.
 */
package csl.game9h.com.feature.user.followmatch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

import csl.game9h.com.eventbus.MatchEvent;
import csl.game9h.com.model.match.Match;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.utils.DateUtils;
import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class FollowMatchFragment extends BaseFragment implements FollowMatchAdapter.OnFollowClickListener, FollowMatchView {

    @Bind(R.id.ptrLayout)
    PtrCslFrameLayout ptrLayout;

    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    @Bind(R.id.btnRetry)
    Button btnRetry;

    @Bind(R.id.tvEmptyTip)
    TextView tvEmptyTip;

    private FollowMatchPresenter presenter;
    private FollowMatchAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow_matches, container, false);
        ButterKnife.bind(this, view);
        // The views are bound before the presenter is created and loading starts, because the
        // presenter's callbacks write to those views.
        presenter = new FollowMatchPresenter(this);
        presenter.loadMatches();

        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                presenter.loadMatches();
            }
        });
        // Shows the current time as the last refresh on first display, and showMatches updates it
        // after later loads.
        ptrLayout.setLastRefreshTime(DateUtils.todayClockText());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
        // Dropping the adapter makes the next showMatches after the view is recreated build a new
        // one for the new RecyclerView.
        adapter = null;
    }

    @Override
    public void showMatches(List<Match> matches) {
        // On the first list, the adapter is created with this list and attached along with a
        // layout manager and a divider. Later calls ignore the argument and only notify the
        // adapter, so new data appears only if the adapter's own list was changed in place.
        if (adapter == null) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            adapter = new FollowMatchAdapter(matches);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            adapter.setListener(this);
            ptrLayout.refreshComplete();
        } else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            adapter.notifyDataSetChanged();
            ptrLayout.refreshComplete();
            ptrLayout.setLastRefreshTime(DateUtils.todayClockText());
        }
    }

    @Override
    public void showEmpty() {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        ptrLayout.refreshComplete();
        tvEmptyTip.setText("暂未关注比赛");
    }

    @Override
    public void showMessage(String message) {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        ptrLayout.refreshComplete();
        // The retry handler is set again on every error. A tap shows the loading state and starts
        // a new load.
        btnRetry.setOnClickListener(v -> {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            presenter.loadMatches();
        });
    }

    @Override
    public void refreshMatch(Match match) {
        adapter.updateItem(match);
        // Posts the match on the default EventBus so that other subscribers can update their copy.
        EventBus.getDefault().post(new MatchEvent(match));
    }

    @Override
    public void showFollowError(String message) {
        showTextToast(message);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        showProgressDialog(false);
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void onFollowClick(Match match) {
        presenter.toggleFollow(match);
    }
}
