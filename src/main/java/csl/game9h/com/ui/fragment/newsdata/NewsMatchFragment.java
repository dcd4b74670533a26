/*
 * Loads a news feed for one fixed channel from the network and shows it in a pull-to-refresh
 * RecyclerView, falling back to the last saved feed when a first load fails or returns no
 * articles. Loading starts the first time the page becomes visible, and again on pull-down or
 * retry; showData copies the response's articles, top stories and ad lists into fields and builds
 * a fresh NewsMatchAdapter, which calls back for load-more and clicks. Load-more requests history
 * using the timestamp of the last article held and appends the result to both the field and the
 * adapter. The header gallery's auto scroll follows resume, pause and view teardown.
 */
package csl.game9h.com.ui.fragment.newsdata;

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

import csl.game9h.com.adapter.newsdata.NewsMatchAdapter;
import csl.game9h.com.feature.news.newsdetail.NewsDetailActivity;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.news.News;
import csl.game9h.com.rest.entity.news.NewsAd;
import csl.game9h.com.rest.entity.news.NewsEntity;
import csl.game9h.com.ui.activity.news.NewsAdActivity;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.utils.PrefUtils;
import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;
import csl.game9h.com.widget.recyclerview.LoadMoreAdapter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

public class NewsMatchFragment extends BaseFragment implements NewsMatchAdapter.OnNewsItemClickListener, LoadMoreAdapter.OnLoadMoreListener {

    @Bind(R.id.multiStateView)
    MultiStateView mMultiStateView;
    @Bind(R.id.ptrLayout)
    PtrCslFrameLayout mPtrLayout;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private NewsMatchAdapter adapter;
    private List<News> topNews;
    private List<News> news;
    private List<NewsAd> carouselAds;
    private List<NewsAd> marqueeAds;
    private List<NewsAd> newsAds;
    private NewsEntity entity;
    /**
     * True once a network response has been shown; reset when the cached fallback was used and in
     * onDestroyView, so the next visible moment tries the network again.
     */
    private boolean loaded;

