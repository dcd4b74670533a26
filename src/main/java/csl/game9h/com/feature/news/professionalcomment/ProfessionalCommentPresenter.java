/*
 * Loads the news feed for channel "104" and builds one flat list from top news, regular news and
 * ads, which is then handed to the view. On the first load, an empty or failed response falls back
 * to the feed cached in preferences, and a non-empty response replaces that cache. loadMore pages
 * back from the timestamp of the last News in the list, and refresh rebuilds the list in place.
 * The view is given feedItems itself, so appendItems and finishRefreshing carry no data. Each
 * request is bound to the lifecycle and observed on the main thread.
 */
package csl.game9h.com.feature.news.professionalcomment;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.rest.entity.news.News;
import csl.game9h.com.rest.entity.news.NewsEntity;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.utils.PrefUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

class ProfessionalCommentPresenter extends BasePresenter<ProfessionalCommentView> {

    /**
     * The single list passed to showItems. Later loads change this same instance and do not send a
     * new one.
     */
    private ArrayList<Object> feedItems = new ArrayList<>();

    ProfessionalCommentPresenter(ProfessionalCommentView view) {
        super(view);
    }

    void loadFirstPage() {
        retrofitManager.getNewsApi()
                .getOnlineNews("104", "init", "", "")
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newsEntity -> {
                            if (ListUtils.isEmpty(newsEntity.resources)) {
                                // Reaching the context by casting the view means the view must be
                                // a ProfessionalCommentFragment, or the cast throws.
                                mergeEntity((PrefUtils.getNewsEvaluation(((ProfessionalCommentFragment) view).getContext())));
                            } else {
                                mergeEntity(newsEntity);
                                // Only non-empty responses are cached, so an empty reply never
                                // replaces good cached data.
                                PrefUtils.setNewsEvaluation(((ProfessionalCommentFragment) view).getContext(), newsEntity);
                            }
                            if (!feedItems.isEmpty()) {
                                view.showItems(feedItems);
                            } else {
                                view.showEmpty();
                            }
                        },
                        error -> {
                            ThrowableExtension.printStackTrace(error);
                            // On a network error the cached feed is shown, and the empty state
                            // appears only if the cache yields no items.
                            mergeEntity(PrefUtils.getNewsEvaluation(((ProfessionalCommentFragment) view).getContext()));
                            if (!feedItems.isEmpty()) {
                                view.showItems(feedItems);
                            } else {
                                view.showEmpty();
                            }
                        });
    }

    /**
     * A null entity, such as a missing cache, leaves the current list untouched. Otherwise the
     * list is rebuilt with top news first, then resources, then the ads.
     */
    private void mergeEntity(NewsEntity newsEntity) {
        if (newsEntity != null) {
            feedItems.clear();
            if (!ListUtils.isEmpty(newsEntity.topNews)) {
                feedItems.addAll(newsEntity.topNews);
            }
            if (!ListUtils.isEmpty(newsEntity.resources)) {
                feedItems.addAll(newsEntity.resources);
            }
            if (newsEntity.ads != null && !ListUtils.isEmpty(newsEntity.ads.newsAd)) {
                // Ad i goes to index i*6+5, so five feed items sit between ads. With 12 items and
                // two ads, the ads land at 5 and then 11. With only 4 items, 5 <= 4 fails and no
                // ad is added.
                for (int i = 0; i < newsEntity.ads.newsAd.size() && i * 6 + 5 <= feedItems.size(); i++) {
                    feedItems.add(i * 6 + 5, newsEntity.ads.newsAd.get(i));
                }
            }
        }
    }

    void loadMore() {
        News timestampNews = null;
        // Walks back from the end, skipping ads, to find the newest-listed News whose timestamp
        // marks the next page.
        for (int i = feedItems.size() - 1; i >= 0; i--) {
            Object o = ListUtils.getItem(feedItems, i);
            if (o instanceof News) {
                timestampNews = (News) o;
                break;
            }
        }
        // An empty list or one holding only ads gives no timestamp, so nothing loads and the view
        // gets no callback.
        if (timestampNews == null) {
            return;
        }
        retrofitManager.getNewsApi()
                .getOnlineNews("104", "history", timestampNews.timestamp,"")
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newsEntity -> {
                    if (!ListUtils.isEmpty(newsEntity.resources)) {
                        // Later pages are appended without ads.
                        feedItems.addAll(newsEntity.resources);
                    }
                    // Called even when the page brought nothing, so the view can end its loading
                    // state.
                    view.appendItems();
                }, error -> {
                    ThrowableExtension.printStackTrace(error);
                    view.showError("网络错误，请稍后再试");
                });
    }

    void refresh() {
        retrofitManager.getNewsApi()
                .getOnlineNews("104", "init", "","")
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newsEntity -> {
                    // An empty reply keeps both the current list and the cache, and only stops the
                    // refresh indicator.
                    if (ListUtils.isEmpty(newsEntity.resources)) {
                        view.finishRefreshing();
                    } else {
                        mergeEntity(newsEntity);
                        PrefUtils.setNewsEvaluation(((ProfessionalCommentFragment) view).getContext(),newsEntity);
                        view.finishRefreshing();
                    }
                }, error -> {
                    ThrowableExtension.printStackTrace(error);
                    view.finishRefreshing();
                });
    }
}
