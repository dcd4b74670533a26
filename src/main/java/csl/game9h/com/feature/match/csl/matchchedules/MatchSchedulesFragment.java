/*
 * Shows match schedules in a RecyclerView inside a pull-to-refresh layout and a multi-state view,
 * and serves as the view for a presenter. onCreateView binds the views, registers on the EventBus,
 * creates the presenter and starts the first load. onDestroyView detaches the presenter and
 * unregisters. Presenter callbacks switch the view state and notify the adapter, while adapter
 * callbacks open club, match detail and video screens or send follow requests. The adapter is
 * created only in showSchedules, so the callbacks that use it depend on a first successful load.
 */
package csl.game9h.com.feature.match.csl.matchchedules;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

import csl.game9h.com.account.UserSession;
import csl.game9h.com.event.FollowStateEvent;
import csl.game9h.com.feature.LoadMoreBaseAdapter;
import csl.game9h.com.model.match.Match;
import csl.game9h.com.ui.activity.club.ClubDetailActivity;
import csl.game9h.com.ui.activity.data.MatchDetailActivity;
import csl.game9h.com.ui.activity.data.MatchLiveActivity;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.ui.fragment.dialog.ChooseLiveDialogFragment;
import csl.game9h.com.util.AppUtils;
import csl.game9h.com.util.TimeUtils;
import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MatchSchedulesFragment extends BaseFragment implements LoadMoreBaseAdapter.OnLoadMoreListener,
        MatchSchedulesAdapter.OnMatchActionListener, MatchSchedulesView {
    @Bind(R.id.multiStateView)
    MultiStateView mMultiStateView;
    @Bind(R.id.ptrLayout)
    PtrCslFrameLayout mPtrLayout;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Null until showSchedules runs, and replaced with a new instance on each later call.
     */
    private MatchSchedulesAdapter adapter;
    private LinearLayoutManager layoutManager;
    MatchSchedulesPresenter presenter;

    public static MatchSchedulesFragment newInstance() {
        MatchSchedulesFragment fragment = new MatchSchedulesFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_match_schedules, container, false);
        // Binding must come first, because the lines below use the bound view fields.
        ButterKnife.bind(this, rootView);
        // Paired with the unregister in onDestroyView, so onEvent is only received while the view
        // exists.
        EventBus.getDefault().register(this);

        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        // The presenter gets this fragment as its view, and onDestroyView detaches it.
        presenter = new MatchSchedulesPresenter(this);
        presenter.loadSchedules();

        mPtrLayout.setPtrHandler(new MatchSchedulesRefreshHandler(this));

        return rootView;
    }

    @Override
    public void setRefreshing(boolean state) {
        showLoading(state);
    }

    @Override
    public void onLoadMore() {
        // Only hides the loading indicator; the next page itself is requested through
        // loadNextPage.
        hideLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.btnRetry)
    void retry() {
        // Switches the state before reloading; a successful load sets state 0 in showSchedules,
        // and a failure sets 1 in showError.
        mMultiStateView.setViewState(3);
        presenter.loadSchedules();
    }

    @Override
    public void showSchedules(ArrayList<Match> list, int selectedPosition) {
        mMultiStateView.setViewState(0);

        // Shows the stored refresh time for key 5, the same key that addNewItems updates.
        mPtrLayout.setLastRefreshTime(AppUtils.getLastRefreshTime(getContext(), 5));
        // A new adapter replaces the old one each time, so its listeners are set again below.
        adapter = new MatchSchedulesAdapter(list, mRecyclerView);
        mRecyclerView.setAdapter(adapter);

        adapter.setListener(this);
        adapter.setOnLoadMoreListener(this);
        // Scrolls to the index chosen by the presenter rather than to the top.
        layoutManager.scrollToPosition(selectedPosition);
    }

    @Override
    public void showError(String errorMsg) {
        toast(errorMsg);
        mMultiStateView.setViewState(1);
    }

    @Override
    public void showFollowedTip(int position) {
        // Redraws the row so that its follow state appears before the tip is shown.
        adapter.notifyItemChanged(position);
        toast("您已关注本场比赛，将为您推送实时赛事最新动态");
    }

    @Override
    public void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void addNewItems(int count) {
        mPtrLayout.stopRefresh();
        // New rows are inserted at the top, starting at position 0.
        adapter.notifyItemRangeInserted(0, count);
        // The time is saved before it is read back, so the label shows this refresh.
        AppUtils.updateRefreshTime(getContext(), 5);
        mPtrLayout.setLastRefreshTime(AppUtils.getLastRefreshTime(getContext(), 5));
    }

    @Override
    public void onRefreshError(String errorMsg) {
        toast(errorMsg);
        mPtrLayout.stopRefresh();
    }

    @Override
    public void showToast(String msg) {
        toast(msg);
    }

    @Override
    public void resetList() {
        adapter.notifyDataSetChanged();
        // The whole list is redrawn first, and then the adapter is told that the pending load-more
        // has ended.
        adapter.loadMoreComplete();
    }

    @Override
    public void onClubSelected(String clubId) {
        ClubDetailActivity.launch(getContext(), clubId);
    }

    @Override
    public void onFollowChanged(boolean isFollow, String matchId, int position) {
        // A logged-out user is sent to log in, and no follow request reaches the presenter.
        if (UserSession.getInstance().isLoggedIn()) {
            if (isFollow) {
                presenter.followMatch(matchId, position);
            } else {
                presenter.unfollowMatch(matchId, position);
            }
        } else {
            UserSession.getInstance().startLogin(getContext());
        }
    }

    @Override
    public void onVideoSelected(String url) {
        MatchLiveActivity.start(getActivity(), url, "精彩视频");
    }

    @Override
    public void onBroadcastsSelected(List<Match.MatchBroadcast> broadcasts) {
        // Names are kept in the same order as the broadcasts, so the index picked in the dialog
        // points back to the same broadcast in playBroadcast.
        ArrayList<String> names = new ArrayList<>();
        for (Match.MatchBroadcast broadcast : broadcasts) {
            names.add(broadcast.castName);
        }

        ChooseLiveDialogFragment.newInstance(names)
                .setOnLiveChosenListener(position -> playBroadcast(broadcasts, position))
                .show(getFragmentManager(), "ChooseLiveDialog");
    }

    /**
     * Takes a raw List and casts the chosen element; the position comes from the dialog's name
     * list, which has the same length.
     */
    void playBroadcast(List broadcasts, int position) {
        MatchLiveActivity.start(getActivity(), ((Match.MatchBroadcast) broadcasts.get(position)).castUrl, "视频直播");
    }

    @Override
    public void loadNextPage() {
        presenter.loadMore();
    }

    @Override
    public void onMatchSelected(Match matchBean, int position) {
        Intent intent = new Intent(getActivity(), MatchDetailActivity.class);
        // The match's date and time are joined with a space and turned into a day count relative
        // to now.
        int days = TimeUtils.getDaysFromNow(matchBean.date + " " + matchBean.time);
        int pageNum;
        // Picks the detail page from the day count and the status. For example, 12 days with
        // status 3 gives page 3, and 5 days with status 3 gives 1. At -2 days, status 2 gives 0
        // and status 1 gives 2. Exactly 10 or 0 days with status 3 fall through to 3.
        if (days > 10 && matchBean.matchStatus == 3) {
            pageNum = 3;
        } else if (days < 10 && days > 0 && matchBean.matchStatus == 3) {
            pageNum = 1;
        } else if (days < 0 && matchBean.matchStatus == 2) {
            pageNum = 0;
        } else if (days < 0 && matchBean.matchStatus == 1) {
            pageNum = 2;
        } else {
            pageNum = 3;
        }

        intent.putExtra("pageNum", pageNum);
        // The detail screen gets the league match id under the key matchId.
        intent.putExtra("matchId", matchBean.leagueMatchId);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * Called by the EventBus for follow changes made elsewhere; the null check covers events that
     * arrive before the first list has loaded.
     */
    public void onEvent(FollowStateEvent event) {
        if (adapter != null) {
            adapter.updateFollowed(event.matchId, event.followed);
        }
    }
}