    public static NewsMatchFragment newInstance() {
        return new NewsMatchFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        ButterKnife.bind(this, view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(true);
            }
        });



        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first visible moment triggers a load; later visibility changes do nothing while
        // loaded holds.
        if (isVisibleToUser && !loaded) {
            loadData(false);
        }
    }

    private void loadData(final boolean isRefresh) {
        RetrofitManager.getInstance().getNewsApi()
                .getOnlineNews("101", "init", "", "")
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NewsEntity>() {
                    @Override
                    public void accept(NewsEntity newsEntity) throws Exception {
                        NewsMatchFragment.this.entity = newsEntity;
                        if (isRefresh) {
                            // Only a pull-down refresh started the header spinner, so only that
                            // path stops it.
                            mPtrLayout.refreshComplete();
                        }
                        loaded = true;
                        // On a first load or retry with no articles the cached feed replaces the
                        // response; a refresh with no articles keeps the response, and showData
                        // then keeps the articles already held because news is only overwritten by
                        // a non-empty resources list.
                        if (!isRefresh && ListUtils.isEmpty(entity.resources)) {
                            entity = PrefUtils.getSavedNews(getContext());
                            loaded = false;
                            if (entity == null) {
                                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                                return;
                            }
                        }
                        showData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed refresh leaves the screen as it was; a failed first load or
                        // retry shows the cached feed, or the error state when nothing is cached.
                        if (isRefresh) {
                            mPtrLayout.refreshComplete();
                        } else {
                            entity = PrefUtils.getSavedNews(getContext());
                            if (entity == null) {
                                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                            } else {
                                showData();
                            }
                        }
                        throwable.printStackTrace();
                    }
                });

    }

    private void showData() {
        // Stores a new update time and shows it as the last refresh time in the pull-to-refresh
        // header.
        PrefUtils.setUpdateTime(getContext(), 1);
        mPtrLayout.setLastRefreshTime(PrefUtils.getUpdateTime(getContext(), 1));
        if (!ListUtils.isEmpty(entity.resources)) {
            news = entity.resources;
        }
        topNews = entity.topNews;
        if (entity.ads != null) {
            carouselAds = entity.ads.carousel;
            marqueeAds = entity.ads.marquee;
            newsAds = entity.ads.newsAd;
        }
        // The error state appears only when articles, carousel ads and top stories are all empty;
        // marquee and in-list ads alone do not count as content.
        if (ListUtils.isEmpty(news) && ListUtils.isEmpty(carouselAds) && ListUtils.isEmpty(topNews)) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            // Only a feed with content is saved here, and this saved feed is what loadData reads
            // back as its fallback.
            PrefUtils.setSavedNews(getContext(), entity);
            // A new adapter is built on every showData, so pages appended by earlier load-mores
            // are dropped.
            adapter = new NewsMatchAdapter(getContext(), mRecyclerView, mPtrLayout, carouselAds, marqueeAds, newsAds, topNews, news);
            mRecyclerView.setAdapter(adapter);
            adapter.setOnLoadMoreListener(this);
            adapter.setOnNewsClickListener(this);
        }
    }

    @Override
    public void onLoadMore() {
        // With no articles there is no timestamp to page from, so loading just ends.
        if (ListUtils.isEmpty(news)) {
            adapter.loadMoreFinished();
        } else {
            RetrofitManager.getInstance().getNewsApi()
                    .getOnlineNews("101", "history", news.get(news.size() - 1).timestamp, "")
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<NewsEntity>() {
                        @Override
                        public void accept(NewsEntity newsEntity) throws Exception {
                            if (!ListUtils.isEmpty(newsEntity.resources)) {
                                adapter.loadMoreFinished();
                                // Appending to the field as well moves the cursor, so the next
                                // load-more uses the newest batch's last timestamp.
                                news.addAll(newsEntity.resources);
                                adapter.appendNews(newsEntity.resources);
                            } else {
                                // An empty batch marks the end of the feed; loadMoreFinished is
                                // not called on this path.
                                adapter.setNoMoreData();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            adapter.loadMoreFinished();
                            throwable.printStackTrace();
                            showToast(R.string.error_message_network);
                        }
                    });
        }
    }

    @Override
    public void onAdClick(NewsAd ad) {
        // Ads act only when actionEnabled is 1; the ad is copied into a News, with the action's
        // resource id as its publish id, so the regular detail screen can open it.
        if (ad.actionEnabled == 1) {
            News news = new News();
            news.newPublishId = ad.actionDatas.reourceId;
            news.title = ad.title;
            news.outline = ad.outline;
            news.thumbUrl = ad.localUrl;
            news.contentUrl = ad.contentUrl;
            news.commentCount = ad.commentCount;
            news.useableComment = ad.useableComment;
            NewsDetailActivity.start(getContext(), news);
        }
    }

    @Override
    public void onNewsClick(Object object) {
        // Items are either articles, opened in the detail screen, or ads, opened in the ad screen
        // when enabled; any other type is ignored.
        if (object instanceof News) {
            News news = (News) object;
            NewsDetailActivity.start(getContext(), news);
        } else if (object instanceof NewsAd) {
            NewsAd ad = (NewsAd) object;
            if (ad.actionEnabled == 1) {
                NewsAdActivity.start(getContext(), ad);
            }
        }
    }

    @OnClick(R.id.btnRetry)
    void reTry() {
        loadData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // No adapter, and so no gallery, exists until showData has run, hence the null checks.
        if (adapter != null && adapter.getHeaderGalleryView() != null) {
            adapter.getHeaderGalleryView().startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null && adapter.getHeaderGalleryView() != null) {
            adapter.getHeaderGalleryView().stopAutoScroll();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The new view will start empty, so the next visible moment must load again.
        loaded = false;
        if (adapter != null && adapter.getHeaderGalleryView() != null) {
            adapter.getHeaderGalleryView().stopAutoScroll();
        }
    }

}
