/*
 * Pages through a club's news for the view: page 1 replaces the list, later pages are appended,
 * and hasNext from the last reply gates further requests. It also refetches one item's read count
 * after it is opened.
 */
package csl.game9h.com.feature.club.clubnews;

import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.rest.entity.news.News;
import csl.game9h.com.utils.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

class ClubNewsPresenter extends BasePresenter<ClubNewsView> {

    private boolean hasNext;
    private int page = 1;

    ClubNewsPresenter(ClubNewsView view) {
        super(view);
    }

    void loadFirstPage(String clubId) {
        // Restarting at 1 discards the position reached by earlier loadNextPage calls.
        page = 1;
        retrofitManager.getClubService().getClubNews(clubId, page)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (ListUtils.isEmpty(result.resources)) {
                        view.showEmpty();
                    } else {
                        // A reply without pageInfo leaves hasNext at its previous value.
                        if (result.pageInfo != null) hasNext = result.pageInfo.hasNext;
                        view.showNews(result.resources);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    view.showError("网络错误，请稍后再试");
                });
    }

    void loadNextPage(String clubId) {
        if (!hasNext) {
            view.showNoMoreData();
        } else {
            // The page advances before the request and steps back on failure, so a failed page is
            // asked for again: page 2 fails, page returns to 1, and the next load requests 2.
            page++;
            retrofitManager.getClubService().getClubNews(clubId, page)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        if (!ListUtils.isEmpty(result.resources)) {
                            // Unlike the first page, a later reply without pageInfo ends paging.
                            hasNext = result.pageInfo != null && result.pageInfo.hasNext;
                            view.appendNews(result.resources);
                        } else {
                            view.showNoMoreData();
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        page--;
                        view.showError("网络错误，请稍后再试");
                    });
        }
    }

    void refreshReadCount(News news) {
        retrofitManager.getNewsApi().getNewsReadCount(news.newPublishId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newsEntity -> {
                    // Writes into the same News object passed in, which the fragment took from the
                    // tapped row, then asks the view to redraw it; failures are only logged.
                    news.readCount = newsEntity.readCount;
                    view.showNewsDetail(news);
                }, Throwable::printStackTrace);
    }
}
