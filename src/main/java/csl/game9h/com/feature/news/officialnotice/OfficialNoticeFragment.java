/*
 * Shows a tabbed list of official notices with pull-to-refresh, paging, and loading, empty and
 * error states, driven by a presenter that calls back through the view interface. The first load
 * starts once the fragment is both visible and has a view, triggered from onCreateView or
 * setUserVisibleHint, whichever comes second; dataLoaded stops repeat loads. Tab changes and retry
 * reload the selected tab. The adapter is built on the first result and reused after that, and
 * view teardown detaches the presenter and clears dataLoaded and the adapter.
 */
package csl.game9h.com.feature.news.officialnotice;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

import csl.game9h.com.feature.ItemAdapter;
import csl.game9h.com.feature.news.newsdetail.NewsDetailActivity;
import csl.game9h.com.rest.entity.news.News;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.utils.PrefUtils;
import csl.game9h.com.widget.TabGroupLayout;
import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class OfficialNoticeFragment extends BaseFragment implements OfficialNoticeView{

    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Bind(R.id.ptrLayout)
    PtrCslFrameLayout ptrLayout;
    @Bind(R.id.tabGroupLayout)
    TabGroupLayout tabGroupLayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    private OfficialNoticePresenter presenter;
    /**
     * Tab index sent with every request; it stays 0 until a tab is chosen.
     */
    private int selectedTab;
    private OfficialNoticeAdapter noticeAdapter;
    /**
     * Set by the first showInitialNews and cleared in onDestroyView, so a later view creation
     * loads again.
     */
    private boolean dataLoaded;

    public static OfficialNoticeFragment newInstance() {
        return new OfficialNoticeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_official_notice, container, false);
        ButterKnife.bind(this, view);
        presenter = new OfficialNoticePresenter(this);

        // Switching tabs shows the loading state and fetches that tab's first page; the existing
        // adapter is kept and only notified.
        tabGroupLayout.setOnTabSelectedListener(tab -> {
            selectedTab = tab;
            multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            presenter.loadNotices(selectedTab);
        });

        ptrLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                presenter.refreshNotices(selectedTab);
            }

            // Refresh is allowed only when the first item is fully visible, that is, when the list
            // is scrolled to its top. The cast expects a LinearLayoutManager, which
            // showInitialNews sets.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return recyclerView.getLayoutManager() != null && ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findFirstCompletelyVisibleItemPosition() == 0;
            }
        });
        // Covers a fragment that was already visible before its view existed, since
        // setUserVisibleHint skips the load while presenter is still null.
        if (getUserVisibleHint() && !dataLoaded) {
            presenter.loadNotices(selectedTab);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !dataLoaded && presenter != null) {
            presenter.loadNotices(selectedTab);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
        dataLoaded = false;
        noticeAdapter = null;
    }

    @Override
    public void showInitialNews(ArrayList<News> newses) {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        dataLoaded = true;
        ptrLayout.setLastRefreshTime(PrefUtils.currentTimeText());
        // The first result sets the layout manager, adapter and listeners. The else branch does
        // not hand the new list to the adapter; it only signals a change.
        if (noticeAdapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            noticeAdapter = new OfficialNoticeAdapter(newses, recyclerView);
            recyclerView.setAdapter(noticeAdapter);
            noticeAdapter.setLoadMoreListener(() -> presenter.loadNoticeHistory(selectedTab));
            noticeAdapter.setOnItemClickListener((ItemAdapter.ItemClickListener<News>) news -> {
                NewsDetailActivity.start(getContext(), news, "公告详情");
                presenter.loadReadCount(news);
            });
        } else {
            noticeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showError(String message) {
        showTextToast(message);
        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
    }

    @Override
    public void showEmptyState() {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
    }

    @Override
    public void appendNews(List<News> items) {
        noticeAdapter.addItems(items);
        noticeAdapter.showNoMore();
    }

    @Override
    public void prependNews(List<News> items) {
        // Refresh replaces the whole list rather than adding at the front, then ends the pull
        // indicator and stamps the refresh time.
        noticeAdapter.replaceItems(items);
        ptrLayout.refreshComplete();
        ptrLayout.setLastRefreshTime(PrefUtils.currentTimeText());
    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }

    @Override
    public void updateNews(News news) {
        noticeAdapter.updateItem(news);
    }

    @OnClick(R.id.btnRetry)
    void retry() {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        presenter.loadNotices(selectedTab);
    }
}
