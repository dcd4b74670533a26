/*
 * Drives a topic detail screen: each method sends one CircleService request for the topic given at
 * construction, moves the result to the main thread and passes it to the TopicView, with the
 * server's message or a network-error string on failure. Several requests share presenter state.
 * thumbUpId is set by checkThumbUp or praise, cleared by cancelPraise, and decides what
 * toggleThumbUp does. imageList is filled by loadImages and extended by postReply, and lets
 * imagesObservable skip the network. topicDetail is filled by cacheTopicDetail and lets
 * refreshTopic show a page without a new request. Actions that can earn points pass their text
 * through appendExpMessage.
 */
package csl.game9h.com.feature.circle.topic;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cymevio.csl.R;

import csl.game9h.com.eventbus.TopicEvent;
import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.model.circle.Image;
import csl.game9h.com.model.circle.RepliesWrap;
import csl.game9h.com.model.circle.Reply;
import csl.game9h.com.model.circle.Topic;
import csl.game9h.com.model.circle.TopicDetail;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.circle.ThumbUp;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.user.User;
import csl.game9h.com.rest.service.CircleService;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.utils.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Package-private presenter, created with its view and the id of the topic it serves; that id
 * stays fixed for the presenter's lifetime and is used by every request.
 */
class TopicPresenter extends BasePresenter<TopicView> {
    private String topicId;
    /**
     * Cached topic images: null until loadImages gets data, and afterwards also extended with the
     * images of replies posted through postReply.
     */
    private List<Image> imageList;
    private CircleService circleService;
    /**
     * Id of the current user's like on this topic, where null or empty means not liked;
     * cancelPraise sends this id to delete the like.
     */
    private String thumbUpId;

    /**
     * Prefetched detail stored by cacheTopicDetail and read by refreshTopic when not on the first
     * page; it stays null until a prefetch returns.
     */
    private TopicDetail topicDetail;

    TopicPresenter(TopicView view, String topicId) {
        super(view);
        circleService = RetrofitManager.getInstance().getCircleService();
        this.topicId = topicId;
    }

