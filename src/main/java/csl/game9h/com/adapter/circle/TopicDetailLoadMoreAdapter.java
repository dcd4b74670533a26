/*
 * Feeds a RecyclerView that shows one forum topic and its replies. Position 0 is a header built
 * from the topic. Each later position shows one reply, with its images and a nested comment list
 * made of views added at bind time. User actions go out through ActionListener, except comment
 * deletion, which calls the API itself and then removes the comment locally. The adapter keeps the
 * topic, the reply list and the list of liked users. It also keeps photoList, which both the
 * header and reply binds fill so the photo viewer can open at the clicked image. The public add
 * and remove methods change these lists in place and then notify the adapter so rows rebind.
 */
package csl.game9h.com.adapter.circle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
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
import com.squareup.picasso.Picasso;

import csl.game9h.com.feature.photoviewer.PhotoViewerActivity;
import csl.game9h.com.rest.ApiClient;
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
import csl.game9h.com.widget.recyclerview.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Item-named overrides supply the count, type, creation and binding of the topic and reply
 * rows. The base class gets the RecyclerView through the constructor.
 */
public class TopicDetailLoadMoreAdapter extends LoadMoreAdapter {


    /**
     * Stored as the same list passed to the constructor. appendReplies, removeReply and the
     * comment edits change it in place, so the caller's list sees those changes.
     */
    private List<Reply> replies;

    Context context;
    Topic topic;
    /**
     * Also stored by reference. addThumbUpUser and removeThumbUpUser change it directly.
     */
    private List<User> thumbUpUsers;

    private String forumId;

    /**
     * Every click handler calls this field without a null check, so setListener must be called
     * before any row can be clicked.
     */
    ActionListener listener;
    /**
     * Image list handed to PhotoViewerActivity. Both the topic header and the reply rows add to
     * it, each url once, and a click opens the viewer at the clicked image's index in this list.
     */
    ArrayList<Photo.Image> photoList = new ArrayList<>();

