/*
 * Shows the professional comment tab as a pull-to-refresh, paged list fed by
 * ProfessionalCommentPresenter through the ProfessionalCommentView callbacks. The first page loads
 * lazily, once the tab is visible and has a view, whichever happens last, and the loaded flag
 * stops later visibility changes from loading it again. The adapter keeps the list from the first
 * showItems and is only notified afterwards, so later pages and refreshes must change that same
 * list.
 */
package csl.game9h.com.feature.news.professionalcomment;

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

import csl.game9h.com.feature.news.newsdetail.NewsDetailActivity;
import csl.game9h.com.rest.entity.news.News;
import csl.game9h.com.rest.entity.news.NewsAd;
import csl.game9h.com.ui.activity.news.NewsAdActivity;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.utils.PrefUtils;
import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;
import csl.game9h.com.widget.recyclerview.LoadMoreAdapter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

/**
 * Professional comment tab (section 104) of the news home: pull-to-refresh, paging and the mixed
 * news/ad list the presenter builds.
 */
public class ProfessionalCommentFragment extends BaseFragment implements ProfessionalCommentView, LoadMoreAdapter.OnLoadMoreListener {

    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Bind(R.id.ptrLayout)
    PtrCslFrameLayout ptrLayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    private ProfessionalCommentPresenter presenter;
    private ProfessionalCommentAdapter adapter;
    /**
     * True once items were shown for the current view; onDestroyView resets it so a recreated view
     * loads again.
     */
    private boolean loaded;
    /**
     * Item count when a page load starts; appendItems compares against it.
     */
    private int countBeforeMore;

    public static ProfessionalCommentFragment newInstance() {
        return new ProfessionalCommentFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        ButterKnife.bind(this, view);
        presenter = new ProfessionalCommentPresenter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Handles a tab that was already visible when its view was made; setUserVisibleHint
        // handles the reverse order.
        if (getUserVisibleHint() && !loaded) {
            presenter.loadFirstPage();
        }
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                presenter.refresh();
            }
        });
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before onCreateView find no presenter and are left to it.
        if (isVisibleToUser && !loaded && presenter != null) {
            presenter.loadFirstPage();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
        loaded = false;
        // Dropped so the next view builds a new adapter for its own RecyclerView instead of
        // notifying the old one.
        adapter = null;
    }

    @Override
    public void showItems(ArrayList<Object> feedItems) {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        loaded = true;
        ptrLayout.setLastRefreshTime(PrefUtils.currentTimeText());
        if (adapter == null) {
            adapter = new ProfessionalCommentAdapter(recyclerView, feedItems);
            adapter.setListener(this::openItem);
            adapter.setOnLoadMoreListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void appendItems() {
        // With 20 items before the load, 30 after means the page added rows and loadMoreFinished
        // is called, while 20 after means nothing came and setNoMoreData is called.
        if (adapter.getDataItemCount() > countBeforeMore) adapter.loadMoreFinished(); else adapter.setNoMoreData();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
    }

    @Override
    public void showError(String message) {
        showTextToast(message);
        // Once a list exists it stays on screen and only its load-more state ends; before that the
        // whole page shows the error state.
        if (adapter != null) {
            adapter.loadMoreFinished();
        } else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }
    }

    @Override
    public void finishRefreshing() {
        ptrLayout.refreshComplete();
        ptrLayout.setLastRefreshTime(PrefUtils.currentTimeText());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }

    @Override
    public void onLoadMore() {
        countBeforeMore = adapter.getDataItemCount();
        presenter.loadMore();
    }

    private void openItem(Object item) {
        if (item instanceof News) {
            NewsDetailActivity.start(getContext(), (News) item, "评球详情");
        } else if (item instanceof NewsAd && ((NewsAd) item).actionEnabled == 1) {
            // Reached only for an ad whose actionEnabled is 1; any other item does nothing on tap.
            NewsAdActivity.start(getContext(), (NewsAd) item);
        }
    }

    @OnClick(R.id.btnRetry)
    void retry() {
        // The next showItems, showEmpty or showError replaces this loading state.
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        presenter.loadFirstPage();
    }
}
