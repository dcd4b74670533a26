/*
 * Declares the callbacks TopicPresenter makes into the topic screen: first and refreshed topic
 * display, reply list changes, like, isTop and isBest states, loading and submitting indicators,
 * and messages.
 */
package csl.game9h.com.feature.circle.topic;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import csl.game9h.com.feature.BaseView;
import csl.game9h.com.model.circle.Reply;
import csl.game9h.com.model.circle.Topic;
import csl.game9h.com.rest.entity.user.User;

import java.util.List;

interface TopicView extends BaseView {
    void showTopic(@NonNull Topic topic, @Nullable List<Reply> replyList
            , @Nullable List<User> thumbUpUserList);

    /**
     * Messages arrive either as a string resource id, used for network errors, or as text from the
     * server or fixed strings through the String overload.
     */
    void showMessage(@StringRes int stringId);

    void showTopicRefreshed(@NonNull Topic topic, @Nullable List<Reply> replyList
            , @Nullable List<User> thumbUpUserList);

    void setThumbUpChecked(boolean checked);

    void setPraised(boolean praised);

    void showSuccessMessage(String message);

    void removeReply(String replyId);

    void setTopState(boolean top);

    void setBestState(boolean best);

    void hideLoading();

    void showRefreshError();

    void hideSubmitting();

    void clearReplyInput();

    void addReply(@NonNull Reply reply);

    void showReplies(@NonNull List<Reply> replyList);

    void showMessage(String message);

    void showLoadError();
}
