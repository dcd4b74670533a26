/*
 * Callbacks the notice presenter uses to drive the list screen: first page, history pages,
 * refreshed page, single-item updates, and empty or error states.
 */
package csl.game9h.com.feature.news.officialnotice;

import csl.game9h.com.feature.BaseView;
import csl.game9h.com.rest.entity.news.News;

import java.util.ArrayList;
import java.util.List;

interface OfficialNoticeView extends BaseView {

    void showInitialNews(ArrayList<News> newses);

    void showError(String message);

    void showEmptyState();

    void appendNews(List<News> items);

    void prependNews(List<News> items);

    void updateNews(News news);
}