    public TopicDetailLoadMoreAdapter(RecyclerView rv, String forumId, Topic topic, List<Reply> replies, List<User> thumbUpUsers) {
        super(rv);
        context = rv.getContext();
        this.forumId = forumId;
        this.topic = topic;
        this.replies = replies;
        this.thumbUpUsers = thumbUpUsers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Only view types 0 and 1 produce a holder, and getAdapterItemViewType returns nothing
        // else.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 0) {
            View headerView = inflater.inflate(R.layout.header_topic_detail, parent, false);
            holder = new TopicVH(headerView);
        } else if (viewType == 1) {
            ReplyVH vh = new ReplyVH(inflater.inflate(R.layout.item_reply, parent, false));
            holder = vh;
            // Click listeners are attached once, when the holder is created. Each handler looks up
            // its reply at click time from getAdapterPosition(), so a recycled holder always acts
            // on the reply it currently shows.
            bindReplyClicks(vh);
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The header binds only when a topic exists. Without one, getAdapterItemCount reports zero
        // rows anyway.
        if (holder instanceof TopicVH && topic != null) {
            TopicVH vh = (TopicVH) holder;
            bindTopic(vh);

        } else if (holder instanceof ReplyVH) {
            ReplyVH vh = (ReplyVH) holder;
            // Subtracts one to skip the header, so position 3 reads replies index 2. If the lookup
            // returns null, the row is left unbound.
            Reply reply = ListUtils.get(replies, position - 1);
            if (reply != null) {
                bindReply(vh, reply);
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Returns 0 when there is no topic, even if replies exist. Otherwise it returns the reply
        // count plus one for the header, so 3 replies give 4 items.
        int count = 0;
        if (topic != null) {
            if (replies != null) {
                count = replies.size();
            }
            count += 1;
        }
        return count;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Position 0 is always the topic header (type 0). Every other position is a reply row
        // (type 1).
        int type = 1;
        if (position == 0) {
            type = 0;
        }
        return type;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    private void bindReplyClicks(final ReplyVH vh) {
        vh.itemView.setOnClickListener(v -> onReplyItemClick(vh, v));
        vh.replyContentTV.setOnClickListener(v -> onReplyContentClick(vh, v));
        vh.replierAvatarIV.setOnClickListener(v -> onReplierAvatarClick(vh, v));
        vh.replierNameTV.setOnClickListener(v -> onReplierNameClick(vh, v));
        vh.replyMenuIV.setOnClickListener(v -> onReplyMenuClick(vh, v));
    }

    /**
     * Like every reply handler here, it maps the holder's current adapter position to a reply
     * index by subtracting one. It sends onReplyDeleted with that reply's id.
     */
    void onReplyMenuClick(ReplyVH vh, View v) {
        Reply reply = ListUtils.get(replies, vh.getAdapterPosition() - 1);
        if (reply != null) {
            listener.onReplyDeleted(reply.replyId);
        }
    }

    /**
     * Tapping the reply text outside its clickable spans also sends onReplyDeleted with the reply
     * id.
     */
    void onReplyContentClick(ReplyVH vh, View v) {
        Reply reply = ListUtils.get(replies, vh.getAdapterPosition() - 1);
        if (reply != null) {
            listener.onReplyDeleted(reply.replyId);
        }
    }

    /**
     * Both the avatar and the name report the replier's user id. They do nothing when the reply or
     * its user is missing.
     */
    void onReplierAvatarClick(ReplyVH vh, View v) {
        Reply reply = ListUtils.get(replies, vh.getAdapterPosition() - 1);
        if (reply != null && reply.user != null) {
            listener.onUserClick(reply.user.userId);
        }
    }

    void onReplierNameClick(ReplyVH vh, View v) {
        Reply reply = ListUtils.get(replies, vh.getAdapterPosition() - 1);
        if (reply != null && reply.user != null) {
            listener.onUserClick(reply.user.userId);
        }
    }

    /**
     * A tap on the row itself passes both the id and the Reply object to onReplyClick.
     */
    void onReplyItemClick(ReplyVH vh, View v) {
        Reply reply = ListUtils.get(replies, vh.getAdapterPosition() - 1);
        if (reply != null) {
            listener.onReplyClick(reply.replyId, reply);
        }
    }

    private void bindReply(final ReplyVH vh, final Reply reply) {
        //楼层
        vh.floorTV.setText(String.format("第%d楼", reply.floor));
        //回复内容
        SpannableString reply_content;
        reply_content = SpanUtils.clickable(
            reply.content,
            new ReplyContentSpanListener(this, reply)
        );
        // LinkMovementMethod is what delivers taps to the ClickableSpans built just above. Without
        // it, those spans would not respond.
        vh.replyContentTV.setMovementMethod(LinkMovementMethod.getInstance());
        vh.replyContentTV.setEmojiText(reply_content);
        //回复时间
        vh.replyTimeTV.setText(TimeUtils.format(reply.postedAt));
        //回复图片
        bindReplyImages(vh, reply);
        //回复评论
        bindReplyComments(vh, reply);
        User replier = reply.user;
        if (replier != null) {
            //楼主标记
            if (TextUtils.equals(replier.userId, topic.authorId)) {
                vh.authorIV.setVisibility(View.VISIBLE);
            } else {
                vh.authorIV.setVisibility(View.GONE);
            }
            //回复者头像
            vh.replierAvatarIV.post(() -> loadReplierAvatar(replier, vh));

            //回复者认证
            if (TextUtils.isEmpty(replier.vQualify)) {
                vh.authenticationIV.setVisibility(View.GONE);
            } else {
                vh.authenticationIV.setVisibility(View.VISIBLE);
            }
            //回复者昵称
            if (replier.orangeNick == 1 && !TextUtils.isEmpty(replier.nickName)) {
                SpannableString spanNick = new SpannableString(replier.nickName);
                spanNick.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.orange)),
                    0, replier.nickName.length(), 0
                );
                vh.replierNameTV.setText(spanNick);
            } else {
                vh.replierNameTV.setText(replier.nickName);
            }
            //勋章
            BadgeCard bc = replier.badgeCard;
            // Each indicator sets both its visible and gone states, because a recycled holder
            // keeps the visibility left by the reply it last showed.
            if (bc != null && !TextUtils.isEmpty(bc.logo) && TimeUtils.isValid(bc.invalidAt)) {
                vh.badgeIV.setVisibility(View.VISIBLE);
                ImageLoader.load(context, vh.badgeIV, bc.logo);
            } else {
                vh.badgeIV.setVisibility(View.GONE);
            }
            //管理员
            if (UserSession.getInstance().isAdmin(forumId, replier.userId)) {
                vh.adminIV.setVisibility(View.VISIBLE);
            } else {
                vh.adminIV.setVisibility(View.GONE);
            }

        }
    }

