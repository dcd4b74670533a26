/*
 * Shows a schedule of matches in a RecyclerView with sticky headers, with the data supplied by a
 * presenter that each subclass creates through createPresenter. The presenter calls back through
 * the MatchListView methods, which switch the MultiStateView between loading, content, empty and
 * error. Data is reloaded on onResume, when the fragment is shown again, on retry, and on a
 * ToggleEvent; a TextCountEvent scrolls to a given position. Both events are keyed by the host
 * activity's simple class name. The adapter is built on the first showMatches and only notified
 * afterwards, and scrollPending decides whether a later refresh also scrolls to the selected
 * index.
 */
package csl.game9h.com.feature.match;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import csl.game9h.com.eventbus.SearchEvent;
import csl.game9h.com.eventbus.TextCountEvent;
import csl.game9h.com.eventbus.ToggleEvent;
import csl.game9h.com.feature.ItemAdapter;
import csl.game9h.com.feature.browser.BrowserActivity;
import csl.game9h.com.feature.match.detail.MatchDetailActivity;
import csl.game9h.com.model.match.Match;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.ui.fragment.dialog.ChooseLiveDialogFragment;
import csl.game9h.com.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class AbsScheduleFragment extends BaseFragment
        implements ItemAdapter.ItemClickListener, ScheduleAdapter.OnMatchActionListener, MatchListView {
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.btnRetry)
    Button btnRetry;
    private MatchListPresenter presenter;

    private ScheduleAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set from a ToggleEvent's checked flag; the next showMatches with an existing adapter scrolls
     * to the selected index once and then clears it.
     */
    private boolean scrollPending;

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_schedules, container, false);
        ButterKnife.bind(this, view);
        // Pairs with the unregister in onDestroyView, so this fragment receives events only
        // between these two calls.
        EventBus.getDefault().register(this);
        // onResume and the retry button both call the presenter, so it must be created here,
        // before either can run.
        presenter = createPresenter();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept in a field because scrollToMatchPosition needs it for offset scrolling.
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Retry shows the loading state before asking the presenter to load again.
        btnRetry.setOnClickListener(v -> {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            presenter.loadData();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads only when the fragment becomes visible, not when it is hidden.
        if (!hidden) presenter.loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        presenter.detachView();
        // Cleared so the next view builds a new adapter and header decoration on its first
        // showMatches.
        adapter = null;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        showProgressDialog(refreshing);
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void showMatches(ArrayList<Match> matches, int selectedIndex, ArrayList<String> dateStringList, ArrayList<String> roundList) {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        if (getActivity() instanceof RoundListener) {
            ((RoundListener) getActivity()).setRounds(dateStringList, roundList);
        }

        if (adapter == null) {
            // first time
            adapter = new ScheduleAdapter(matches);
            // Sticky date headers come from the adapter's header ids, the same ids
            // scrollToMatchPosition compares.
            StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(adapter);
            recyclerView.addItemDecoration(decoration);
            adapter.setFollowMode(isEliteMode());
            recyclerView.setAdapter(adapter);
            adapter.setOnMatchActionListener(this);
            adapter.setOnItemClickListener(this);
            scrollToMatchPosition(selectedIndex);
        } else {
            // The event carries the activity's simple class name, and BaseMatchActivity compares
            // it with its own to end the refresh spin.
            EventBus.getDefault().post(new SearchEvent(getActivity().getClass().getSimpleName()));
            adapter.notifyDataSetChanged();
            if (scrollPending) {
                scrollToMatchPosition(selectedIndex);
                scrollPending = false;
            }
        }
    }

    public abstract MatchListPresenter createPresenter();

    public abstract boolean isEliteMode();

    /**
     * Index 0 always scrolls with no offset. For index 5, when items 4 and 5 share a header id,
     * item 5 sits 26dp lower so the sticky header does not cover it.
     */
    private void scrollToMatchPosition(int index) {
        boolean matchHeader = false;
        if (index > 0) {
            matchHeader = adapter.getHeaderId(index - 1) == adapter.getHeaderId(index);
        }

        // an item under the same header as the previous one is offset below the sticky header
        layoutManager.scrollToPositionWithOffset(index, matchHeader ?
                DensityUtils.dpToPx(getContext(), 26.0F) : 0);

    }

    @Override
    public void showMessage(String message) {
        showTextToast(message);
        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        // The empty SearchEvent is posted only when an adapter exists, meaning the list was shown
        // before.
        if (adapter != null) EventBus.getDefault().post(new SearchEvent());
    }

    @Override
    public void showEmptyState() {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
    }

    @Override
    public void showToast(String message) {
        showTextToast(message);
    }

    @Override
    public void showFollowToast(Match match, String message) {
        // Refreshes only the match whose follow state changed before showing the message.
        adapter.updateItem(match);
        showTextToast(message);
    }

    @Override
    public void onFollowClick(Match match) {
        // toggleFollow is handed to UserSession.login as its callback instead of being called
        // directly.
        UserSession.getInstance().login(getContext(), () -> presenter.toggleFollow(match));
    }

    @Override
    public void onVideoClick(String videoUrl) {
        BrowserActivity.start(getContext(), videoUrl, "精彩视频");
    }

    @Override
    public void onBroadcastClick(List<Match.MatchBroadcast> broadcasts) {
        // Names are collected in broadcast order, so the index the dialog reports selects the
        // matching castUrl.
        ArrayList<String> castNames = new ArrayList<>();
        for (Match.MatchBroadcast broadcast : broadcasts) {
            castNames.add(broadcast.castName);
        }

        ChooseLiveDialogFragment.newInstance(castNames)
                .setListener(index -> {
                    BrowserActivity.start(getContext(), broadcasts.get(index).castUrl, "视频直播");
                })
                .show(getFragmentManager(), "ChooseLiveDialog");
    }

    @Override
    public void onItemClick(Object o) {
        // Items returned by the adapter are expected to be Match objects.
        openMatchDetail((Match) o);
    }

    public void openMatchDetail(Match match) {
        MatchDetailActivity.start(getContext(), match);
    }

    @Subscribe
    public void onEvent(ToggleEvent event) {
        // Only fragments whose activity has the same simple class name as the poster react.
        if (TextUtils.equals(event.text, getActivity().getClass().getSimpleName())) {
            presenter.loadData();
            // The refresh button posts true and a switch back to page 0 posts false, so only a
            // refresh jumps to the selected match.
            scrollPending = event.checked;
        }
    }

    @Subscribe
    public void onEvent(TextCountEvent event) {
        if (TextUtils.equals(event.text, getActivity().getClass().getSimpleName())) {
            // count is the list index that CalendarDialogFragment stored for the picked date.
            scrollToMatchPosition(event.count);
        }
    }

    /**
     * Receives parallel date and round lists whose indices CalendarDialogFragment reports back as
     * scroll positions.
     */
    interface RoundListener {
        void setRounds(ArrayList<String> dateList, ArrayList<String> roundList);
    }

}
