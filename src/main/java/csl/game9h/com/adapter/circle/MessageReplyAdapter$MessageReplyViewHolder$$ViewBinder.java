/*
 * Binds the nine views of a message-reply row to the matching fields of its view holder, and
 * clears them again. bind looks up each view by id in the source with ButterKnife's required
 * lookup and casts it to the field's type. unbind sets the same fields to null so the holder no
 * longer points at the row's views.
 */
package csl.game9h.com.adapter.circle;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class MessageReplyAdapter$MessageReplyViewHolder$$ViewBinder<T extends MessageReplyAdapter.MessageReplyViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must exist in the inflated layout. The description string names the field in the error
   * a required lookup raises when the view is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tvNickName, "field 'tvNickName'");
    target.tvNickName = finder.castView(view, R.id.tvNickName, "field 'tvNickName'");
    view = finder.findRequiredView(source, R.id.tvMessagePostTime, "field 'tvMessagePostTime'");
    target.tvMessagePostTime = finder.castView(view, R.id.tvMessagePostTime, "field 'tvMessagePostTime'");
    view = finder.findRequiredView(source, R.id.ivReply, "field 'ivReply'");
    target.ivReply = finder.castView(view, R.id.ivReply, "field 'ivReply'");
    view = finder.findRequiredView(source, R.id.tvMessageContent, "field 'tvMessageContent'");
    target.tvMessageContent = finder.castView(view, R.id.tvMessageContent, "field 'tvMessageContent'");
    view = finder.findRequiredView(source, R.id.tvLabel, "field 'tvLabel'");
    target.tvLabel = finder.castView(view, R.id.tvLabel, "field 'tvLabel'");
    view = finder.findRequiredView(source, R.id.tvClubName, "field 'tvClubName'");
    target.tvClubName = finder.castView(view, R.id.tvClubName, "field 'tvClubName'");
    view = finder.findRequiredView(source, R.id.ivClubLogo, "field 'ivClubLogo'");
    target.ivClubLogo = finder.castView(view, R.id.ivClubLogo, "field 'ivClubLogo'");
    view = finder.findRequiredView(source, R.id.tvCommentedContent, "field 'tvCommentedContent'");
    target.tvCommentedContent = finder.castView(view, R.id.tvCommentedContent, "field 'tvCommentedContent'");
  }

  /**
   * Nulls exactly the fields set in bind, so nothing in the holder still references the detached
   * row.
   */
  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.tvNickName = null;
    target.tvMessagePostTime = null;
    target.ivReply = null;
    target.tvMessageContent = null;
    target.tvLabel = null;
    target.tvClubName = null;
    target.ivClubLogo = null;
    target.tvCommentedContent = null;
  }
}
