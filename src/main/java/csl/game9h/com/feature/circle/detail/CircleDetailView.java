/*
 * Callbacks that CircleDetailPresenter uses to pass circle data, topic lists, paging results and
 * error messages to the screen, all on the main thread.
 */
package csl.game9h.com.feature.circle.detail;

import csl.game9h.com.feature.BaseView;
import csl.game9h.com.model.circle.Circle;
import csl.game9h.com.model.circle.Topic;

import java.util.ArrayList;

interface CircleDetailView extends BaseView {

    void showCircle(Circle circle);

    void showTopics(ArrayList<Topic> topedTopics, ArrayList<Topic> topics);

    void onMoreTopicsLoaded();

    void onMoreTopicsFailed();

    void showRefreshError(String message);

    void showError(String message);
}
