/*
 * Shows one match's event timeline in a pull-to-refresh list. newInstance stores the match in the
 * arguments, onCreate reads it back, onCreateView inflates and binds the views, and onViewCreated
 * creates a MatchEventPresenter and starts the first load. The presenter then calls back
 * showEvents, showEmpty or showError. A pull gesture reloads through the same presenter, and
 * onDestroyView detaches it and drops the adapter so a recreated view builds a new one.
 */
package csl.game9h.com.feature.match.detail.event;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

import csl.game9h.com.model.match.Match;
import csl.game9h.com.rest.entity.match.MatchEventEntity;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.utils.DateUtils;
import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;
import csl.game9h.com.widget.recyclerview.VerticalLineDecoration;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.parceler.Parcels;

import java.util.List;

public class MatchEventFragment extends BaseFragment implements MatchEventView {

    /**
     * Read in onCreate from the arguments, so the fragment must come from newInstance; otherwise
     * getArguments returns null and onCreate throws.
     */
    private Match match;
    private MatchEventPresenter presenter;
    /**
     * Stays null until the first showEvents call, which builds it.
     */
    private MatchEventAdapter eventAdapter;

    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Bind(R.id.ptrLayout)
    PtrCslFrameLayout ptrLayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.llBottom)
    LinearLayout llBottom;
    @Bind(R.id.ivBackground)
    ImageView ivBackground;
    @Bind(R.id.tvEmptyTip)
    TextView tvEmptyTip;

    public static MatchEventFragment newInstance(Match match) {
        MatchEventFragment fragment = new MatchEventFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read back in onCreate.
        bundle.putParcelable("bundle_match", Parcels.wrap(match));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        match = Parcels.unwrap(getArguments().getParcelable("bundle_match"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_event2, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter is made for each created view. Results arrive through the main-thread
        // scheduler, so they run only after this method has set up the layout manager and refresh
        // handler.
        presenter = new MatchEventPresenter(this, match);
        // 首次获取数据
        presenter.loadEvents();
        tvEmptyTip.setText("暂无比赛事件");

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        ptrLayout.setLastRefreshTime(DateUtils.todayClockText());
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                presenter.loadEvents();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // presenter is still null if the view was never created, hence the check.
        if (presenter != null) presenter.detachView();
        eventAdapter = null;
    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }

    public void onLoadFinished() {

    }

    @Override
    public void showEvents(List<MatchEventEntity.Event> events) {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        // The first result builds the adapter over the presenter's list and adds the divider once,
        // so decorations do not stack. Later results only notify, since that list was refilled in
        // place. Every result ends the pull-to-refresh.
        if (eventAdapter == null) {
            eventAdapter = new MatchEventAdapter(events);
            recyclerView.setAdapter(eventAdapter);
            recyclerView.addItemDecoration(new VerticalLineDecoration(getContext()));
        } else {
            eventAdapter.notifyDataSetChanged();
            // Only reloaded results update the last-refresh text; the first load set it in
            // onViewCreated.
            ptrLayout.setLastRefreshTime(DateUtils.todayClockText());
        }
        ptrLayout.refreshComplete();
    }

    @Override
    public void showEmpty() {
        // The empty state also hides the bottom bar and background image, and refreshComplete ends
        // any pull in progress.
        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        llBottom.setVisibility(View.GONE);
        ivBackground.setVisibility(View.GONE);
        ptrLayout.refreshComplete();
    }

    @Override
    public void showError(String message) {
        // Errors toast here and end the pull-to-refresh; the presenter switches to the empty state itself.
        showTextToast(message);
        ptrLayout.refreshComplete();
    }
}
