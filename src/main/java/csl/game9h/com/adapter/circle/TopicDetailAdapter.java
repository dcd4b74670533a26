/*
 * Feeds a RecyclerView that shows one topic followed by its replies: position 0 is the topic
 * header (view type 0), and each later position p shows replies[p - 1] (view type 1). Binding
 * turns the model objects into styled, clickable text and into image and comment views added at
 * run time. Every user action goes to a ReplyActionListener. The photos list is shared by topic
 * and reply images and is handed to the photo viewer on tap. A deleted comment is removed locally
 * only after the REST call succeeds, and then the whole list is redrawn.
 */
package csl.game9h.com.adapter.circle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.feature.photoviewer.PhotoViewerActivity;
import csl.game9h.com.rest.RestClient;
import csl.game9h.com.rest.entity.app.BaseEntity;
import csl.game9h.com.rest.entity.circle.Comment;
import csl.game9h.com.rest.entity.circle.Image;
import csl.game9h.com.rest.entity.circle.Reply;
import csl.game9h.com.rest.entity.circle.Topic;
import csl.game9h.com.rest.entity.photo.Photo;
import csl.game9h.com.rest.entity.user.BadgeCard;
import csl.game9h.com.rest.entity.user.User;
import csl.game9h.com.rest.entity.user.UserLevel;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.util.DisplayUtils;
import csl.game9h.com.util.DrawableUtils;
import csl.game9h.com.util.ImageLoader;
import csl.game9h.com.util.ImageUrlBuilder;
import csl.game9h.com.util.ImageUrlUtils;
import csl.game9h.com.util.ListUtils;
import csl.game9h.com.util.SpanUtils;
import csl.game9h.com.util.TimeUtils;
import csl.game9h.com.widget.emoji.EmojiTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Users who liked the topic; only a non-empty list shows the like line in the header.
     */
    private List<User> thumbUpUsers;
    private Topic topic;
    private List<Reply> replies;
    /**
     * Passed with each user id to UserSession.isCircleAdmin to decide whether the admin icon
     * shows.
     */
    private String circleId;
    Context context;
    /**
     * Album handed to the photo viewer; entries are appended as images bind and are found by
     * indexOf on tap, so an entry's position here is its page in the viewer.
     */
    ArrayList<Photo.Image> photos;
    ReplyActionListener replyListener;
    /**
     * Applied to both the topic owner's avatar and the owner's name in the header.
     */
    private View.OnClickListener ownerClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context; view type 0 gets the topic header and view type 1
        // gets a reply row, matching getItemViewType.
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder vh = null;
        if (viewType == 0) {
            View topicHeader = inflater.inflate(R.layout.header_topic_detail, parent, false);
            vh = new TopicVH(topicHeader);
        } else if (viewType == 1) {
            ReplyVH replyVH = new ReplyVH(inflater.inflate(R.layout.item_reply, parent, false));
            // Listeners are attached once per created holder and look up their reply at click
            // time, so a recycled holder acts on the reply it currently shows.
            bindReplyListeners(replyVH);
            vh = replyVH;
        }
        return vh;
    }


    private void bindReplyListeners(final ReplyVH vh) {
        vh.itemView.setOnClickListener(v -> onReplyItemClicked(vh, v));
        vh.replyContentTV.setOnClickListener(v -> onReplyTextClicked(vh, v));
        vh.replierAvatarIV.setOnClickListener(v -> onReplierAvatarClicked(vh, v));
        vh.replierNameTV.setOnClickListener(v -> onReplierNameClicked(vh, v));
        vh.replyMenuIV.setOnClickListener(v -> onReplyMenuClicked(vh, v));
    }

    void onReplyTextClicked(ReplyVH vh, View v) {
        // The adapter position minus one skips the header row, e.g. position 3 maps to replies[2];
        // a null result drops the tap.
        Reply item = ListUtils.get(replies,vh.getAdapterPosition()-1);
        if(item!=null){
            replyListener.onReplyTextClick(item.replyId);
        }
    }

    /**
     * The menu icon fires the same onReplyTextClick callback as tapping the reply text.
     */
    void onReplyMenuClicked(ReplyVH vh, View v) {
        Reply item = ListUtils.get(replies,vh.getAdapterPosition()-1);
        if(item!=null){
            replyListener.onReplyTextClick(item.replyId);
        }
    }

    void onReplierNameClicked(ReplyVH vh, View v) {
        Reply item = ListUtils.get(replies,vh.getAdapterPosition()-1);
        if(item!=null&&item.user!=null)
            replyListener.onUserClick(item.user.userId);
    }

    void onReplierAvatarClicked(ReplyVH vh, View v) {
        Reply item = ListUtils.get(replies,vh.getAdapterPosition()-1);
        if(item!=null&&item.user!=null)
            replyListener.onUserClick(item.user.userId);
    }

    /**
     * A tap on the row itself passes both the reply id and the Reply object to onReplyClick.
     */
    void onReplyItemClicked(ReplyVH vh, View v) {
        Reply item = ListUtils.get(replies,vh.getAdapterPosition()-1);
        if(item!=null)
            replyListener.onReplyClick(item.replyId,item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopicVH && topic != null) {
            bindTopic((TopicVH) holder);
        } else if (holder instanceof ReplyVH) {
            ReplyVH replyVH = (ReplyVH) holder;
            // Reply rows use position - 1 because the header takes position 0.
            Reply reply = ListUtils.get(replies,position-1);
            if (reply != null) {
                bindReply(replyVH, reply);
            }
        }
    }

    private void bindReply(ReplyVH vh, Reply reply) {
        // The floor number goes into the row label, e.g. floor 5 gives 第5楼.
        vh.floorTV.setText(String.format("第%d楼", reply.floor));
        // Links in the content respond to taps only because of the LinkMovementMethod set next;
        // ReplyContentLink receives this reply.
        SpannableString content = SpanUtils.parseContent(reply.content, new ReplyContentLink(this, reply));
        vh.replyContentTV.setMovementMethod(LinkMovementMethod.getInstance());
        vh.replyContentTV.setEmojiText(content);
        vh.replyTimeTV.setText(TimeUtils.formatTime(reply.postedAt));
        bindReplyImages(vh, reply);
        bindReplyComments(vh, reply);
        User replier = reply.user;
        if (replier != null) {
            // Shows the author mark when the replier's id equals topic.authorId; topic is read
            // without a check, which holds because getItemCount gives no rows while topic is null.
            vh.authorIV.setVisibility(TextUtils.equals(replier.userId, topic.authorId)?View.VISIBLE:View.GONE);
            // Deferred with post so the avatar view has been measured; its measured width and
            // height size the requested image.
            vh.replierAvatarIV.post(() -> loadReplierAvatar(replier, vh));
            vh.authenticationIV.setVisibility(TextUtils.isEmpty(replier.vQualify) ? View.GONE : View.VISIBLE);
            // The nickname is coloured orange only when orangeNick is 1 and the name is non-empty,
            // and then the whole name is coloured.
            if (replier.orangeNick == 1 && !TextUtils.isEmpty(replier.nickName)) {
                SpannableString span = new SpannableString(replier.nickName);
                span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)), 0, replier.nickName.length(), 0);
                vh.replierNameTV.setText(span);
            } else {
                vh.replierNameTV.setText(replier.nickName);
            }
            BadgeCard badgeCard = replier.badgeCard;
            // A badge shows only with a non-empty logo and an invalidAt that TimeUtils.isAfterNow
            // accepts; otherwise the view is hidden, so a recycled row does not keep an earlier
            // badge.
            if (badgeCard != null && !TextUtils.isEmpty(badgeCard.logo) && TimeUtils.isAfterNow(badgeCard.invalidAt)) {
                vh.badgeIV.setVisibility(View.VISIBLE);
                ImageLoader.load(context, vh.badgeIV, badgeCard.logo);
            } else {
                vh.badgeIV.setVisibility(View.GONE);
            }
            vh.adminIV.setVisibility(UserSession.getInstance().isCircleAdmin(circleId, replier.userId) ? View.VISIBLE : View.GONE);
        }
    }

    void loadReplierAvatar(User replier, ReplyVH vh) {
        // Requests the replier's avatar at a URL resized by ImageUrlUtils to the view's measured
        // size, also passing ic_default_avatar, and targets the avatar view.
        com.squareup.a.af.a(context).a(ImageUrlUtils.resize(replier.avatar, vh.replierAvatarIV.getMeasuredWidth(), vh.replierAvatarIV.getMeasuredHeight())).a(R.drawable.ic_default_avatar).a(vh.replierAvatarIV);
    }

    private void bindReplyImages(ReplyVH vh, Reply reply) {
        // Old image views are cleared first because the holder may have shown another reply.
        vh.replyImageListLL.removeAllViews();
        List<Image> images = reply.imageList;
        if (images == null || images.size() == 0) {
            vh.replyImageListLL.setVisibility(View.GONE);
        } else {
            vh.replyImageListLL.setVisibility(View.VISIBLE);
            ImageView imageView;
            for (Image image : images) {
                if (image == null || TextUtils.isEmpty(image.fileUrl)) {
                    continue;
                }
                // Each image is added once to the shared photos list so the viewer can page
                // through it. Its size is not known here, so it is 0.
                Photo.Image photoImage = photoFor(image.fileUrl);

                imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.LEFT;
                params.setMargins(0, DisplayUtils.dp2px(context, 5), 0, 0);
                vh.replyImageListLL.addView(imageView, params);
                // Each image is requested at a URL fitted to the screen width.
                com.squareup.a.af.a(context).a(ImageUrlUtils.fitWidth(image.fileUrl, DisplayUtils.getScreenWidth(context))).a(imageView);
                // The click captures this image's album entry so the viewer opens on it.
                imageView.setOnClickListener(v -> onImageClicked(photoImage, v));
            }
        }
    }

    /**
     * Returns the album entry that already has this url, or else creates one with size 0 and
     * appends it, so rebinding a reply does not add its images twice. With a null photos list the
     * search is skipped and a new entry is still returned.
     */
    private Photo.Image photoFor(String url) {
        if (photos != null) {
            for (Photo.Image p : photos) {
                if (p != null && TextUtils.equals(p.url, url)) {
                    return p;
                }
            }
        }
        Photo.Image photoImage = new Photo.Image();
        photoImage.url = url;
        photoImage.size = 0L;
        ListUtils.add(photos, photoImage);
        return photoImage;
    }

    void onImageClicked(Photo.Image photoImage, View v) {
        // The viewer gets the whole album and the index of the tapped entry within it.
        PhotoViewerActivity.start(v.getContext(), photos, photos.indexOf(photoImage));
    }

    private void bindReplyComments(final ReplyVH vh, final Reply reply) {
        // The lambdas passed to the chain below keep only non-null comments, add each comment
        // through appendReplyComment, and add the more button through addMoreCommentsButton.
        final List<Comment> comments = reply.comments;
        if (comments == null || comments.size() == 0) {
            vh.commentListLL.setVisibility(View.GONE);
        } else {
            vh.commentListLL.removeAllViews();
            vh.commentListLL.setVisibility(View.VISIBLE);
            // A collapsed reply uses a count of 2, and an expanded reply uses the full list size;
            // isExpanded is stored on the Reply, so it survives rebinding.
            int count = reply.isExpanded ? comments.size() : 2;
            c.b_2.a(comments).b(count).a((Comment comment) -> comment != null)
                    .a(() -> addMoreCommentsButton(comments, reply, vh))
                    .a((Comment comment) -> appendReplyComment(vh, reply, comment));
        }
        // The reply id is set as the comment list's tag even when the list is hidden.
        vh.commentListLL.setTag(reply.replyId);
    }

    void addMoreCommentsButton(List<Comment> comments, Reply reply, ReplyVH vh) {
        // Reads as (more than 2 comments and collapsed) or commentCount of at least 10: a
        // collapsed reply with 5 comments gets the button, and so does an expanded reply with
        // commentCount 12.
        if (comments.size() > 2 && !reply.isExpanded || reply.commentCount >= 10) {
            TextView moreComments = createMoreButton();
            vh.commentListLL.addView(moreComments);
            moreComments.setOnClickListener(v -> onMoreCommentsClicked(reply, vh, moreComments, comments, v));
        }
    }

    void onMoreCommentsClicked(Reply reply, ReplyVH vh, TextView textView, List<Comment> comments, View v) {
        // A tap on an already expanded reply opens the reply through onReplyTextClick instead of
        // expanding it again.
        if (reply.isExpanded) {
            replyListener.onReplyTextClick(reply.replyId);
        } else {
            // The button is removed before more comments are added, and isExpanded is set so later
            // binds of this row show the full list.
            vh.commentListLL.removeView(textView);
            reply.isExpanded = true;
            c.b_2.a(comments).a(2).b(8).a((Comment comment) -> comment != null)
                    .a(() -> addCommentsFooter(comments, vh, textView, reply))
                    .a((Comment comment) -> showReplyComment(vh, reply, comment));
        }
    }

    void addCommentsFooter(List<Comment> comments, ReplyVH vh, TextView textView, Reply reply) {
        // The same button view is put back only when there are 10 or more comments, now wired to
        // open the whole reply; with fewer comments, expanding ends with no button.
        if (comments.size() >= 10) {
            vh.commentListLL.addView(textView);
            textView.setOnClickListener(v -> onReplyCommentsClicked(reply, v));
        }
    }

    void onReplyCommentsClicked(Reply reply, View v) {
        replyListener.onReplyTextClick(reply.replyId);
    }

    void appendReplyComment(ReplyVH vh, Reply reply, Comment comment) {
        addCommentView(vh.commentListLL, reply.replyId, comment);
    }

    void showReplyComment(ReplyVH vh, Reply reply, Comment comment) {
        addCommentView(vh.commentListLL, reply.replyId, comment);
    }

    private TextView createMoreButton() {
        TextView textView = new TextView(context);
        textView.setText("更多...");
        textView.setTextColor(context.getResources().getColor(R.color.red_oxide));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT;
        textView.setLayoutParams(lp);
        return textView;
    }

    /**
     * Null comments are skipped; otherwise the list is made visible and a tappable EmojiTextView
     * tagged comment_<commentID> is appended at full width with a 4dp gap below it.
     */
    private void addCommentView(LinearLayout commentsLL, String replyId, final Comment comment) {
        if (comment != null) {
            commentsLL.setVisibility(View.VISIBLE);
            EmojiTextView commentView = new EmojiTextView(context);
            commentView.setLineSpacing(DisplayUtils.dp2px(context, 2), 1.0f);
            commentView.setTextColor(Color.BLACK);
            commentView.setTag(String.format("comment_%s", comment.commentID));
            bindCommentText(commentView, comment, replyId);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0,  DisplayUtils.dp2px(context, 4));
            commentsLL.addView(commentView, lp);
            commentView.setOnClickListener(v -> onCommentClicked(replyId, comment, v));
        }
    }

    void onCommentClicked(String replyId, Comment comment, View v) {
        // Reports the reply, the commenter's id and nick, and the comment id to onCommentReply.
        replyListener.onCommentReply(replyId, comment.userID, comment.userNick, comment.commentID);
    }

    /**
     * Builds one line as author[ 回复 target] : content time[ 删除], e.g. A 回复 B : hi <time> 删除. Names
     * equal to topic.authorId get the owner icon, and 删除 is added only when the comment's userID
     * equals the signed-in user's id.
     */
    private void bindCommentText(EmojiTextView textView, Comment comment, String replyId) {
        if (comment != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableString commentAuthor = buildUserName(textView, comment.userNick, comment.userID, TextUtils.equals(comment.userID, topic.authorId));
            SpannableString commentTo = null;
            if (comment.commentTo != null) {
                commentTo = buildUserName(textView, comment.commentTo.authorNick, comment.commentTo.authorId, TextUtils.equals(comment.commentTo.authorId, topic.authorId));
            }
            // The time is scaled to 0.8 and coloured grey by SpanUtils.styleText.
            SpannableString commentTime = SpanUtils.styleText(TimeUtils.formatTime(comment.commentAt), 0.8f, Color.GRAY);
            SpannableString commentContent = SpanUtils.parseContent(comment.comment, new CommentTextLink(this, comment));
            SpannableString deleteCommentString = null;
            if (TextUtils.equals(UserSession.getInstance().getUserId(), comment.userID)) {
                deleteCommentString = new SpannableString("删除");
                // The delete span covers the whole word; DeleteCommentClick receives the comment
                // and its reply id.
                deleteCommentString.setSpan(new DeleteCommentClick(TopicDetailAdapter.this, comment, replyId), 0, deleteCommentString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            builder.append(commentAuthor);
            if (commentTo != null) {
                builder.append(" 回复 ").append(commentTo);
            }
            builder.append(" : ");
            builder.append(commentContent).append(" ").append(commentTime);
            if (deleteCommentString != null) {
                builder.append(" ").append(deleteCommentString);
            }
            // LinkMovementMethod is what makes the name, content and delete spans respond to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setEmojiText(builder);
        }
    }

    /**
     * Sends the delete for this topic, reply and comment with a deleteReason parameter; a result
     * goes to onDeleteCommentResult and a failure goes to onDeleteCommentError.
     */
    private void deleteComment2(String commentId, String replyId) {
        Map<String, String> params = new HashMap<>();
        params.put("deleteReason", "xxx");
        RestClient.getInstance().circleService().deleteComment(topic.topicId, replyId, commentId, params).a(c.a.b.a_2.a())
                .a((BaseEntity entity) -> onDeleteCommentResult(commentId, replyId, entity),
                        (Throwable throwable) -> onDeleteCommentError(throwable));
    }

    void onDeleteCommentResult(String commentId, String replyId, BaseEntity baseEntity) {
        // An oper_code of "1" takes the removal branch; any other code shows the server's message.
        if ("1".equals(baseEntity.oper_code)) {
            addCommentToReply(commentId, replyId);
        } else {
            Toast.makeText(context, baseEntity.message, Toast.LENGTH_SHORT).show();
        }
    }

    void onDeleteCommentError(Throwable throwable) {
        Toast.makeText(context, R.string.error_message_network, Toast.LENGTH_SHORT).show();
    }

    /**
     * Removes the comment with commentId from the reply with replyId and then redraws every row; a
     * null reply list or an empty replyId does nothing. The remove call gets a Comment built from
     * the id alone, so matching depends on how Comment compares instances.
     */
    public void addCommentToReply(String commentId, String replyId) {
        if(this.replies!=null && !TextUtils.isEmpty(replyId)) {
            for(Reply reply :  replies){
                if(replyId.equals(reply.replyId)) {
                    ListUtils.remove(reply.comments, new Comment(commentId));
                    // This runs inside the loop, so each reply that matches replyId triggers its
                    // own full redraw.
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * An empty nick gives an empty span. Otherwise the whole name links to OwnerNameLink. A topic
     * owner's name gets two trailing spaces, and the last space is covered by the owner icon,
     * scaled to the line height (descent minus ascent). E.g. Bob becomes Bob plus two spaces,
     * length 5, with the icon on index 4 to 5.
     */
    private SpannableString buildUserName(EmojiTextView textView, String userNick, String userId, boolean topicOwner) {
        SpannableString span;
        if (!TextUtils.isEmpty(userNick)) {
            StringBuilder nick = new StringBuilder(userNick);
            if (topicOwner) {
                nick.append("  ");
            }
            span = new SpannableString(nick.toString());
            span.setSpan(new OwnerNameLink(this,userId), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (topicOwner) {
                int size = (int) (textView.getPaint().descent() - textView.getPaint().ascent());
                Drawable d = DrawableUtils.getScaledDrawable(context, R.drawable.ic_topic_owner_checked, size);
                span.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE), span.length() - 1, span.length(), 0);
            }
        } else {
            span = new SpannableString("");
        }
        return span;
    }

    private void bindTopic(TopicVH vh) {
        if (topic != null) {
            vh.topicPostTimeTV.setText(TimeUtils.formatTime(topic.createdAt));
            // A tap on an @-mention passes its position to onUserAtTagClicked; empty content hides
            // the view.
            SpannableString content = SpanUtils.parseContent(topic.content, position -> onUserAtTagClicked(position));
            vh.topicContentTV.setMovementMethod(LinkMovementMethod.getInstance());
            if (TextUtils.isEmpty(content)) {
                vh.topicContentTV.setVisibility(View.GONE);
            } else {
                vh.topicContentTV.setVisibility(View.VISIBLE);
                vh.topicContentTV.setEmojiText(content);
            }
            SpannableStringBuilder titleBuilder = new SpannableStringBuilder();
            // An essential topic gets an icon before its title, drawn over a single space;
            // setBounds gives the drawable its intrinsic size so the ImageSpan can draw it.
            if (1 == topic.isEssentialTopic) {
                SpannableString essence = new SpannableString(" ");
                Drawable dra = context.getResources().getDrawable(R.drawable.ic_essence);
                dra.setBounds(0, 0, dra.getIntrinsicWidth(), dra.getIntrinsicHeight());
                essence.setSpan(new ImageSpan(dra, ImageSpan.ALIGN_BASELINE), 0, essence.length(), 0);
                titleBuilder.append(essence).append(" ");
            }
            if (topic.title != null) {
                titleBuilder.append(topic.title);
            }
            vh.topicTitleTV.setText(titleBuilder);
            User owner = topic.user;
            UserLevel userLevel = topic.userLevel;
            if (owner != null) {
                String userName = owner.nickName;
                if (userLevel != null) {
                    // The level is appended to the name, e.g. level 5 gives Ann Lv5.
                    userName += String.format(" Lv%s", userLevel.level);
                }
                vh.authenticationIV.setVisibility(TextUtils.isEmpty(owner.vQualify) ? View.GONE : View.VISIBLE);
                if (owner.orangeNick == 1) {
                    SpannableString span = new SpannableString(userName);
                    // without a level suffix the whole name is coloured
                    int nickEnd = userName.indexOf(" Lv");
                    if (nickEnd < 0) {
                        nickEnd = userName.length();
                    }
                    span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)), 0, nickEnd, 0);
                    vh.topicOwnerNameTV.setText(span);
                } else {
                    vh.topicOwnerNameTV.setText(userName);
                }
                vh.adminIV.setVisibility(UserSession.getInstance().isCircleAdmin(circleId, owner.userId) ? View.VISIBLE : View.GONE);
                BadgeCard badge = owner.badgeCard;
                if (badge != null && !TextUtils.isEmpty(badge.logo) && TimeUtils.isAfterNow(badge.invalidAt)) {
                    vh.badgeIV.setVisibility(View.VISIBLE);
                    ImageLoader.load(context, vh.badgeIV, badge.logo);
                } else {
                    vh.badgeIV.setVisibility(View.GONE);
                }
                // Posted so the avatar view is measured before ImageUrlBuilder sizes the URL.
                vh.topicOwnerAvatarIV.post(() -> loadTopicOwnerAvatar(owner, vh));
            }
            // Cleared first so that rebinding the header does not stack a second set of image
            // views.
            vh.imageListLL.removeAllViews();
            List<Image> topicImages = topic.imageList;
            if (topicImages != null) {
                ImageView imageView;
                for (Image image : topicImages) {
                    if (image == null || TextUtils.isEmpty(image.fileUrl)) {
                        continue;
                    }

                    // add to album
                    Photo.Image photoImage = new Photo.Image();
                    photoImage.url = image.fileUrl;
                    photoImage.size = 0L;
                    // Topic images get a new album entry on every bind; unlike reply images, they
                    // are not matched against existing urls.
                    ListUtils.add(photos, photoImage);

                    imageView = new ImageView(context);
                    // setTransitionName exists from API 21 on; the image url is used as the
                    // transition name.
                    if (Build.VERSION.SDK_INT >= 21) {
                        imageView.setTransitionName(image.fileUrl);
                    }
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.LEFT;
                    params.setMargins(0, DisplayUtils.dp2px(context, 5), 0, 0);
                    vh.imageListLL.addView(imageView, params);
                    com.squareup.a.af.a(context).a(ImageUrlUtils.fitWidth(image.fileUrl, DisplayUtils.getScreenWidth(context))).a(imageView);
                    // TopicImageClick receives this image's album entry.
                    imageView.setOnClickListener(new TopicImageClick(this,photoImage));
                }
            }
            bindThumbUpUsers(vh);
            // One ownerClickListener serves both the avatar and the name; when it is null, any
            // earlier listener is removed.
            vh.topicOwnerAvatarIV.setOnClickListener(ownerClickListener);
            vh.topicOwnerNameTV.setOnClickListener(ownerClickListener);
        }
    }

    /**
     * userAtTag is a comma-separated id list indexed by the mention's position, e.g. "u1,u2" with
     * position 1 gives u2; a position out of range throws, and the exception is caught and
     * printed.
     */
    void onUserAtTagClicked(int position) {
        if(!TextUtils.isEmpty(topic.userAtTag)){
            String [] tags = topic.userAtTag.split(",");
            try{
                replyListener.onUserClick(tags[position]);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * The tap handlers call this directly, so it must be set before any row is tapped.
     */
    public interface ReplyActionListener{
        void onUserClick(String userId);

        void onReplyClick(String replyId,Reply reply);

        void onCommentReply(String replyId,String replyUserId,String replyUserNick,String commentId);

        void onReplyTextClick(String replyId);
    }
    void loadTopicOwnerAvatar(User owner, TopicVH vh) {
        com.squareup.a.af.a(context).a(ImageUrlBuilder.build(owner.avatar, vh.topicOwnerAvatarIV.getMeasuredWidth(), vh.topicOwnerAvatarIV.getMeasuredHeight())).a(R.drawable.ic_default_avatar).a(vh.topicOwnerAvatarIV);
    }

    /**
     * For each non-null user, the lambda appends the nick and a comma. appendThumbUpSuffix works
     * on the same text and swaps the final comma for 等N人赞过, e.g. Ann,Bob, with thumbUpCount 12
     * gives Ann,Bob等12人赞过. A null or empty list hides the line.
     */
    private void bindThumbUpUsers(TopicVH vh) {
        StringBuilder text = new StringBuilder();
        if (thumbUpUsers != null && thumbUpUsers.size() > 0) {
            vh.thumbUpUsersTV.setVisibility(View.VISIBLE);
            c.b_2.a(thumbUpUsers).c(3).a((User user) -> user != null)
                    .a(() -> appendThumbUpSuffix(text))
                    .a((User user) -> {
                        text.append(user.nickName).append(",");
                    });
            vh.thumbUpUsersTV.setText(text.toString());
        } else {
            vh.thumbUpUsersTV.setVisibility(View.GONE);
        }
    }

    void appendThumbUpSuffix(StringBuilder text) {
        // Only text longer than one character is changed; the deleted character is the trailing
        // comma, and the total comes from thumbUpCount, not from the list size.
        if (text.length() > 1) {
            text.deleteCharAt(text.length() - 1).append("等").append(topic.thumbUpCount).append("人赞过");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a reply row.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        // With no topic there are no rows at all, even when replies are loaded; otherwise the
        // count is the header plus one row per reply.
        int count = 0;
        if (topic != null) {
            count++;
            if (replies != null) {
                count += replies.size();
            }
        }
        return count;
    }

    /**
     * Holds the header views that ButterKnife.bind fills from the inflated header_topic_detail
     * layout.
     */
    static class TopicVH extends RecyclerView.ViewHolder {
        @Bind(R.id.tvTopicTitle) TextView topicTitleTV;
        @Bind(R.id.ivTopicOwnerAvatar) ImageView topicOwnerAvatarIV;
        @Bind(R.id.ivAuthentication) ImageView authenticationIV;
        @Bind(R.id.tvTopicOwnerName) TextView topicOwnerNameTV;
        @Bind(R.id.ivBadge) ImageView badgeIV;
        @Bind(R.id.ivAdmin) ImageView adminIV;
        @Bind(R.id.tvTopicPostTime) TextView  topicPostTimeTV;
        @Bind(R.id.tvTopicContent) EmojiTextView topicContentTV;
        @Bind(R.id.tvThumbUpUsers) TextView thumbUpUsersTV;
        @Bind(R.id.llImageList) LinearLayout imageListLL;
        public TopicVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds a reply row's views from item_reply; its click listeners are attached once in
     * bindReplyListeners.
     */
    static class ReplyVH extends RecyclerView.ViewHolder {
        @Bind(R.id.ivReplyMenu) ImageView replyMenuIV;
        @Bind(R.id.ivReplierAvatar) ImageView replierAvatarIV;
        @Bind(R.id.ivAuthentication) ImageView authenticationIV;
        @Bind(R.id.tvReplierName) TextView replierNameTV;
        @Bind(R.id.ivBadge) ImageView badgeIV;
        @Bind(R.id.ivAdmin) ImageView adminIV;
        @Bind(R.id.ivAuthor) ImageView authorIV;
        @Bind(R.id.tvFloor) TextView floorTV;
        @Bind(R.id.tvReplyTime) TextView replyTimeTV;
        @Bind(R.id.tvReplyContent) EmojiTextView replyContentTV;
        @Bind(R.id.llCommentList) LinearLayout commentListLL;
        @Bind(R.id.llImageList) LinearLayout replyImageListLL;
        public ReplyVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
