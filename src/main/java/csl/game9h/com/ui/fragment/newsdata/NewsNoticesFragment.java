/*
 * Shows a news feed that loads when the page first becomes visible, supports pull-to-refresh
 * through NewsPtrHandler, and pages further through the adapter's load-more callback. Network
 * results arrive in onNewsLoaded or onNewsError, and page results in onMoreLoaded or onMoreError.
 * On a plain load, an empty or failed response falls back to the disk cache. Both network and
 * cached data go through showNewsList, which rebuilds the adapter and writes the cache only after
 * checking that something can be shown. newsList accumulates appended pages, and its last item's
 * timestamp is the cursor for the next page.
 */
package csl.game9h.com.ui.fragment.newsdata;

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

import csl.game9h.com.adapter.newsdata.NewsNoticesAdapter;
import csl.game9h.com.util.AppUtils;
import csl.game9h.com.util.ListUtils;
import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.entity.news.News;
import csl.game9h.com.rest.entity.news.NewsEntity;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.widget.recyclerview.LoadMoreAdapter;
import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;

import java.util.List;

public class NewsNoticesFragment extends BaseFragment implements LoadMoreAdapter.OnLoadMoreListener {
	private NewsNoticesAdapter newsAdapter;
	/**
	 * True only after a network load that had items; cache-served loads leave it false, so the
	 * next time the page becomes visible the network is tried again.
	 */
	private boolean dataLoaded;

	private NewsEntity newsEntity;
	private List<News> newsList;
	private List<News> topNewsList;

	@Bind(R.id.multiStateView)
	MultiStateView mMultiStateView;
	@Bind(R.id.ptrLayout)
	PtrCslFrameLayout mPtrLayout;
	@Bind(R.id.recyclerView)
	RecyclerView mRecyclerView;

	public NewsNoticesFragment() {
	}

	public static NewsNoticesFragment newInstance() {
		NewsNoticesFragment newsFragment = new NewsNoticesFragment();
		return newsFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_news, container, false);
		ButterKnife.bind(this, rootView);
		mPtrLayout.setPtrHandler(new NewsPtrHandler(this));
		initScrollListener();
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Once data has loaded, becoming visible again does not refetch.
		if (isVisibleToUser && !dataLoaded) {
			loadNews(false);
		}
	}

	/**
	 * The flag travels into both result handlers so they know whether a refresh indicator must be
	 * ended and whether the cache may be used.
	 */
	private void loadNews(final boolean pullToRefresh) {
		ApiClient.getInstance().newsService()
				.getNews("102", "init", "", "")
				.a(c.a.b.a_2.a())
				.a(lifecycle())
				.a(NewsLoadSuccess.create(this, pullToRefresh), NewsLoadError.create(this, pullToRefresh));
	}

	void onNewsLoaded(boolean pullToRefresh, NewsEntity newsEntity) {
		this.newsEntity = newsEntity;
		if (pullToRefresh) {
			mPtrLayout.completeRefresh();
		}

		dataLoaded = true;
		// Read from cache only when the load was not triggered by pull-to-refresh
		if (!pullToRefresh && ListUtils.isEmpty(this.newsEntity.resources)) {
			this.newsEntity = AppUtils.readNewsCache(getContext());
			// Data read from the cache does not count as loaded.
			dataLoaded = false;
			// With no cache, the error state is shown and the list is left unbuilt.
			if (this.newsEntity == null) {
				mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
				return;
			}
		}
		showNewsList();
	}

	void onNewsError(boolean pullToRefresh, Throwable error) {
		error.printStackTrace();
		// A failed refresh only ends the indicator and leaves the current list on screen.
		if (pullToRefresh) {
			mPtrLayout.completeRefresh();
		} else {
			newsEntity = AppUtils.readNewsCache(getContext());
			if (newsEntity == null) {
				mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
			} else {
				showNewsList();
			}
		}
	}

	private void showNewsList() {
		AppUtils.saveRefreshTime(getContext(), 2);
		mPtrLayout.setLastRefreshTime(AppUtils.getRefreshTime(getContext(), 2));

		// Empty resources keep the previous newsList, so a response with only top news still shows
		// the earlier items beneath it.
		if (!ListUtils.isEmpty(newsEntity.resources)) {
			newsList = newsEntity.resources;
		}
		topNewsList = newsEntity.topNews;

		// The error state appears only when both lists are empty; either one alone is enough to
		// show content.
		if (ListUtils.isEmpty(newsList) && ListUtils.isEmpty(topNewsList)) {
			mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
			return;
		}

		// Save news to disk after make sure the data is valid
		mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
		AppUtils.saveNewsCache(getContext(), newsEntity);

		// A new adapter is created on every call, including refreshes, and this fragment is
		// registered again as its load-more listener.
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		newsAdapter = new NewsNoticesAdapter(mRecyclerView, newsList, topNewsList);
		mRecyclerView.setAdapter(newsAdapter);
		newsAdapter.setLoadMoreListener(this);
	}

	@Override
	public void loadMore() {
		// Reads the timestamp of the last item in newsList, so newsList must be non-empty when the
		// adapter asks for more.
		ApiClient.getInstance().newsService()
				.getNews("102", "history", newsList.get(newsList.size() - 1).timestamp, "")
				.a(c.a.b.a_2.a())
				.a(lifecycle())
				.a(MoreLoadSuccess.create(this), MoreLoadError.create(this));
	}

	void onMoreLoaded(NewsEntity newsEntity) {
		// An empty page marks the end of the list. Otherwise the items go into newsList as well as
		// the adapter, so the next loadMore reads the new last timestamp.
		if (!ListUtils.isEmpty(newsEntity.resources)) {
			newsAdapter.finishLoading();
			newsList.addAll(newsEntity.resources);
			newsAdapter.appendNews(newsEntity.resources);
		} else {
			newsAdapter.setNoMore();
		}
	}

	void onMoreError(Throwable error) {
		// The adapter's loading state is cleared on failure too, and a network error message is
		// shown.
		newsAdapter.finishLoading();
		error.printStackTrace();
		showMessage(R.string.error_message_network);
	}

	@OnClick(R.id.btnRetry)
	void reTry() {
		// A retry is a plain load, so a failure can again fall back to the cache.
		loadNews(false);
	}


	private void initScrollListener() {
		mRecyclerView.addOnScrollListener(new NewsScrollListener(this));
	}

}
