/*
 * Loads a circle's details, its topic pages and its admin list from the circle service, and passes
 * the results to a CircleDetailView. Each request is composed with bindToLifecycle and observed on
 * the Android main thread, so the callbacks touch the view on that thread. The presenter owns the
 * topedTopics and topics lists. loadCircleDetail refills them in place and hands them to
 * showTopics, while loadMoreTopics appends to topics and only signals the view, so the new page
 * reaches the view only through the list object it was given.
 */
package csl.game9h.com.feature.circle.detail;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.model.circle.Topic;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.utils.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

class CircleDetailPresenter extends BasePresenter<CircleDetailView> {

    private String circleId;

    private ArrayList<Topic> topedTopics = new ArrayList<>();
    private ArrayList<Topic> topics = new ArrayList<>();

    CircleDetailPresenter(CircleDetailView circleView, String circleId) {
        super(circleView);
        this.circleId = circleId;
    }

    void loadCircleDetail() {
        retrofitManager.getCircleService().getSection(circleId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.requestSuccess() && response.data != null) {
                        if (response.data.circle != null) {
                            view.showCircle(response.data.circle);
                        }
                        // Both lists are replaced only when the response has both sections.
                        // Clearing before addAll keeps the same ArrayList objects across
                        // refreshes.
                        if (response.data.topedtopics != null && response.data.topics != null) {
                            topedTopics.clear();
                            topics.clear();
                            topedTopics.addAll(response.data.topedtopics.topicList);
                            topics.addAll(response.data.topics.topicList);
                            view.showTopics(topedTopics, topics);
                        }
                    } else {
                        // A failure with topics already loaded keeps them shown. With nothing
                        // loaded, the view shows the error state.
                        if (!topics.isEmpty()) {
                            view.showRefreshError(response.message);
                        } else {
                            view.showError(response.message);
                        }
                    }
                }, throwable -> {
                    ThrowableExtension.printStackTrace(throwable);
                    // Any thrown error leads to showError with a fixed message, even when topics
                    // were already shown.
                    view.showError("网络错误，请稍后再试");
                });
    }

    void loadMoreTopics() {
        // The last loaded topic's timestamp is the paging cursor for the history request; when no
        // last topic is found, nothing is requested.
        Topic lastTopic = ListUtils.getItem(topics, topics.size() - 1);
        if (lastTopic != null) {
            retrofitManager.getCircleService().getSectionTopics(circleId, "history", lastTopic.timestamp)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        // An empty page is reported through onMoreTopicsFailed, the same as a
                        // failed request.
                        if (response.requestSuccess() && response.data != null
                                && response.data.topics != null && !ListUtils.isEmpty(response.data.topics.topicList)) {
                            topics.addAll(response.data.topics.topicList);
                            view.onMoreTopicsLoaded();
                        } else {
                            view.onMoreTopicsFailed();
                        }
                    }, throwable -> {
                        ThrowableExtension.printStackTrace(throwable);
                        view.onMoreTopicsFailed();
                    });
        }
    }

    void loadAdmins() {
        retrofitManager.getCircleService().getAdminUsers(circleId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> UserSession.getInstance().setAdmins(circleId, response.data), ThrowableExtension::printStackTrace);
    }

}