    void loadReplierAvatar(User replier, ReplyVH vh) {
        Picasso.with(context)
            .load(ImageUrlUtils.resize(replier.avatar, vh.replierAvatarIV.getMeasuredWidth(), vh.replierAvatarIV.getMeasuredHeight()))
            .placeholder(R.drawable.ic_default_avatar)
            .into(vh.replierAvatarIV);
    }

    private void bindReplyImages(ReplyVH vh, Reply reply) {
        // Clears any image views left by a previous bind of this recycled holder before adding new
        // ones.
        vh.replyImageListLL.removeAllViews();
        List<Image> replyImageList = reply.imageList;
        if (replyImageList != null && replyImageList.size() != 0) {
            vh.replyImageListLL.setVisibility(View.VISIBLE);
            for (final Image img : replyImageList) {
                if (img != null && !TextUtils.isEmpty(img.fileUrl)) {
                    final Photo.Image photo = new Photo.Image();
                    photo.url = img.fileUrl;
                    photo.size = 0;
                    // Registers the image once (images compare by url) so the viewer can open
                    // at it.
                    if (!photoList.contains(photo)) {
                        ListUtils.add(photoList, photo);
                    }
                    // Each image gets its own CENTER_CROP ImageView with a 5dp top margin. The
                    // image is requested resized to the screen width.
                    ImageView imgIV = new ImageView(context);
                    imgIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    LinearLayout.LayoutParams lp =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.gravity = 0x03;
                    int topMargin = DisplayUtils.dpToPx(context, 5.0f);
                    lp.setMargins(0, topMargin, 0, 0);
                    vh.replyImageListLL.addView(imgIV, lp);
                    Picasso.with(context)
                        .load(ImageUrlUtils.resizeToWidth(img.fileUrl, DisplayUtils.getScreenWidth(context)))
                        .into(imgIV);
                    // The click keeps the Photo.Image built for this image, so the viewer can
                    // locate it in photoList.
                    imgIV.setOnClickListener(v -> onReplyImageClick(photo, v));
                }
            }
        } else {
            vh.replyImageListLL.setVisibility(View.GONE);
        }
    }

    void onReplyImageClick(Photo.Image photo, View v) {
        // indexOf finds this image's entry in the shared list, and the viewer opens there. A
        // header bind since this row's bind may have cleared it, so it is registered again.
        if (!photoList.contains(photo)) {
            photoList.add(photo);
        }
        PhotoViewerActivity.start(v.getContext(), photoList, photoList.indexOf(photo));
    }

    private void bindReplyComments(final ReplyVH vh, final Reply reply) {
        final List<Comment> comments = reply.comments;
        if (comments != null && comments.size() != 0) {
            // Old comment views are removed only in this branch. When a reply has no comments, the
            // container is simply hidden.
            vh.commentListLL.removeAllViews();
            vh.commentListLL.setVisibility(View.VISIBLE);
            //默认显示2条评论
            int showCommentSize = reply.isExpanded ? comments.size() : 2;
            c.b_2
                .a(comments)
                .b(showCommentSize)
                .a(comment -> comment != null)
                .a(() -> addExpandButton(comments, reply, vh))
                .a(comment -> addComment(vh, reply, comment));
        } else {
            vh.commentListLL.setVisibility(View.GONE);
        }
        // The container is tagged with the reply id on every bind, including when it is hidden, so
        // it can be matched to its reply.
        vh.commentListLL.setTag(reply.replyId);
    }

    void addExpandButton(final List<Comment> comments, final Reply reply, final ReplyVH vh) {
        // Because && binds tighter than ||, this reads as (more than 2 comments and not expanded)
        // or commentCount of at least 10. For example, 3 comments collapsed shows the button, and
        // so does an expanded reply with commentCount 12.
        if (comments.size() > 2 && !reply.isExpanded || reply.commentCount >= 10) {
            final TextView moreButton = createMoreButton();
            vh.commentListLL.addView(moreButton);
            moreButton.setOnClickListener(v -> onExpandCommentsClick(reply, vh, moreButton, comments, v));
        }
    }

