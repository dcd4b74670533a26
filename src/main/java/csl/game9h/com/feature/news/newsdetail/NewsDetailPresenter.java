/*
 * Fetches one article by id and posts comments for a NewsDetailView, using the news API from
 * BasePresenter's retrofitManager. Each request is composed with bindToLifecycle and observed on
 * the main thread, so the view callbacks run on the UI thread. loadNews ends in either showNews or
 * showLoadError, and submitComment always hides the progress dialog it opened before showing the
 * outcome.
 */
package csl.game9h.com.feature.news.newsdetail;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.rest.entity.news.News;
import csl.game9h.com.utils.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

class NewsDetailPresenter extends BasePresenter<NewsDetailView> {

    NewsDetailPresenter(NewsDetailView newsDetailView) {
        super(newsDetailView);
    }

    void loadNews(String newsId) {
        retrofitManager.getNewsApi().getNews(newsId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Only the first article in the response is used; a response without one shows
                    // the error view, the same as a failed request.
                    News news = ListUtils.getItem(response.newPublishs, 0);
                    if (news != null) {
                        view.showNews(news);
                    } else {
                        view.showLoadError();
                    }
                }, throwable -> {
                    ThrowableExtension.printStackTrace(throwable);
                    view.showLoadError();
                });
    }


    void submitComment(String newsId, String content, String refCommentId) {
        // The progress dialog opens before the request and is closed on both the success and the
        // error path.
        view.setRefreshing(true);
        Map<String, String> body = new HashMap<>();
        body.put("content", content);
        // An empty refCommentId is sent as it is, when the comment is not a reply.
        body.put("refCommentId", refCommentId);
        retrofitManager.getNewsApi().postNewsComment(newsId, body)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    view.hideLoading();
                    if (response.requestSuccess()) {
                        view.onCommentPosted();
                    } else {
                        // A response that reaches the app but reports failure shows the server's
                        // own message.
                        view.showToast(response.message);
                    }
                }, throwable -> {
                    view.hideLoading();
                    view.showToast("网络错误，请稍后再试");
                    ThrowableExtension.printStackTrace(throwable);
                });
    }
}
