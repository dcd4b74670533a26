/*
 * Callbacks the presenter uses to drive the news detail screen: show an article or the load error,
 * confirm a posted comment, show toasts, hide loading.
 */
package csl.game9h.com.feature.news.newsdetail;

import android.support.annotation.NonNull;

import csl.game9h.com.feature.BaseView;
import csl.game9h.com.rest.entity.news.News;

public interface NewsDetailView extends BaseView {

    void showNews(@NonNull News news);

    void showToast(String toast);

    void showLoadError();

    void onCommentPosted();

    void hideLoading();
}
