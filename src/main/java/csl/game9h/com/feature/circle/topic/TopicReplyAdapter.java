/*
 * Backs the topic detail list. Position 0 is the topic header, positions 1 to n are the replies,
 * and the load-more base class wraps this content. Mutators edit the reply, comment or thumb-up
 * lists in place and notify the RecyclerView. bindContentViewHolder hands the topic, the thumb-up
 * users and each reply to the matching holder.
 */
package csl.game9h.com.feature.circle.topic;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.cymevio.csl.R;

import csl.game9h.com.model.circle.Comment;
import csl.game9h.com.model.circle.Reply;
import csl.game9h.com.model.circle.Topic;
import csl.game9h.com.recyclerview.LoadMoreRecyclerAdapter;
import csl.game9h.com.rest.entity.user.User;
import csl.game9h.com.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

class TopicReplyAdapter extends LoadMoreRecyclerAdapter {
  private ReplyViewHolder.ReplyActionListener replyListener;
  private @NonNull Topic topic;
  private @NonNull List<Reply> replies;
  private List<User> thumbUsers;

  TopicReplyAdapter(@NonNull  Topic topic,
                    @Nullable List<Reply> replies,
                    @Nullable List<User> thumbUsers,
                    @Nullable ReplyViewHolder.ReplyActionListener replyListener) {
    this.topic = topic;
    // A null list becomes an empty mutable list, so size and addAll need no checks. A list that is
    // passed in is kept and later mutated, not copied.
    this.replies = replies == null ? new ArrayList<>() : replies;
    this.thumbUsers = thumbUsers;
    this.replyListener = replyListener;
  }

  @Override
  public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder;
    switch (viewType) {
      case R.layout.item_topic:
        viewHolder = TopicViewHolder.create(parent);
        break;
      case R.layout.item_reply:
        viewHolder = ReplyViewHolder.create(parent);
        break;
      default:
        throw new IllegalArgumentException("Illegal viewType: " + viewType);
    }
    return viewHolder;
  }

  @Override
  public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
    switch (getItemViewType(position)) {
      case R.layout.item_topic:
        ((TopicViewHolder) holder).bindTopic(topic, thumbUsers);
        break;
      // Reply rows start at position 1, so position 3 reads replies.get(2).
      case R.layout.item_reply:
        ((ReplyViewHolder) holder).bind(topic.circleId, topic.authorId, replies.get(position - 1),
            replyListener);
        break;
    }
  }

  @Override
  public int getContentItemCount() {
    // Always at least 1, even with no replies, because the topic header is counted.
    return replies.size() + 1;//1个标题布局
  }

  @Override public int getContentItemViewType(int position) {
    if (0 == position) {
      return R.layout.item_topic;
    } else {
      // The count is never 0 here, so this reduces to position <= replies.size(). For example, 4
      // replies give reply rows at positions 1 to 4, and anything later falls to the base class.
      if (getContentItemCount() != 0 && position - 1 < getContentItemCount()) {
        return R.layout.item_reply;
      }
      return super.getContentItemViewType(position);
    }
  }

  @Nullable Reply getLastReply(){
    @Nullable Reply lastReply = null;
    if(!replies.isEmpty()){
      lastReply = ListUtils.getItem(replies, replies.size() - 1);
    }
    return lastReply;
  }

  void addThumbUser(User thumbUser) {
    // The newest thumb-up goes to the front, so it leads the names shown in the header. contains
    // relies on User equality to skip duplicates, and a null list makes this a no-op.
    if (thumbUser != null && thumbUsers != null && !thumbUsers.contains(thumbUser)) {
      thumbUsers.add(0, thumbUser);
      notifyDataSetChanged();
    }
  }

  void removeThumbUser(User cancelThumbUser) {
    if (cancelThumbUser != null && thumbUsers != null && thumbUsers.contains(cancelThumbUser)) {
      thumbUsers.remove(cancelThumbUser);
      notifyDataSetChanged();
    }
  }

  void removeComment(String replyId, @NonNull Comment comment) {
    for (Reply reply : replies) {
      // Only the first reply with a matching id is edited, and a reply with no comment list is
      // skipped.
      if (TextUtils.equals(replyId, reply.replyId) && reply.comments != null) {
        reply.comments.remove(comment);
        notifyDataSetChanged();
        break;
      }
    }
  }

  void addComment(String replyId, @NonNull Comment comment) {
    for (Reply reply : replies) {
      if (TextUtils.equals(replyId, reply.replyId)) {
        if (reply.comments == null) {
          reply.comments = new ArrayList<>();
        }
        reply.comments.add(comment);
        notifyDataSetChanged();
        break;
      }
    }
  }

  void appendReplies(List<Reply> replies) {
    if (replies != null && !replies.isEmpty()) {
      this.replies.addAll(replies);
      // The start index is the first new row. With 5 old replies and 3 appended, size becomes 8
      // and rows 6 to 8 are inserted; the +1 accounts for the header.
      notifyItemRangeInserted(this.replies.size() + 1 - replies.size(), replies.size());
    }
  }

  void removeReply(String replyId) {
    for (Reply reply : replies) {
      if (reply != null && TextUtils.equals(replyId, reply.replyId)) {
        this.replies.remove(reply);
        notifyDataSetChanged();
        // Breaking right after the removal stops the for-each from going on over a list it just
        // changed, which would throw ConcurrentModificationException.
        break;
      }
    }
  }

  void setTopic(Topic topic) {
    this.topic = topic;
    notifyDataSetChanged();
  }
}