    /**
     * If the reply is already expanded, the click sends onReplyDeleted with its id. Otherwise it
     * expands the reply in place.
     */
    void onExpandCommentsClick(Reply reply, ReplyVH vh, TextView moreButton, List<Comment> comments, View v) {
        if (reply.isExpanded) {
            listener.onReplyDeleted(reply.replyId);
        } else {
            // The button is removed first, so new comment views go below the existing ones.
            // addMoreButton may then put the same view back at the end.
            vh.commentListLL.removeView(moreButton);
            // The flag is stored on the Reply itself, so later binds of this row use the full
            // comment count for showCommentSize.
            reply.isExpanded = true;
            c.b_2
                .a(comments)
                .a(2)
                .b(8)
                .a(comment -> comment != null)
                .a(() -> addMoreButton(comments, vh, moreButton, reply))
                .a(comment -> appendComment(vh, reply, comment));
        }
    }

    void addMoreButton(final List<Comment> comments, ReplyVH vh, final TextView moreButton, final Reply reply) {
        // Re-adds the same button only when the list holds at least 10 comments. It also replaces
        // the button's click listener so a tap sends onReplyDeleted.
        if (comments.size() >= 10) {
            vh.commentListLL.addView(moreButton);
            moreButton.setOnClickListener(v -> onReplyDelete(reply, v));
        }
    }

    void onReplyDelete(Reply reply, View v) {
        listener.onReplyDeleted(reply.replyId);
    }

    /**
     * Behaves the same as addComment. Both pass the reply's id and the comment to addCommentView.
     */
    void appendComment(ReplyVH vh, Reply reply, Comment comment) {
        addCommentView(vh.commentListLL, reply.replyId, comment);
    }

    void addComment(ReplyVH vh, Reply reply, Comment comment) {
        addCommentView(vh.commentListLL, reply.replyId, comment);
    }

    /**
     * @return 更多
     */
    private TextView createMoreButton() {
        TextView more = new TextView(context);
        more.setText("更多...");
        more.setTextColor(context.getResources().getColor(R.color.red_oxide));
        // The size is given in dip, so it does not follow the user's font-scale setting the way sp
        // would.
        more.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = 0x05;
        more.setLayoutParams(lp);
        return more;
    }

