/*
 * Callbacks the presenter uses to drive the comment screen: list display, the empty and error
 * states, post results, toasts, progress dismissal and appending older pages. NewsCommentsActivity
 * implements it.
 */
package csl.game9h.com.feature.news.newsdetail.newscomments;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import csl.game9h.com.feature.BaseView;
import csl.game9h.com.model.news.NewsComment;

import java.util.List;

interface NewsCommentsView extends BaseView {

    void showComments(@NonNull List<NewsComment> comments, int refCommentPos);

    void showEmpty();

    void onCommentPosted(@NonNull NewsComment comment);

    void showToast(String toast);

    void showError(String error);

    void showErrorAndFinish(String error);

    void dismissProgress();

    void appendPastComments(@Nullable List<NewsComment> append);
}
