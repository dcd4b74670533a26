/*
 * Loads the circle main screen's topic feed and hands results to a CircleMainView. loadTopics
 * requests the all, pinned and hot topics together, waits for all three, and on success replaces
 * the cached topics. loadMore then asks for history older than the timestamp of the last cached
 * topic. Both pipelines are bound to the presenter lifecycle and deliver on the Android main
 * thread.
 */
package csl.game9h.com.feature.circle.main;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.model.circle.Topic;
import csl.game9h.com.model.circle.TopicsWrap;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.utils.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the topics from the last successful load; loadMore pages from the last entry here.
 */
class CircleMainPresenter extends BasePresenter<CircleMainView> {
    /**
     * Cache of the all-topics list. Only a successful loadTopics rewrites it, and whether it is
     * empty decides which error method a failed reload calls.
     */
    private ArrayList<Topic> topics = new ArrayList<>();

    CircleMainPresenter(CircleMainView view) {
        super(view);
    }

    void loadTopics() {
        // The three responses are packed in call order: index 0 all, 1 pinned, 2 hot topics.
        // The code below reads them by these indexes.
        Observable.zip(getAllTopics(), getPinnedTopics(), getHotTopics(),
                (first, second, third) -> {
                    // zip emits once each of the three streams has emitted. An error thrown in any
                    // one of them skips this step and goes to the throwable handler below.
                    ArrayList<Response<TopicsWrap>> list = new ArrayList<>();
                    list.add(first);
                    list.add(second);
                    list.add(third);
                    return list;
                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // Only the all-topics response decides success. The other two become empty lists
                    // through toTopicList when they fail.
                    Response<TopicsWrap> response = list.get(0);
                    if (response.requestSuccess() && response.data != null) {
                        // If a successful response lacks the list, the old cache is kept and shown
                        // again rather than cleared.
                        if (response.data.topics != null && response.data.topics.topicList != null) {
                            topics.clear();
                            topics.addAll(response.data.topics.topicList);
                        }
                        List<Topic> pinnedTopics = toTopicList(list.get(1));
                        List<Topic> hotTopics = toTopicList(list.get(2));
                        view.showAllTopics(topics, pinnedTopics, hotTopics);
                    } else {
                        // After an earlier success the cache is non-empty, so a failed reload
                        // reports a refresh error instead of the full error state.
                        if (!topics.isEmpty()) {
                            view.showRefreshError(response.message);
                        } else {
                            view.showError(response.message);
                        }
                    }
                }, throwable -> {
                    // A thrown error has no server message, so the view gets null.
                    view.showError(null);
                });
    }

    /**
     * Never returns null: an unsuccessful response or a null at any level yields an empty list, so
     * showAllTopics is always passed two non-null lists.
     */
    private List<Topic> toTopicList(Response<TopicsWrap> response) {
        ArrayList<Topic> topicList = new ArrayList<>();
        if (response.requestSuccess() && response.data != null && response.data.topics != null && response.data.topics.topicList != null) {
            topicList.addAll(response.data.topics.topicList);
        }
        return topicList;
    }

    private Observable<Response<TopicsWrap>> getAllTopics() {
        return RetrofitManager.getInstance().getCircleService().getAllTopics();
    }

    private Observable<Response<TopicsWrap>> getPinnedTopics() {
        return RetrofitManager.getInstance().getCircleService().getPinnedTopics();
    }

    private Observable<Response<TopicsWrap>> getHotTopics() {
        return RetrofitManager.getInstance().getCircleService().getHotTopics();
    }

    void loadMore() {
        // The paging key is the last cached topic's timestamp; topics.size() - 1 is -1 when
        // nothing is cached. A null result stops here with an empty error message.
        Topic topic = ListUtils.getItem(topics, topics.size() - 1);
        if (topic == null) {
            view.showLoadMoreError("");
            return;
        }
        RetrofitManager.getInstance().getCircleService().getTopicsHistory(topic.timestamp).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            if (response.requestSuccess() && response.data != null) {
                if (response.data.topics != null) {
                    // If data arrives without topics, nothing is shown and no error is reported.
                    view.showTopics(response.data.topics.topicList);
                }
            } else view.showLoadMoreError(response.message);
        }, e -> {
            ThrowableExtension.printStackTrace(e);
            view.showLoadMoreError("网络错误，请稍后再试");
        });
    }
}
