/*
 * Fills the ten view fields of the topic header holder, TopicVH, by resource id from the inflated
 * header layout. unbind clears them again. It follows the same pattern as the reply row binder.
 */
package csl.game9h.com.adapter.circle;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class TopicDetailLoadMoreAdapter$TopicVH$$ViewBinder<T extends TopicDetailLoadMoreAdapter.TopicVH> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field is first looked up as a required view in source and then cast to its declared
        // type. The quoted field name is the label used if either step fails.
        view = finder.findRequiredView(source, R.id.tvTopicTitle, "field 'topicTitleTV'");
        target.topicTitleTV = finder.castView(view, R.id.tvTopicTitle, "field 'topicTitleTV'");
        view = finder.findRequiredView(source, R.id.ivTopicOwnerAvatar, "field 'topicOwnerAvatarIV'");
        target.topicOwnerAvatarIV = finder.castView(view, R.id.ivTopicOwnerAvatar, "field 'topicOwnerAvatarIV'");
        view = finder.findRequiredView(source, R.id.ivAuthentication, "field 'authenticationIV'");
        target.authenticationIV = finder.castView(view, R.id.ivAuthentication, "field 'authenticationIV'");
        view = finder.findRequiredView(source, R.id.tvTopicOwnerName, "field 'topicOwnerNameTV'");
        target.topicOwnerNameTV = finder.castView(view, R.id.tvTopicOwnerName, "field 'topicOwnerNameTV'");
        view = finder.findRequiredView(source, R.id.ivBadge, "field 'badgeIV'");
        target.badgeIV = finder.castView(view, R.id.ivBadge, "field 'badgeIV'");
        view = finder.findRequiredView(source, R.id.ivAdmin, "field 'adminIV'");
        target.adminIV = finder.castView(view, R.id.ivAdmin, "field 'adminIV'");
        view = finder.findRequiredView(source, R.id.tvTopicPostTime, "field 'topicPostTimeTV'");
        target.topicPostTimeTV = finder.castView(view, R.id.tvTopicPostTime, "field 'topicPostTimeTV'");
        view = finder.findRequiredView(source, R.id.tvTopicContent, "field 'topicContentTV'");
        target.topicContentTV = finder.castView(view, R.id.tvTopicContent, "field 'topicContentTV'");
        view = finder.findRequiredView(source, R.id.tvThumbUpUsers, "field 'thumbUpUsersTV'");
        target.thumbUpUsersTV = finder.castView(view, R.id.tvThumbUpUsers, "field 'thumbUpUsersTV'");
        // The ivAuthentication, ivBadge, ivAdmin and llImageList ids also appear in the reply row
        // binder. They resolve separately here because each holder searches only its own inflated
        // layout.
        view = finder.findRequiredView(source, R.id.llImageList, "field 'imageListLL'");
        target.imageListLL = finder.castView(view, R.id.llImageList, "field 'imageListLL'");
    }

    /**
     * Sets each of the ten header fields back to null, in the same order they were bound.
     */
    @Override public void unbind(T target) {
        target.topicTitleTV = null;
        target.topicOwnerAvatarIV = null;
        target.authenticationIV = null;
        target.topicOwnerNameTV = null;
        target.badgeIV = null;
        target.adminIV = null;
        target.topicPostTimeTV = null;
        target.topicContentTV = null;
        target.thumbUpUsersTV = null;
        target.imageListLL = null;
    }
}
