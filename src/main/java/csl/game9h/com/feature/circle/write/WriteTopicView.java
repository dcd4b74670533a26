/*
 * Callbacks the write-topic presenter uses to drive its screen: per-image upload progress by grid
 * index, messages as text or as a string resource, the published topic, and a restored draft's
 * title, body, image paths and mention pairs.
 */
package csl.game9h.com.feature.circle.write;

import android.support.annotation.StringRes;
import android.support.v4.util.Pair;

import csl.game9h.com.feature.BaseView;
import csl.game9h.com.model.circle.Topic;

import java.util.List;

interface WriteTopicView extends BaseView {
    void setItemProgress(int index, int progress);

    void onTopicPublished(Topic topic, String message);

    void showMessage(String message);

    void restoreDraft(String draftTitle, String draftContent, List<String> draftImages, List<Pair<String, String>> draftMentions);

    void showMessageRes(@StringRes int messageRes);

    void hideItemProgress(int index);

    void hideLoading();
}
