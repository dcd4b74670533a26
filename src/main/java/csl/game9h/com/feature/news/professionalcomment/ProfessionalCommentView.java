/*
 * Callbacks the presenter uses to show the feed and its growth, the empty and error states, and
 * the end of a refresh.
 */
package csl.game9h.com.feature.news.professionalcomment;

import csl.game9h.com.feature.BaseView;

import java.util.ArrayList;

interface ProfessionalCommentView extends BaseView {

    void showError(String message);

    void showItems(ArrayList<Object> feedItems);

    void appendItems();

    void showEmpty();

    void finishRefreshing();
}