    /**
     * Initial load sends an empty scroll id, and a response without data or without a topic is
     * shown as a load error, the same as a failed request.
     */
    void loadTopic() {
        circleService.getTopicDetail(topicId, "")
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<TopicDetail>>() {
                    @Override
                    public void accept(Response<TopicDetail> response) throws Exception {
                        TopicDetail topicDetail = response.data;
                        if (topicDetail == null || topicDetail.topic == null) {
                            getView().showLoadError();
                            return;
                        }
                        // Replies are optional: a missing replys wrapper passes null to the view,
                        // which the view contract allows, and thumbUpUsers may likewise be null.
                        List<Reply> replyList = null;
                        if (topicDetail.replys != null) {
                            replyList = topicDetail.replys.data;
                        }
                        getView().showTopic(topicDetail.topic, replyList, topicDetail.thumbUpUsers);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().showLoadError();
                    }
                });
    }

    /**
     * Prefetches the detail for scrollId into the topicDetail field without touching the view; a
     * failed request leaves the field unchanged, while a response without data sets it to null.
     */
    void cacheTopicDetail(String scrollId) {
        circleService.getTopicDetail(topicId, scrollId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<TopicDetail>>() {
                    @Override
                    public void accept(Response<TopicDetail> response) throws Exception {
                        topicDetail = response.data;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * On the first page, or when nothing was prefetched, it requests the detail for scrollId and
     * shows it. Otherwise it reuses the prefetched topicDetail with no request. For example, after
     * cacheTopicDetail("s2") has returned, refreshTopic("s2", false) renders that cached result at
     * once.
     */
    void refreshTopic(String scrollId, boolean firstPage) {
        if (firstPage || topicDetail == null) {
            circleService.getTopicDetail(topicId, scrollId)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Response<TopicDetail>>() {
                        @Override
                        public void accept(Response<TopicDetail> response) throws Exception {
                            // This local shadows the field, so a detail fetched here is shown but
                            // not kept for later refreshes.
                            TopicDetail topicDetail = response.data;
                            if (topicDetail == null || topicDetail.topic == null) {
                                getView().showRefreshError();
                                getView().showMessage(response.message);
                                return;
                            }

                            List<Reply> replyList = null;
                            if (topicDetail.replys != null) {
                                replyList = topicDetail.replys.data;
                            }
                            getView().showTopicRefreshed(topicDetail.topic, replyList, topicDetail.thumbUpUsers);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            getView().showRefreshError();
                            getView().showMessage(R.string.error_message_network);
                        }
                    });
        } else {
            // Use the prefetched detail; add the current user to the thumb-up list if the topic is liked
            List<Reply> replyList = null;
            if (topicDetail.replys != null) {
                replyList = topicDetail.replys.data;
            }

            List<User> thumbUpUserList = topicDetail.thumbUpUsers;
            // The prefetch may predate a like made through praise. With a non-empty thumbUpId, the
            // session user is put first in the list and the count raised by one, unless the list's
            // contains check already finds that user. Both changes are made on the cached objects.
            // When the cached list is null, a new list is created only locally.
            if (!TextUtils.isEmpty(thumbUpId)) {
                if (thumbUpUserList == null) {
                    thumbUpUserList = new ArrayList<>();
                }
                if (!thumbUpUserList.contains(UserSession.getInstance().getUser())) {
                    topicDetail.topic.thumbUpCount++;
                    thumbUpUserList.add(0, UserSession.getInstance().getUser());
                }
            }
            getView().showTopicRefreshed(topicDetail.topic, replyList, thumbUpUserList);
        }
    }

    /**
     * Loads older replies in "history" mode from startTime and scrollId. A response missing any
     * level of data.replys.data is filtered out, so nothing reaches the view. doAfterTerminate
     * hides the loading indicator on completion and on error, and errors are otherwise silent.
     */
    void loadHistory(long startTime, String scrollId) {
        circleService.getReplies(topicId, "history", startTime, scrollId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Response<RepliesWrap>>() {
                    @Override
                    public boolean test(Response<RepliesWrap> response) throws Exception {
                        return response.data != null && response.data.replys != null && response.data.replys.data != null;
                    }
                })
                .map(new Function<Response<RepliesWrap>, List<Reply>>() {
                    @Override
                    public List<Reply> apply(Response<RepliesWrap> response) throws Exception {
                        return response.data.replys.data;
                    }
                })
                .doAfterTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        getView().hideLoading();
                    }
                })
                .subscribe(new Consumer<List<Reply>>() {
                    @Override
                    public void accept(List<Reply> replyList) throws Exception {
                        getView().showReplies(replyList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Reads the server's like state for the logged-in user; when logged out nothing is sent and
     * thumbUpId keeps its value. Calling it before toggleThumbUp makes the toggle match an
     * existing like.
     */
    void checkThumbUp() {
        if (UserSession.getInstance().isLoggedIn()) {
            circleService.getThumbUps(topicId, UserSession.getInstance().getUserId())
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Response<ThumbUp>>() {
                        @Override
                        public void accept(Response<ThumbUp> response) throws Exception {
                            if (response.requestSuccess() && response.data != null) {
                                String thumbUpId = response.data.thumbUpID;
                                // A null or empty id from the server means no like, so the control
                                // is unchecked and the next toggle praises.
                                setThumbUpId(thumbUpId);

                                getView().setThumbUpChecked(!TextUtils.isEmpty(thumbUpId));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        }
    }

    /**
     * Decides by thumbUpId alone: null or empty sends a new like, and anything else deletes the
     * stored like.
     */
    void toggleThumbUp() {
        if (TextUtils.isEmpty(thumbUpId)) {
            praise();
        } else {
            cancelPraise();
        }
    }

    private void praise() {
        // The body carries the current user id as authorId plus the topic id, which is also passed
        // as the path argument.
        Map<String, String> map = new HashMap<>();
        map.put("authorId", UserSession.getInstance().getUserId());
        map.put("topicId", topicId);
        circleService.praiseTopic(topicId, map)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<retrofit2.Response<Response<ThumbUp>>>() {
                    @Override
                    public void accept(retrofit2.Response<Response<ThumbUp>> responseResponse) throws Exception {
                        Response<ThumbUp> response = responseResponse.body();
                        // Two levels of success. An HTTP failure or empty body shows the network
                        // error, while a valid body with a failed request or no data shows the
                        // server's message.
                        if (responseResponse.isSuccessful() && response != null) {
                            if (response.requestSuccess() && response.data != null) {
                                String thumbUpId = response.data.thumbUpID;
                                // Storing the new id is what makes the next toggle cancel this
                                // like instead of adding another.
                                setThumbUpId(thumbUpId);

                                getView().setPraised(true);
                                getView().showSuccessMessage(appendExpMessage("点赞成功", responseResponse.headers()));
                            } else {
                                getView().showMessage(response.message);
                            }
                            return;
                        }
                        getView().showMessage(R.string.error_message_network);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().showMessage(R.string.error_message_network);
                    }
                });
    }

    // Appends the experience points reported in the X-User-Addpoint header, if any
    private String appendExpMessage(String message, okhttp3.Headers headers) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(message);

        String expStr = headers.get("X-User-Addpoint");
        // A missing header makes get return null and parseInt throw, so exp stays 0; a non-numeric
        // value does the same. For example, header "5" appends a second line ending in 5, while
        // "0" or "-2" appends nothing.
        int exp = 0;
        try {
            exp = Integer.parseInt(expStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (exp > 0) {
            stringBuilder.append(String.format("\n获取经验+%s", expStr));
        }
        return stringBuilder.toString();
    }

    /**
     * Deletes the like named by thumbUpId. On success the id is cleared so the next toggle praises
     * again; on failure or error the id is kept.
     */
    private void cancelPraise() {
        circleService.deletePraise(topicId, thumbUpId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response>() {
                    @Override
                    public void accept(Response response) throws Exception {
                        if (response.requestSuccess()) {
                            setThumbUpId(null);

                            getView().showMessage("取消点赞成功");
                            getView().setPraised(false);
                        } else {
                            getView().showMessage(response.message);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().showMessage(R.string.error_message_network);
                    }
                });
    }

    /**
     * Sole writer of thumbUpId, called from checkThumbUp, praise and cancelPraise.
     */
    private void setThumbUpId(@Nullable String thumbUpId) {
        this.thumbUpId = thumbUpId;
    }

    /**
     * Prefetches the images into imageList; errors are ignored, and a response without data leaves
     * the cache null.
     */
    void loadImages() {
        circleService.getTopicImages(topicId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<List<Image>>>() {
                    @Override
                    public void accept(Response<List<Image>> response) throws Exception {
                        imageList = response.data;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Returns the cached list at once when it is present. Otherwise it fetches without storing the
     * result, and a null data field is filtered out, so the observable completes without emitting.
     * Subscribers receive fetched results on the main thread.
     */
    Observable<List<Image>> imagesObservable() {
        if (imageList != null) {
            return Observable.just(imageList);
        }
        return circleService.getTopicImages(topicId)
                .compose(bindToLifecycle())
                .map(new Function<Response<List<Image>>, List<Image>>() {
                    @Override
                    public List<Image> apply(Response<List<Image>> response) throws Exception {
                        return response.data;
                    }
                })
                .filter(new Predicate<List<Image>>() {
                    @Override
                    public boolean test(List<Image> images) throws Exception {
                        return images != null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    void postReply(Reply reply) {
        // The view enters a refreshing state before the request; doAfterTerminate then hides the
        // submitting indicator and clears the input after success, server rejection or error
        // alike.
        getView().setRefreshing(true);
        circleService.postReplyResult(topicId, reply)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doAfterTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        getView().hideSubmitting();
                        getView().clearReplyInput();
                    }
                })
                .subscribe(new Consumer<retrofit2.Response<Response<Reply>>>() {
                    @Override
                    public void accept(retrofit2.Response<Response<Reply>> responseResponse) throws Exception {
                        Response<Reply> response = responseResponse.body();
                        if (responseResponse.isSuccessful() && response != null) {
                            if (response.requestSuccess() && response.data != null) {
                                getView().showSuccessMessage(appendExpMessage("回复成功", responseResponse.headers()));

                                Reply reply = response.data;

                                // Reply images join imageList only when it is already loaded, so a
                                // later imagesObservable call using the cache also includes them;
                                // when it is null, that call fetches the full list instead.
                                if (imageList != null && !ListUtils.isEmpty(reply.imageList)) {
                                    imageList.addAll(reply.imageList);
                                }

                                getView().addReply(reply);
                            } else {
                                getView().showMessage(response.message);
                            }
                            return;
                        }
                        getView().showMessage(R.string.error_message_network);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().showMessage(R.string.error_message_network);
                    }
                });
    }

    /**
     * Sends isTop as "1" or "0" through editTopic; the view's state changes only when the server
     * reports success.
     */
    void setTop(final boolean top) {
        Map<String, String> map = new HashMap<>();
        map.put("isTop", top ? "1" : "0");
        circleService.editTopic(topicId, map)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response>() {
                    @Override
                    public void accept(Response response) throws Exception {
                        if (response.requestSuccess()) {
                            getView().setTopState(top);
                            getView().showMessage(top ? "置顶成功！" : "取消置顶成功!");
                        } else {
                            getView().showMessage(response.message);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().showMessage(R.string.error_message_network);
                    }
                });
    }

    /**
     * Same pattern as setTop, but sets the isBest flag through updateTopic.
     */
    void setBest(final boolean best) {
        Map<String, String> map = new HashMap<>();
        map.put("isBest", best ? "1" : "0");
        circleService.updateTopic(topicId, map)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response>() {
                    @Override
                    public void accept(Response response) throws Exception {
                        if (response.requestSuccess()) {
                            getView().showMessage(best ? "加精成功!" : "取消加精成功!");
                            getView().setBestState(best);
                        } else {
                            getView().showMessage(response.message);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().showMessage(R.string.error_message_network);
                    }
                });
    }

    /**
     * Removes the reply from the view only after the server confirms the delete; the request also
     * carries a fixed deleteReason field.
     */
    void deleteReply(final String replyId) {
        Map<String, String> map = new HashMap<>();
        map.put("deleteReason", "xxx");
        circleService.deleteReply(topicId, replyId, map)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response>() {
                    @Override
                    public void accept(Response response) throws Exception {
                        if (response.requestSuccess()) {
                            getView().showMessage("删除成功");
                            getView().removeReply(replyId);
                        } else {
                            getView().showMessage(response.message);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().showMessage(R.string.error_message_network);
                    }
                });
    }

    /**
     * The request uses the presenter's topicId. The topic argument is only carried in the
     * TopicEvent posted on the default EventBus after success, for whichever subscribers handle
     * it.
     */
    void deleteTopic(final Topic topic) {
        Map<String, String> map = new HashMap<>();
        map.put("deleteReason", "自己删帖");
        circleService.deleteTopic(topicId, map)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response>() {
                    @Override
                    public void accept(Response response) throws Exception {
                        if (response.requestSuccess()) {
                            getView().showMessage("删除成功");
                            EventBus.getDefault().post(new TopicEvent(topic));
                        } else {
                            getView().showMessage(response.message);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().showMessage(R.string.error_message_network);
                    }
                });
    }

    /**
     * Reports a share by the current user with an empty shareOn value. Only full success gives
     * feedback, with any experience gain appended. A server-side failure shows nothing, and a
     * request error shows the network message.
     */
    void share() {
        Map<String, String> map = new HashMap<>();
        map.put("shareUserId", UserSession.getInstance().getUserId());
        map.put("shareOn", "");
        circleService.shareTopic(topicId, map)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<retrofit2.Response<Response>>() {
                    @Override
                    public void accept(retrofit2.Response<Response> responseResponse) throws Exception {
                        Response response = responseResponse.body();
                        if (responseResponse.isSuccessful() && response != null && response.requestSuccess()) {
                            getView().showSuccessMessage(appendExpMessage("分享成功", responseResponse.headers()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().showMessage(R.string.error_message_network);
                    }
                });
    }

}
