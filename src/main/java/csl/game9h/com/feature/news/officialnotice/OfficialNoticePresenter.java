/*
 * Fetches official notices for a tab through the news API, keeps the current first page in a list,
 * and reports results to the view on the main thread. loadNotices fills the first page; for tab 0
 * it falls back to notices saved in preferences when the server returns none or fails.
 * refreshNotices replaces the shown page and saves it only for tab 0. loadNoticeHistory requests
 * the history page keyed by the last item's timestamp, and loadReadCount updates one item. Each
 * request is tied to the view lifecycle through bindToLifecycle.
 */
package csl.game9h.com.feature.news.officialnotice;

import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.rest.entity.news.News;
import csl.game9h.com.rest.entity.news.NewsEntity;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.utils.PrefUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

class OfficialNoticePresenter extends BasePresenter<OfficialNoticeView> {

    /**
     * This same list is passed to showInitialNews, so clearing or refilling it changes the object
     * the fragment received.
     */
    private ArrayList<News> notices = new ArrayList<>();

    OfficialNoticePresenter(OfficialNoticeView newsView) {
        super(newsView);
    }

    void loadNotices(int selectedTab) {
        retrofitManager.getNewsApi()
                .getOnlineNewsByType("102", "init", "", "", selectedTab)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newsEntity -> {
                    // Clearing before adding keeps the list as exactly this response's first page.
                    notices.clear();
                    notices.addAll(newsEntity.resources);
                    if (notices.isEmpty()) {
                        // Only the first tab falls back to the cached notices
                        if (selectedTab == 0) {
                            loadCachedNotices();
                            if (!notices.isEmpty()) {
                                view.showInitialNews(notices);
                            } else {
                                view.showEmptyState();
                            }
                        } else {
                            view.showEmptyState();
                        }
                    } else {
                        view.showInitialNews(notices);
                        // Any non-empty first page is saved as the cache, whichever tab is
                        // selected; the cast requires the view to be the fragment.
                        PrefUtils.setNewsNotice(((OfficialNoticeFragment) view).getContext(), newsEntity);
                    }
                }, e -> {
                    e.printStackTrace();
                    // On failure, tab 0 shows the cache if one exists and otherwise an error.
                    // Other tabs show the empty state and an error message.
                    if (selectedTab == 0) {
                        loadCachedNotices();
                        if (!notices.isEmpty()) {
                            view.showInitialNews(notices);
                        } else {
                            view.showError("网络错误，请稍后再试");
                        }
                    } else {
                        view.showEmptyState();
                        view.showError("网络错误，请稍后再试");
                    }
        });
    }

    void loadNoticeHistory(int selectedTab) {
        // With an empty list the index is -1; the request is skipped whenever the returned item is
        // null.
        News news = ListUtils.getItem(notices, notices.size() - 1);
        if (news != null) {
            retrofitManager.getNewsApi().getOnlineNewsByType("102", "history", news.timestamp, "", selectedTab)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(newsEntity -> view.appendNews(newsEntity.resources), e -> {
                        e.printStackTrace();
                        // On failure the view still gets an appendNews call, with null, before the
                        // error message.
                        view.appendNews(null);
                        view.showError("网络错误，请稍后再试");
                    });
        }
    }

    void refreshNotices(int selectedTab) {
        retrofitManager.getNewsApi()
                .getOnlineNewsByType("102", "init", "", "", selectedTab)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newsEntity -> {
                    // Refresh results go straight to the view and leave notices unchanged, so
                    // loadNoticeHistory keeps using the list filled by loadNotices.
                    view.prependNews(newsEntity.resources);
                    if (selectedTab == 0) {
                        if (!ListUtils.isEmpty(newsEntity.resources))
                            PrefUtils.setNewsNotice(((OfficialNoticeFragment) view).getContext(), newsEntity);
                    }
                }, e -> {
                    e.printStackTrace();
                    view.prependNews(null);
                });
    }

    void loadReadCount(News news) {
        retrofitManager.getNewsApi()
                .getNewsReadCount(news.newPublishId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newsEntity -> {
                    // Writes the new count into the clicked item itself, then asks the view to
                    // update that item.
                    news.readCount = newsEntity.readCount;
                    view.updateNews(news);
                }, Throwable::printStackTrace);
    }

    private void loadCachedNotices() {
        // Clears first so that notices holds only cached items, or stays empty when nothing was
        // saved.
        notices.clear();
        NewsEntity newsEntity = PrefUtils.getNewsNotice(((OfficialNoticeFragment) view).getContext());
        if (newsEntity != null) {
            notices.addAll(newsEntity.resources);
        }
    }
}