    private void addCommentView(LinearLayout commentListLL, String replyId, final Comment comment) {
        // A null comment adds nothing and leaves the container's visibility unchanged.
        if (comment != null) {
            commentListLL.setVisibility(View.VISIBLE);
            EmojiTextView commentTV = new EmojiTextView(context);
            commentTV.setLineSpacing(DisplayUtils.dpToPx(context, 2), 1.0f);
            int color = Color.BLACK;
            commentTV.setTextColor(color);
            // Tags the view with the comment id, so id 42 gives comment_42. This lets the view be
            // found later with findViewWithTag.
            commentTV.setTag(String.format("comment_%s", comment.commentID));
            bindCommentText(commentTV, comment, replyId);

            LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, DisplayUtils.dpToPx(context, 4));
            commentListLL.addView(commentTV, lp);
            // A tap outside the text's spans passes the reply id, the commenter's id and nick, and
            // the comment id to onCommentReply.
            commentTV.setOnClickListener(v -> onCommentClick(replyId, comment, v));
        }
    }

    void onCommentClick(String replyId, Comment comment, View v) {
        listener.onCommentReply(replyId, comment.userID, comment.userNick, comment.commentID);
    }

    private void bindCommentText(EmojiTextView commentTV, final Comment comment, final String replyId) {
        if (comment != null) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // Marks the comment's author with the topic-owner icon when that user also wrote the
            // topic. The same check is applied to the user being replied to.
            SpannableString authorName = buildAuthorName(commentTV, comment.userNick, comment.userID, TextUtils.equals(comment.userID, topic.authorId));
            SpannableString commentToName = null;
            if (comment.commentTo != null) {
                commentToName = buildAuthorName(commentTV, comment.commentTo.authorNick, comment.commentTo.authorId, TextUtils.equals(comment.commentTo.authorId, topic.authorId));
            }
            SpannableString postTime = SpanUtils.sized(TimeUtils.format(comment.commentAt), .8f, Color.GRAY);
            SpannableString delete = null;

            SpannableString commentText = SpanUtils.clickable(comment.comment, new CommentContentSpanListener(this, comment));
            // The delete link is added only when the logged-in user wrote this comment. Tapping it
            // calls deleteComment with this comment's id and its reply's id.
            if (TextUtils.equals(UserSession.getInstance().getUserId(), comment.userID)) {
                delete = new SpannableString("删除");
                delete.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        deleteComment(comment.commentID, replyId);
                    }
                }, 0, delete.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            // The finished text reads as author, then optionally 回复 and the target name, then " :
            // ", the comment, the time, and 删除 for the user's own comments.
            ssb.append(authorName);
            if (commentToName != null) {
                ssb.append(" 回复 ").append(commentToName);
            }
            ssb.append(" : ");
            ssb.append(commentText).append(" ").append(postTime);
            if (delete != null) {    //点击删除
                ssb.append(" ").append(delete);
            }
            // The movement method lets the author, content and delete spans receive taps.
            commentTV.setMovementMethod(LinkMovementMethod.getInstance());
            commentTV.setEmojiText(ssb);
        }
    }

    private void deleteComment(String comId, String replyId) {
        String reason = "xxx";//删除原因
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(reason)) {
            params.put("deleteReason", reason);
        }
        // The request names the topic, reply and comment. deleteReason is added to the parameters
        // only when the reason is not empty.
        ApiClient.getInstance().getService().deleteComment(topic.topicId, replyId, comId, params)
            .a(c.a.b.a_2.a())
            .a(response -> onDeleteCommentSuccess(comId, replyId, response), e -> onDeleteCommentError(e));
    }

    void onDeleteCommentSuccess(String comId, String replyId, BaseEntity response) {
        // Only an oper_code of "1" counts as success, and then the comment is removed locally. Any
        // other code shows the server's message as a toast.
        if ("1".equals(response.oper_code)) {
            onCommentPosted(comId, replyId);
        } else {
            Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show();
        }
    }

    void onDeleteCommentError(Throwable e) {
        // Any failure shows the same network error message, whatever the exception was.
        Toast.makeText(context, R.string.error_message_network, Toast.LENGTH_SHORT).show();
    }

    /*
    * 从对应回复中移除该评论
    * */
    public void onCommentPosted(String commentID, String replyId) {
        // The loop does not stop at the first match. Every reply with this id has the comment
        // removed and triggers a full rebind. The removal matches on a Comment built from the id
        // alone, so it depends on how Comment defines equality.
        if (replies != null && !TextUtils.isEmpty(replyId)) {
            for (Reply reply : replies) {
                if (replyId.equals(reply.replyId)) {
                    ListUtils.remove(reply.comments, new Comment(commentID));
                    notifyDataSetChanged();
                }
            }
        }
    }

    private SpannableString buildAuthorName(EmojiTextView commentTV, String commentAuthorNickName,
                                            String commentAuthorId, boolean isAuthor) {
        SpannableString name;
        // An empty nick gives an empty span. The name then disappears, but the " : " separator is
        // still added after it.
        if (!TextUtils.isEmpty(commentAuthorNickName)) {
            String nick = commentAuthorNickName;
            if (isAuthor) {
                // Two spaces are appended, and the last one becomes the owner icon. For example,
                // "Ann" becomes "Ann  " with the image span on index 4.
                nick += "  ";
            }
            name = new SpannableString(nick);
            // The click span covers the whole string, including the trailing spaces and the icon,
            // and passes the author's id.
            name.setSpan(new AuthorSpanClick(this, commentAuthorId), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (isAuthor) {
                // descent minus ascent is the height of the text, so the icon is drawn at the size
                // of the surrounding letters.
                int imgSize = (int) (commentTV.getPaint().descent() - commentTV.getPaint().ascent());
                Drawable owner =
                    DrawableUtils.getDrawable(context, R.drawable.ic_topic_owner_checked, imgSize);
                ImageSpan flagSpan = new ImageSpan(owner, ImageSpan.ALIGN_BASELINE);
                name.setSpan(flagSpan, name.length() - 1, name.length(), 0);
            }
        } else {
            name = new SpannableString("");
        }
        return name;
    }

    /**
     * 绑定 Item 数据
     *
     * @param vh topic
     */
    private void bindTopic(TopicVH vh) {
        if (topic != null) {
            //发帖时间
            vh.topicPostTimeTV.setText(TimeUtils.format(topic.createdAt));
            //帖内容
            SpannableString topic_content;
            // Each clickable part of the topic text reports its index, and openAtUser maps that
            // index to a mentioned user.
            topic_content = SpanUtils.clickable(
                topic.content,
                index -> openAtUser(index)
            );
            vh.topicContentTV.setMovementMethod(LinkMovementMethod.getInstance());
            // The content view is hidden when the clickable text comes out empty.
            if (TextUtils.isEmpty(topic_content)) {
                vh.topicContentTV.setVisibility(View.GONE);
            } else {
                vh.topicContentTV.setVisibility(View.VISIBLE);
                vh.topicContentTV.setEmojiText(topic_content);
            }
            //帖子标题
            SpannableStringBuilder topicTitleBuilder = new SpannableStringBuilder();
            if (1 == topic.isEssentialTopic) {
                SpannableString spannableString = new SpannableString(" ");
                Drawable icon_essence = context.getResources().getDrawable(R.drawable.ic_essence);
                // ImageSpan draws the drawable within its bounds, so the bounds are set to the
                // drawable's intrinsic size before it is used.
                icon_essence.setBounds(0, 0, icon_essence.getIntrinsicWidth(), icon_essence.getIntrinsicHeight());
                ImageSpan what = new ImageSpan(icon_essence, ImageSpan.ALIGN_BASELINE);
                spannableString.setSpan(what, 0, spannableString.length(), 0);
                // The icon takes up a single-space span, and one more plain space separates it
                // from the title.
                topicTitleBuilder.append(spannableString).append(" ");
            }
            if (topic.title != null) {
                topicTitleBuilder.append(topic.title);
            }
            vh.topicTitleTV.setText(topicTitleBuilder);

            //楼主
            User topicOwner = topic.user;
            UserLevel userLevel = topic.userLevel;
            if (topicOwner != null) {
                //用户名和等级
                String name = topicOwner.nickName;
                if (userLevel != null) {
                    // A nick "Ann" with level 5 becomes "Ann Lv5".
                    name += String.format(" Lv%s", userLevel.level);
                }
                //认证
                if (TextUtils.isEmpty(topicOwner.vQualify)) {
                    vh.authenticationIV.setVisibility(View.GONE);
                } else {
                    vh.authenticationIV.setVisibility(View.VISIBLE);
                }
                //楼主昵称
                if (topicOwner.orangeNick == 1) {
                    SpannableString spanNick = new SpannableString(name);
                    // 没有等级时整段昵称着色
                    int nickEnd = name.indexOf(" Lv");
                    // With "Ann Lv5", indexOf returns 3, so only "Ann" is coloured and the level
                    // text keeps the default colour.
                    spanNick.setSpan(
                        new ForegroundColorSpan(
                            context.getResources().getColor(R.color.orange)),
                        0, nickEnd >= 0 ? nickEnd : name.length(), 0
                    );
                    vh.topicOwnerNameTV.setText(spanNick);
                } else {
                    vh.topicOwnerNameTV.setText(name);
                }
                //管理员
                if (UserSession.getInstance().isAdmin(forumId, topicOwner.userId)) {
                    vh.adminIV.setVisibility(View.VISIBLE);
                } else {
                    vh.adminIV.setVisibility(View.GONE);
                }
                //荣誉勋章
                BadgeCard bc = topicOwner.badgeCard;
                if (bc != null && !TextUtils.isEmpty(bc.logo) && TimeUtils.isValid(bc.invalidAt)) {
                    vh.badgeIV.setVisibility(View.VISIBLE);
                    ImageLoader.load(context, vh.badgeIV, bc.logo);
                } else {
                    vh.badgeIV.setVisibility(View.GONE);
                }
                //楼主头像
                vh.topicOwnerAvatarIV.post(() -> loadTopicOwnerAvatar(topicOwner, vh));
            }

            //帖子图片集
            vh.imageListLL.removeAllViews();
            List<Image> imageList = topic.imageList;
            if (imageList != null) {
                // photoList is cleared only when the topic has an image list. The topic's images
                // are then added first, in order, and reply images bound later follow them.
                photoList.clear();
                for (final Image img : imageList) {
                    if (img != null && !TextUtils.isEmpty(img.fileUrl)) {
                        final Photo.Image photoImg = new Photo.Image();
                        photoImg.url = img.fileUrl;
                        photoImg.size = 0;
                        ListUtils.add(photoList, photoImg);
                        ImageView imgIV = new ImageView(context);
                        // setTransitionName exists only from Lollipop (API 21) on. Each image view
                        // is named by its url.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            imgIV.setTransitionName(img.fileUrl);
                        }
                        imgIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        LinearLayout.LayoutParams lp =
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.gravity = 0x03;
                        int topMargin = DisplayUtils.dpToPx(context, 5.0f);
                        lp.setMargins(0, topMargin, 0, 0);
                        vh.imageListLL.addView(imgIV, lp);
                        Picasso.with(context)
                            .load(ImageUrlUtils.resizeToWidth(img.fileUrl, DisplayUtils.getScreenWidth(context)))
                            .into(imgIV);

                        // The click listener receives this exact photo entry, which matches the
                        // one added to photoList above.
                        imgIV.setOnClickListener(new TopicImageClick(this, photoImg));
                    }
                }
            }

            //点赞用户昵称
            bindThumbUpUsers(vh);

            //楼主点击事件
            vh.topicOwnerAvatarIV.setOnClickListener(ownerClickListener);
            vh.topicOwnerNameTV.setOnClickListener(ownerClickListener);
        }
    }

    /**
     * Created when the adapter is constructed, with a reference to this adapter.
     */
    private View.OnClickListener ownerClickListener = new OwnerClickListener(this);

    void openAtUser(int index) {
        // userAtTag is split on commas and indexed by the clicked span's position. With "u1,u2",
        // index 1 gives u2. An index past the end throws, and the catch just logs it.
        if (!TextUtils.isEmpty(topic.userAtTag)) {
            String[] atUserIDs = topic.userAtTag.split(",");
            try {
                listener.onUserClick(atUserIDs[index]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void loadTopicOwnerAvatar(User topicOwner, TopicVH vh) {
        Picasso.with(context)
            .load(ImageUrlBuilder.resize(topicOwner.avatar, vh.topicOwnerAvatarIV.getMeasuredWidth(), vh.topicOwnerAvatarIV.getMeasuredHeight()))
            .placeholder(R.drawable.ic_default_avatar)
            .into(vh.topicOwnerAvatarIV);
    }

    private void bindThumbUpUsers(TopicVH vh) {
        // setText runs only after the chain has filled the summary. The view is hidden when there
        // are no liked users.
        StringBuilder summary = new StringBuilder();
        if (thumbUpUsers != null && thumbUpUsers.size() > 0) {
            vh.thumbUpUsersTV.setVisibility(View.VISIBLE);
            c.b_2
                .a(thumbUpUsers)
                .c(3)
                .a(user -> user != null)
                .a(() -> appendThumbUpSummary(summary))
                .a(user -> {
                    // Each nick is followed by a comma, which appendThumbUpSummary later trims.
                    summary.append(user.nickName).append(",");
                });
            vh.thumbUpUsersTV.setText(summary.toString());
        } else {
            vh.thumbUpUsersTV.setVisibility(View.GONE);
        }
    }

    void appendThumbUpSummary(StringBuilder summary) {
        // Drops the trailing comma and adds the total count. "A,B," with thumbUpCount 5 becomes
        // A,B等5人赞过. A summary of one character or less is left unchanged.
        if (summary.length() > 1) {
            summary.deleteCharAt(summary.length() - 1).append("等").append(topic.thumbUpCount).append("人赞过");
        }
    }

    public Reply getLastReply() {
        return replies != null ? ListUtils.get(replies, replies.size() - 1) : null;
    }

    public void addThumbUpUser(User user) {
        // contains uses User.equals, which keeps the same user from being added twice.
        // notifyDataSetChanged then rebinds the header's summary.
        if (user != null && thumbUpUsers != null && !thumbUpUsers.contains(user)) {
            thumbUpUsers.add(user);
            notifyDataSetChanged();
        }
    }

    public void removeThumbUpUser(User user) {
        if (user != null && thumbUpUsers != null && thumbUpUsers.contains(user)) {
            thumbUpUsers.remove(user);
            notifyDataSetChanged();
        }
    }

    /*
    * 为对应回复添加一条评论
    * */
    public void addReplyComment(String replyId, Comment comment, LinearLayout commentListLL) {
        if (!TextUtils.isEmpty(replyId) && replies != null) {
            for (Reply reply : replies) {
                if (replyId.equals(reply.replyId)) {
                    // Creates the comment list on first use, so a reply that had no comments can
                    // receive one.
                    if (reply.comments == null) {
                        reply.comments = new ArrayList<>();
                    }
                    // The comment goes to the end of the reply's list. The full rebind then
                    // redraws the comment views from that list.
                    reply.comments.add(comment);
                    notifyDataSetChanged();
                }
            }
        }
    }

    public void appendReplies(List<Reply> replyList) {
        if (replyList != null && replyList.size() > 0) {
            replies.addAll(replyList);
            // The +1 accounts for the header. With 3 replies and 2 appended, the size is 5 and the
            // insert starts at 5+1-2=4, covering positions 4 and 5.
            notifyItemRangeInserted(replies.size() + 1 - replyList.size(), replyList.size());
        }
    }

    public void removeReply(String replyId) {
        if (replies != null) {
            for (Reply reply : replies) {
                if (reply != null && TextUtils.equals(replyId, reply.replyId)) {
                    // The break stops the for-each right after the removal, because continuing
                    // over the changed list would throw ConcurrentModificationException. Only the
                    // first matching reply is removed.
                    replies.remove(reply);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public void setTopic(Topic topic) {
        // The item count depends on whether topic is null, so the whole list is notified.
        this.topic = topic;
        notifyDataSetChanged();
    }

    /**
     * Several handlers send onReplyDeleted: the menu icon, a tap on the reply text, the expand
     * button on an already expanded reply, and the re-added more button.
     */
    public interface ActionListener {

        void onUserClick(String s);

        void onReplyClick(String replyId, Reply r);

        void onCommentReply(String replyId, String atUserId, String atUserName, String comId);

        void onReplyDeleted(String replyId);
    }

    /**
     * ButterKnife.bind fills the annotated fields from the header layout by id.
     */
    static class TopicVH extends RecyclerView.ViewHolder {
        @Bind(R.id.tvTopicTitle)
        TextView topicTitleTV;
        @Bind(R.id.ivTopicOwnerAvatar)
        ImageView topicOwnerAvatarIV;
        @Bind(R.id.ivAuthentication)
        ImageView authenticationIV;
        @Bind(R.id.tvTopicOwnerName)
        TextView topicOwnerNameTV;
        @Bind(R.id.ivBadge)
        ImageView badgeIV;
        @Bind(R.id.ivAdmin)
        ImageView adminIV;
        @Bind(R.id.tvTopicPostTime)
        TextView topicPostTimeTV;
        @Bind(R.id.tvTopicContent)
        EmojiTextView topicContentTV;
        @Bind(R.id.tvThumbUpUsers)
        TextView thumbUpUsersTV;
        @Bind(R.id.llImageList)
        LinearLayout imageListLL;

        public TopicVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Fields are filled by id from item_reply. Their click listeners are attached once, in
     * onCreateItemViewHolder.
     */
    static class ReplyVH extends RecyclerView.ViewHolder {
        @Bind(R.id.ivReplyMenu)
        ImageView replyMenuIV;
        @Bind(R.id.ivReplierAvatar)
        ImageView replierAvatarIV;
        @Bind(R.id.ivAuthentication)
        ImageView authenticationIV;
        @Bind(R.id.tvReplierName)
        TextView replierNameTV;
        @Bind(R.id.ivBadge)
        ImageView badgeIV;
        @Bind(R.id.ivAdmin)
        ImageView adminIV;
        @Bind(R.id.ivAuthor)
        ImageView authorIV;
        @Bind(R.id.tvFloor)
        TextView floorTV;
        @Bind(R.id.tvReplyTime)
        TextView replyTimeTV;
        @Bind(R.id.tvReplyContent)
        EmojiTextView replyContentTV;
        @Bind(R.id.llCommentList)
        LinearLayout commentListLL;
        @Bind(R.id.llImageList)
        LinearLayout replyImageListLL;

        public ReplyVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
