/*
 * Copies the reply row's views into the matching fields of a ReplyVH holder, looking each one up
 * by resource id in the inflated item layout. bind runs when the holder is built, and unbind
 * clears the same twelve fields.
 */
package csl.game9h.com.adapter.circle;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class TopicDetailLoadMoreAdapter$ReplyVH$$ViewBinder<T extends TopicDetailLoadMoreAdapter.ReplyVH> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field takes two steps. findRequiredView looks up the id in source. castView then
        // converts the result to the field's declared type. The quoted text names the field, so a
        // lookup or cast failure can say which binding broke.
        view = finder.findRequiredView(source, R.id.ivReplyMenu, "field 'replyMenuIV'");
        target.replyMenuIV = finder.castView(view, R.id.ivReplyMenu, "field 'replyMenuIV'");
        view = finder.findRequiredView(source, R.id.ivReplierAvatar, "field 'replierAvatarIV'");
        target.replierAvatarIV = finder.castView(view, R.id.ivReplierAvatar, "field 'replierAvatarIV'");
        view = finder.findRequiredView(source, R.id.ivAuthentication, "field 'authenticationIV'");
        target.authenticationIV = finder.castView(view, R.id.ivAuthentication, "field 'authenticationIV'");
        view = finder.findRequiredView(source, R.id.tvReplierName, "field 'replierNameTV'");
        target.replierNameTV = finder.castView(view, R.id.tvReplierName, "field 'replierNameTV'");
        view = finder.findRequiredView(source, R.id.ivBadge, "field 'badgeIV'");
        target.badgeIV = finder.castView(view, R.id.ivBadge, "field 'badgeIV'");
        view = finder.findRequiredView(source, R.id.ivAdmin, "field 'adminIV'");
        target.adminIV = finder.castView(view, R.id.ivAdmin, "field 'adminIV'");
        view = finder.findRequiredView(source, R.id.ivAuthor, "field 'authorIV'");
        target.authorIV = finder.castView(view, R.id.ivAuthor, "field 'authorIV'");
        view = finder.findRequiredView(source, R.id.tvFloor, "field 'floorTV'");
        target.floorTV = finder.castView(view, R.id.tvFloor, "field 'floorTV'");
        view = finder.findRequiredView(source, R.id.tvReplyTime, "field 'replyTimeTV'");
        target.replyTimeTV = finder.castView(view, R.id.tvReplyTime, "field 'replyTimeTV'");
        view = finder.findRequiredView(source, R.id.tvReplyContent, "field 'replyContentTV'");
        target.replyContentTV = finder.castView(view, R.id.tvReplyContent, "field 'replyContentTV'");
        view = finder.findRequiredView(source, R.id.llCommentList, "field 'commentListLL'");
        target.commentListLL = finder.castView(view, R.id.llCommentList, "field 'commentListLL'");
        // The llImageList id fills replyImageListLL here. The topic header binder uses the same id
        // but fills a field named imageListLL.
        view = finder.findRequiredView(source, R.id.llImageList, "field 'replyImageListLL'");
        target.replyImageListLL = finder.castView(view, R.id.llImageList, "field 'replyImageListLL'");
    }

    /**
     * Sets every field bound above back to null, so the holder no longer holds references to its
     * views.
     */
    @Override public void unbind(T target) {
        target.replyMenuIV = null;
        target.replierAvatarIV = null;
        target.authenticationIV = null;
        target.replierNameTV = null;
        target.badgeIV = null;
        target.adminIV = null;
        target.authorIV = null;
        target.floorTV = null;
        target.replyTimeTV = null;
        target.replyContentTV = null;
        target.commentListLL = null;
        target.replyImageListLL = null;
    }
}
