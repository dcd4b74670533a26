/*
 * Callbacks the presenter uses to give the fragment a first page, later pages, or error text.
 */
package csl.game9h.com.feature.user.othershome.othersdynamic;

import csl.game9h.com.feature.BaseView;
import csl.game9h.com.model.circle.Topic;

import java.util.List;

interface OthersDynamicView extends BaseView{
    void showTopics(List<Topic> topics);

    void showError(String error);

    void appendTopics(List<Topic> topics);

    void showLoadMoreError(String error);
}
