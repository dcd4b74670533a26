/*
 * Callbacks ClubNewsPresenter uses to show the first page, append later pages, report errors,
 * emptiness and end of data, and redraw one item.
 */
package csl.game9h.com.feature.club.clubnews;

import csl.game9h.com.feature.BaseView;
import csl.game9h.com.rest.entity.news.News;

import java.util.List;

interface ClubNewsView extends BaseView {
    void showNews(List<News> newses);

    void appendNews(List<News> newses);

    void showError(String error);

    void showEmpty();

    void showNoMoreData();

    void showNewsDetail(News news);

    void hideLoading();
}
