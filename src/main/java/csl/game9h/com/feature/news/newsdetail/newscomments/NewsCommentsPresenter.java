/*
 * Loads, pages and posts news comments through NewsApi and passes the results to NewsCommentsView.
 * Every request is composed with bindToLifecycle and observed on AndroidSchedulers.mainThread, so
 * the view callbacks run on the UI thread. loadComments builds a single list of hot comments
 * followed by regular ones, and loadCommentsAround returns a slice plus the index of a chosen
 * comment. loadPastComments fetches older comments by timestamp, and submitComment posts a comment
 * or a reply. Request failures print their stack trace and then show a generic network message,
 * either as an error state or as a toast.
 */
package csl.game9h.com.feature.news.newsdetail.newscomments;

import android.text.TextUtils;

import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.model.news.NewsComment;
import csl.game9h.com.rest.service.NewsApi;
import csl.game9h.com.utils.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class NewsCommentsPresenter extends BasePresenter<NewsCommentsView> {

    /**
     * Taken from the retrofitManager inherited from BasePresenter, once for each presenter.
     */
    private NewsApi api = retrofitManager.getNewsApi();

    NewsCommentsPresenter(NewsCommentsView view) {
        super(view);
    }

    void loadComments(String newsId) {
        api.getAllNewsComments(newsId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.requestSuccess() && response.data != null) {
                        ArrayList<NewsComment> comments = new ArrayList<>();
                        // No regular comments means the empty state is shown, even when hot
                        // comments came back.
                        if (ListUtils.isEmpty(response.data.commonList)) {
                            view.showEmpty();
                        } else {
                            if (ListUtils.isEmpty(response.data.hotList)) {
                                // With no hot comments, a placeholder flagged isEmptyComment and
                                // isHot goes first, so the hot header still appears. For example,
                                // 0 hot and 5 regular comments give a 6-item list.
                                NewsComment empty = new NewsComment();
                                empty.isEmptyComment = true;
                                empty.isHot = true;
                                comments.add(empty);
                            } else {
                                for (NewsComment hotComment : response.data.hotList) {
                                    // isHot is set here on the client. It drives the header ids
                                    // and where addComment inserts a new comment.
                                    hotComment.isHot = true;
                                }
                                comments.addAll(response.data.hotList);
                            }
                            comments.addAll(response.data.commonList);
                            // Position 0 is passed because the full list has no target comment to
                            // scroll to.
                            view.showComments(comments, 0);
                        }
                    } else {
                        view.showError(response.message);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    view.showError("网络错误，请稍后再试");
                });
    }

    void loadCommentsAround(String newsId, String commentId) {
        api.getNewsCommentsFrom(newsId, commentId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.requestSuccess() && response.data != null) {
                        int commentPos = 0;
                        // Looks for the requested comment by id; if it is not found, commentPos
                        // stays 0.
                        for (int i = 0, len = response.data.size(); i < len; i++) {
                            if (TextUtils.equals(response.data.get(i).id, commentId)) {
                                commentPos = i;
                                break;
                            } else {
                                // When the first item is not the target, that item is flagged to
                                // show the load-past text. For example, a target at index 2 flags
                                // item 0 and gives commentPos 2. A target at index 0 leaves
                                // nothing flagged.
                                if (i == 0) {
                                    response.data.get(0).isShowingLoadingPastText = true;
                                }
                        }
                        }
                        view.showComments(response.data, commentPos);
                    } else {
                        // This one error code shows the message and then closes the screen; other
                        // failures stay on the error state.
                        if (TextUtils.equals(response.errCode, "100002")) {
                            view.showErrorAndFinish(response.message);
                        } else {
                            view.showError(response.message);
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    view.showError("网络错误，请稍后再试");
                });
    }

    void loadPastComments(String newsId, long timestamp) {
        api.getNewsCommentsHistory(newsId, timestamp)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> view.appendPastComments(response.data), throwable -> {
                    throwable.printStackTrace();
                    view.appendPastComments(null);
                });
    }

    void submitComment(String newsId, String comment, String refCommentId) {
        view.setRefreshing(false);
        Map<String, String> entity = new HashMap<>();
        entity.put("content", comment);
        // An empty refCommentId marks a comment on the article; otherwise it is the id of the
        // comment being replied to.
        entity.put("refCommentId", refCommentId);

        api.postNewsComment(newsId, entity)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Progress is dismissed first on both paths, before any result or message is
                    // shown.
                    view.dismissProgress();
                    if (response.requestSuccess() && response.data != null) {
                        // The comment returned by the server, not the local text, is what gets
                        // inserted into the list.
                        view.onCommentPosted(response.data);
                    } else {
                        view.showToast(response.message);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    view.dismissProgress();
                    view.showToast("网络错误，请稍后再试");
                });
    }
}
