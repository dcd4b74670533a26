/*
 * Shows the user's reply and mention messages in a load-more list and turns taps on a row into
 * callbacks. The adapter keeps the caller's list as its backing data and fills each recycled row
 * from one Message according to its type string. Click handlers are attached once per holder when
 * it is created. They look up the row's current message at tap time and hand ids, nicknames or a
 * reply payload to the ReplyListener, which may be set or replaced at any time.
 */
package csl.game9h.com.adapter.circle;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.feature.user.othershome.OthersHomeActivity;
import csl.game9h.com.imageloader.ImageRequest;
import csl.game9h.com.imageloader.ImageUtils;
import csl.game9h.com.model.circle.Reply;
import csl.game9h.com.recyclerview.LoadMoreRecyclerAdapter;
import csl.game9h.com.rest.entity.circle.Message;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.utils.DateUtils;
import csl.game9h.com.widget.emoji.EmojiTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MessageReplyAdapter extends LoadMoreRecyclerAdapter {
    /**
     * This is the same list object the constructor received, so both the caller and addMessages
     * change the data the rows read.
     */
    @NonNull
    private List<Message> messages;

    /**
     * Sets the listener for every tap callback. While it is null, taps are ignored.
     */
    public void setReplyListener(ReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    /**
     * The listener is read at tap time, not when handlers are attached, so a listener set after
     * rows exist still receives taps.
     */
    private ReplyListener replyListener;

    public MessageReplyAdapter(@NonNull List<Message> messages) {
        this.messages = messages;
    }

    /**
     * Appends after the current rows and redraws every row; a null argument changes nothing.
     */
    public void addMessages(ArrayList<Message> messages) {
        if (messages != null) {
            this.messages.addAll(messages);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_message, parent, false);
        MessageReplyViewHolder holder = new MessageReplyViewHolder(view);
        // Attaching handlers here rather than in bindContentViewHolder gives each holder one set
        // of listeners that survives recycling.
        bindClickListeners(holder);
        return holder;
    }

    private void bindClickListeners(MessageReplyViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken at tap time because the holder may now show a different
                // row than when it was created. NO_POSITION means the holder is being removed or
                // the data is mid-update.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                Message message = messages.get(position);
                // For news comments, targetId holds the news id and the comment id separated by a
                // comma, so it needs at least two parts. For example, "12,34" gives
                // onNewsCommentTap("12", "34").
                if (message.targetId != null && TextUtils.equals(message.type, "COMMENT_ME_NEWS_COMMENT")) {
                    if (replyListener != null) replyListener.onNewsCommentTap(message.targetId.split(",")[0], message.targetId.split(",")[1]);
                }
                // This check is independent of the one above, so a news comment that also has a
                // target and a sender triggers both callbacks. circleId stays null when the
                // message has no circle.
                if (message.target != null && message.from != null) {
                    String circleId = null;
                    if (message.circle != null)
                        circleId = message.circle.id;
                    if (replyListener != null)
                        replyListener.onTopicTap(message.type, message.target.topicId, message.target.replyId, message.from.userId, message.from.nickName, circleId, message.target.commentId);
                }
            }
        });
        holder.ivAvatar.setOnClickListener(v -> {

            OthersHomeActivity.start(v.getContext(), messages.get(holder.getAdapterPosition()).fromUserId);
        });
        holder.ivReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = messages.get(holder.getAdapterPosition());
                // There are three payload shapes: news comments go to onNewsCommentReply with the
                // comma-split targetId, AT_ME_TOPIC gets a Reply object, and other typed messages
                // get a map.
                if (message.from != null && TextUtils.equals(message.type, "COMMENT_ME_NEWS_COMMENT")) {
                    if (replyListener != null) replyListener.onNewsCommentReply(message.from.nickName, message.targetId.split(",")[0], message.targetId.split(",")[1]);
                } else if (message.target != null && message.from != null) {
                    //reply content
                    if (TextUtils.equals("AT_ME_TOPIC", message.type)) {
                        // The reply is authored by the signed-in user and aimed only at the topic,
                        // with no reply id.
                        Reply reply = new Reply();
                        reply.authorId = UserSession.getInstance().getUserId();
                        reply.topicId = message.target.topicId;
                        if (replyListener != null)
                            replyListener.onReplyWithPayload(message.type, reply, holder.tvNickName.getText().toString());
                    } else {
                        // The map keys are the names the listener receives. authorId and
                        // authorNick come from the signed-in user; topicId and replyId come from
                        // the message target.
                        HashMap<String, Object> reply = new HashMap<>();
                        reply.put("authorId", UserSession.getInstance().getUserId());
                        reply.put("authorNick", UserSession.getInstance().getNickName());
                        reply.put("topicId", message.target.topicId);
                        reply.put("replyId", message.target.replyId);
                        // Only for comment and mention-in-comment types, userAnswerTag records
                        // whom the reply answers: the message's targetId plus its sender's id and
                        // nickname.
                        if (TextUtils.equals("COMMENT_ME_COMMENT", message.type) || TextUtils.equals("AT_ME_COMMENT", message.type)) {
                            Map<String, String> userAnswerTag = new HashMap<>();
                            userAnswerTag.put("targetId", message.targetId);
                            userAnswerTag.put("authorId", message.from.userId);
                            userAnswerTag.put("authorNick", message.from.nickName);
                            reply.put("userAnswerTag", userAnswerTag);
                        }
                        if (replyListener != null)
                            replyListener.onReplyWithPayload(message.type, reply, holder.tvNickName.getText().toString());
                    }
                }
            }
        });
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageReplyViewHolder messageReplyViewHolder = (MessageReplyViewHolder) holder;
        // Every view property changed in one branch is set again in the others, because a recycled
        // holder keeps whatever the previous row left.
        Message message = messages.get(position);
        if (message.from != null) {
            messageReplyViewHolder.tvNickName.setText(message.from.nickName);
            ImageUtils.request(message.from.avatar).setPlaceholderRes(R.drawable.ic_default_avatar).setTransform(ImageRequest.TransformImage.CIRCLE).into(messageReplyViewHolder.ivAvatar);
        } else {
            // Without a sender, the nickname is blanked and the default avatar is shown, so no
            // earlier row's identity remains.
            messageReplyViewHolder.tvNickName.setText("");
            messageReplyViewHolder.ivAvatar.setImageResource(R.drawable.ic_default_avatar);
        }
        messageReplyViewHolder.tvMessagePostTime.setText(DateUtils.normalizeDateTime(message.createdAt));
        // news comment message
        if (TextUtils.equals(message.type, "COMMENT_ME_NEWS_COMMENT")) {
            messageReplyViewHolder.tvMessageContent.setMaxLines(3);
            messageReplyViewHolder.tvCommentedContent.setMaxLines(1);
            messageReplyViewHolder.ivClubLogo.setVisibility(View.GONE);
            // News comment content joins the commented text and the reply with the "±×±"
            // separator, so the content must contain it. For example, "nice game±×±agreed" shows
            // "agreed" here and "nice game" in the quoted line.
            messageReplyViewHolder.tvMessageContent.setText(message.content.split("±×±")[1]);
            messageReplyViewHolder.tvClubName.setText(message.title);
            // The label is an outlined tag: a 2-pixel stroke around text of the same colour.
            GradientDrawable gradientDrawable = new GradientDrawable();
            int color = Color.parseColor("#E6A840");
            gradientDrawable.setStroke(2, color);
            messageReplyViewHolder.tvLabel.setVisibility(View.VISIBLE);
            messageReplyViewHolder.tvLabel.setText("新闻");
            messageReplyViewHolder.tvLabel.setTextColor(color);
            messageReplyViewHolder.tvLabel.setBackground(gradientDrawable);
        } else {
            messageReplyViewHolder.tvMessageContent.setMaxLines(2);
            messageReplyViewHolder.tvCommentedContent.setMaxLines(2);
            messageReplyViewHolder.tvMessageContent.setEmojiText(message.content);

            // Mention types, whose type starts with "AT", carry no label; the other non-news types
            // get the circle label with a red outline.
            if (message.type != null && message.type.startsWith("AT")) {
                messageReplyViewHolder.tvLabel.setVisibility(View.GONE);
            } else {
                messageReplyViewHolder.tvLabel.setVisibility(View.VISIBLE);
                GradientDrawable gradientDrawable = new GradientDrawable();
                int color = Color.parseColor("#E54624");
                gradientDrawable.setStroke(2, color);
                messageReplyViewHolder.tvLabel.setText("圈子");
                messageReplyViewHolder.tvLabel.setTextColor(color);
                messageReplyViewHolder.tvLabel.setBackground(gradientDrawable);
            }

            if (message.circle != null && message.circle.title != null) {
                messageReplyViewHolder.tvClubName.setText(message.circle.title);
            } else {
                messageReplyViewHolder.tvClubName.setText("");
            }
            messageReplyViewHolder.ivClubLogo.setVisibility(View.VISIBLE);//设置论坛可见
            if (message.circle != null) {
                ImageUtils.request(message.circle.logo).into(messageReplyViewHolder.ivClubLogo);
            } else {
                messageReplyViewHolder.ivClubLogo.setImageDrawable(null);
            }
        }

        messageReplyViewHolder.tvCommentedContent.setVisibility(View.VISIBLE);
        // A null type is mapped to an empty string because switching on a null String throws
        // NullPointerException; such a message falls to default.
        switch (message.type == null ? "" : message.type) {
            case "COMMENT_ME_REPLY":
                if (message.superObject != null) {
                    messageReplyViewHolder.tvCommentedContent.setEmojiText(String.format(Locale.getDefault(), "回复我的主题 : %s", message.superObject.title == null ? "" : message.superObject.title));
                }
                break;
            case "COMMENT_ME_COMMENT":
                if (message.superObject != null) {
                    // Quotes the parent object's comment text, falling back to its content when
                    // comment is null.
                    messageReplyViewHolder.tvCommentedContent.setEmojiText(String.format(Locale.getDefault(), "回复我的评论 : %s", message.superObject.comment == null ? message.superObject.content : message.superObject.comment));
                }
                break;
            case "COMMENT_ME_NEWS_COMMENT":
                // Uses the part before the separator, which is the text the news branch above left
                // out of the message content.
                messageReplyViewHolder.tvCommentedContent.setText(String.format("回复我的评论 : %s", message.content.split("±×±")[0]));
                break;
            default:
                // Types without quoted content hide the commented line and set the message text
                // again with emoji rendering.
                messageReplyViewHolder.tvCommentedContent.setMaxLines(3);
                messageReplyViewHolder.tvMessageContent.setEmojiText(message.content);
                messageReplyViewHolder.tvCommentedContent.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getContentItemCount() {
        return messages.size();
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor, so they are ready as soon as
     * the holder exists.
     */
    static class MessageReplyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ivAvatar)
        ImageView ivAvatar;
        @Bind(R.id.tvNickName)
        TextView tvNickName;
        @Bind(R.id.tvMessagePostTime)
        TextView tvMessagePostTime;
        @Bind(R.id.ivReply)
        ImageView ivReply;
        @Bind(R.id.tvMessageContent)
        EmojiTextView tvMessageContent;
        @Bind(R.id.tvClubName)
        TextView tvClubName;
        @Bind(R.id.tvLabel)
        TextView tvLabel;
        @Bind(R.id.ivClubLogo)
        ImageView ivClubLogo;
        @Bind(R.id.tvCommentedContent)
        EmojiTextView tvCommentedContent;

        MessageReplyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface ReplyListener {
        void onTopicTap(String type, String topicId, String replyId, String userId, String nickName, String clubId, String commentId);

        /**
         * payload is a Reply for AT_ME_TOPIC and a map of reply fields for other types. nickName
         * is the sender name shown in the row.
         */
        void onReplyWithPayload(String type, Object payload, String nickName);

        void onNewsCommentTap(String id, String commentId);

        /**
         * newsId and commentId are the two comma-separated parts of the message's targetId.
         */
        void onNewsCommentReply(String nickName, String newsId, String commentId);
    }
}
