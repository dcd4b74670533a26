/*
 * Callbacks through which CircleMainPresenter reports full loads, load-more pages and the three
 * kinds of error to the circle main screen.
 */
package csl.game9h.com.feature.circle.main;

import csl.game9h.com.feature.BaseView;
import csl.game9h.com.model.circle.Topic;

import java.util.List;

interface CircleMainView extends BaseView {

    void showError(String message);

    void showTopics(List<Topic> topics);

    /**
     * 显示所有的话题内容
     */
    void showAllTopics(List<Topic> topics, List<Topic> pinnedTopics, List<Topic> hotTopics);


    /**
     * 刷新失败，但已有话题在展示
     */
    void showRefreshError(String message);

    void showLoadMoreError(String message);
}
