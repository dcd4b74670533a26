/*
 * Wires the reply row's views into a TopicDetailAdapter.ReplyVH holder. bind looks up each of the
 * twelve views by resource id in the source view, casts it to the field's declared type and stores
 * it on the target. unbind sets the same twelve fields back to null. The adapter's reply code
 * reads these fields once ReplyVH's constructor has called ButterKnife.bind.
 */
package csl.game9h.com.adapter.circle;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class TopicDetailAdapter$ReplyVH$$ViewBinder<T extends TopicDetailAdapter.ReplyVH> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is looked up with findRequiredView, so none is optional, and the quoted field
   * description names the field when its id cannot be found.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    // The reply image list uses the same llImageList id as the topic header's image list; here it
    // is stored in replyImageListLL.
    view = finder.findRequiredView(source, R.id.llImageList, "field 'replyImageListLL'");
    target.replyImageListLL = finder.castView(view, R.id.llImageList, "field 'replyImageListLL'");
  }

  /**
   * Sets every field that bind filled back to null, so the holder no longer refers to the row's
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
