/*
 * Renders one reply of a circle topic as a list row: the author's identity, medals and club badge,
 * the reply text with clickable mentions, its images and its nested comments. The owner calls
 * create, may set the hideMenu, clickable and expandComments flags, then calls bind, which stores
 * the topic and reply and fills each section in turn. The flags must be set before bind because
 * they are read while binding. Images whose size is unknown are measured through the image service
 * before they are laid out. Deleting a comment calls the circle service, then updates the shared
 * reply model and posts a CommentEvent, while ReplyActionListener lets the owner handle reply
 * deletion and comment taps.
 */
package csl.game9h.com.feature.circle.topic;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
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

import csl.game9h.com.eventbus.CommentEvent;
import csl.game9h.com.eventbus.view.ImagePreviewEvent;
import csl.game9h.com.feature.user.othershome.OthersHomeActivity;
import csl.game9h.com.imageloader.ImageRequest;
import csl.game9h.com.imageloader.ImageUtils;
import csl.game9h.com.model.circle.Comment;
import csl.game9h.com.model.circle.Image;
import csl.game9h.com.model.circle.Reply;
import csl.game9h.com.model.image.ImageInfo;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.user.BadgeCard;
import csl.game9h.com.rest.entity.user.User;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.activity.circle.ReplyDetailActivity;
import csl.game9h.com.ui.activity.circle.ReportActivity;
import csl.game9h.com.ui.base.BaseActivity;
import csl.game9h.com.ui.fragment.dialog.ReplyMoreActionDialog;
import csl.game9h.com.utils.DensityUtils;
import csl.game9h.com.utils.DrawableUtils;
import csl.game9h.com.utils.DateUtils;
import csl.game9h.com.utils.SpanUtils;
import csl.game9h.com.utils.ViewUtils;
import csl.game9h.com.widget.drawable.PlaceholderDrawable;
import csl.game9h.com.widget.emoji.EmojiTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplyViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.avatar)
    ImageView avatar;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.content)
    EmojiTextView content;
    @Bind(tv.tok.R.id.time)
    TextView time;
    @Bind(R.id.v)
    View vBadge;
    @Bind(R.id.admin)
    View admin;
    @Bind(R.id.badge)
    ImageView clubBadge;
    @Bind(R.id.images)
    LinearLayout imageContainer;
    @Bind(R.id.medalContainer)
    LinearLayout medalContainer;
    @Bind(R.id.floor)
    TextView floor;
    @Bind(R.id.menu)
    ImageView menu;
    @Bind(R.id.author)
    ImageView author;
    @Bind(R.id.comments)
    LinearLayout commentContainer;
    @Bind(R.id.line)
    View line;

    /**
     * Created lazily by getPlaceholder and shared by every image in this row.
     */
    private PlaceholderDrawable placeholder;
    private String topicId;
    private String topicAuthorId;
    private Reply reply;
    /**
     * Set in bind from the reply's user, before bindUser reads it to show the author marker.
     */
    private boolean isTopicAuthor;
    /**
     * When true, every comment is shown and appendComment adds rows; otherwise at most ten are
     * shown, followed by a more link when needed.
     */
    private boolean expandComments;
    /**
     * Besides the menu, this flag also suppresses the image and comment sections.
     */
    private boolean hideMenu;
    /**
     * Decides whether taps on the row, the content and the images open the detail screen or a
     * preview; it is read during bind and bindImages.
     */
    private boolean clickable = true;

    /**
     * Measured once in the constructor and used as the maximum width of a laid-out image.
     */
    private int screenWidth;

    /**
     * Subscription of the current image load, disposed on the next bindImages so a reused row does
     * not receive images of an earlier reply.
     */
    private Disposable imageDisposable;

    @Nullable
    private ReplyActionListener actionListener;

    /**
     * Callbacks for the owner; deletion passes only the reply id, so the owner decides how to
     * remove the row.
     */
    public interface ReplyActionListener {
        void onDeleteReply(String replyId);
        void onCommentClick(@NonNull Reply reply, @NonNull Comment comment);
    }

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the item view itself.
     */
    public static ReplyViewHolder create(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        return new ReplyViewHolder(inflater.inflate(R.layout.item_reply, parent, false));
    }

    /**
     * Fields are bound before anything else, since every later method uses them.
     */
    private ReplyViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        screenWidth = DensityUtils.getScreenWidth(itemView.getContext());
    }

    public void setHideMenu(boolean hideMenu) {
        this.hideMenu = hideMenu;
    }

    /**
     * Unlike setHideMenu, this changes the menu and its divider immediately and leaves images and
     * comments alone.
     */
    public void setMenuVisibility(int visibility) {
        line.setVisibility(visibility);
        menu.setVisibility(visibility);
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setExpandComments(boolean expandComments) {
        this.expandComments = expandComments;
    }

    /**
     * Has effect only in expanded mode; in collapsed mode the new comment is not added to this
     * row.
     */
    public void appendComment(@NonNull Comment comment) {
        if (expandComments) {
            commentContainer.setVisibility(View.VISIBLE);

            addComment(comment);
        }
    }

    public void bind(String topicId, String topicAuthorId, @NonNull Reply item, @Nullable ReplyActionListener actionListener) {
        this.topicId = topicId;
        this.topicAuthorId = topicAuthorId;
        this.reply = item;
        this.actionListener = actionListener;

        // Row and content taps open the reply detail without a preselected comment.
        if (clickable) {
            itemView.setOnClickListener(view -> openDetail());
            content.setOnClickListener(view -> openDetail());
        }

        // Puts the floor number into the Chinese floor label; for example, floor 3 gives 第3楼.
        floor.setText(String.format("第%s楼", item.floor));

        bindContent(item);
        // Menu taps open the action dialog with the comment entry enabled.
        menu.setOnClickListener(view -> showMoreMenu(true));

        if (hideMenu) {
            menu.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        User user = item.user;
        if (user != null) {
            // Compared with the topic author id passed to bind, not with the current session user.
            isTopicAuthor = TextUtils.equals(user.userId, topicAuthorId);

            bindUser(user);
        }

        // Images and comments are bound last; both read flags set earlier through the setters.
        bindImages(item.imageList);
        bindComments(item.comments);
    }

    /**
     * Builds the action dialog for this reply from the current session. Deletion is allowed for an
     * admin of this topic id's circle, the topic author or the reply's author, and reporting is
     * offered to anyone except the reply's author. For example, a topic author viewing someone
     * else's reply gets both delete and report.
     */
    public void showMoreMenu(boolean hasComment) {
        ReplyMoreActionDialog dlg = ReplyMoreActionDialog.newInstance();
        String userId = "";

        if (reply.user != null) {
            userId = reply.user.userId;
        }

        UserSession userSession = UserSession.getInstance();

        boolean isClubAdmin = userSession.isCircleAdmin(topicId);
        boolean isTopicAuthor = TextUtils.equals(userSession.getUserId(), topicAuthorId);
        boolean isReplyAuthor = TextUtils.equals(userSession.getUserId(), userId);

        dlg.setDeletable(isClubAdmin || isTopicAuthor || isReplyAuthor);

        dlg.setCommentVisible(hasComment);

        dlg.setReportable(!isReplyAuthor);

        // Any action code other than the three handled cases is ignored; the comment action opens
        // the detail screen rather than an inline editor.
        dlg.setActionListener(action -> {
            switch (action) {
                // comment
                case 1:
                    openDetail();
                    break;

                // report
                case 2:
                    ReportActivity.startWithReply(itemView.getContext(), topicId, topicAuthorId, reply);
                    break;

                // delete
                case 3:
                    if (actionListener != null) {
                        actionListener.onDeleteReply(reply.replyId);
                    }
                    break;
            }
        });

        // Requires the row's context to be a BaseActivity, because the cast is what gives access
        // to its fragment manager.
        dlg.show(((BaseActivity)itemView.getContext()).getSupportFragmentManager(), "");

    }

    /**
     * The author marker, the admin tag and vBadge are each switched both on and off, so a reused
     * row does not keep another user's state.
     */
    private void bindUser(@NonNull User user) {
        author.setVisibility(isTopicAuthor ? View.VISIBLE : View.GONE);
        admin.setVisibility(user.isAdminOf(topicId) ? View.VISIBLE : View.GONE);
        vBadge.setVisibility(user.vQualify() ? View.VISIBLE : View.GONE);

        SpannableString nick = new SpannableString(user.nickName);

        // Colors the whole nickname, from index 0 to its length, when orangeNick is true.
        if (user.orangeNick()) {
            @ColorInt int color = ContextCompat.getColor(itemView.getContext(), R.color.special_nickname);

            nick.setSpan(new ForegroundColorSpan(color), 0, user.nickName.length(), 0);
        }

        name.setText(nick);
        name.setOnClickListener(view -> openProfile(user.userId));

        // The avatar is loaded cropped to a circle, with the default avatar as placeholder.
        ImageUtils.request(user.avatar)
            .setPlaceholderRes(R.drawable.ic_default_avatar)
            .setTransform(ImageRequest.TransformImage.CIRCLE)
            .into(avatar);

        avatar.setOnClickListener(view -> openProfile(user.userId));

        bindMedals(user.medalList);
        bindClubBadge(user.badgeCard);
    }

    /**
     * Rebuilds the medal row from scratch, skipping empty entries and showing at most three 22 dp
     * icons with a 3 dp left gap. For example, with five medals of which the second is empty, the
     * first, third and fourth appear.
     */
    private void bindMedals(@Nullable String[] medals) {
        if (medals == null || medals.length == 0) {
            medalContainer.setVisibility(View.GONE);
        } else {
            medalContainer.removeAllViews();
            medalContainer.setVisibility(View.VISIBLE);

            // fromArray emits synchronously during subscribe, so all icons are added before this
            // method returns.
            Observable.fromArray(medals)
                .filter(s -> !TextUtils.isEmpty(s))
                .take(3)
                .subscribe(s -> {
                    ImageView view = new ImageView(itemView.getContext());
                    int size = DensityUtils.dp2px(itemView.getContext(), 22);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                    params.setMargins(DensityUtils.dp2px(itemView.getContext(), 3), 0, 0, 0);

                    medalContainer.addView(view, params);

                    ImageUtils.request(s).into(view);
                });
        }
    }

    /**
     * Shows the club badge only if a card exists, has a logo and its invalidAt time is still in
     * the future according to DateUtils.isFutureTime.
     */
    private void bindClubBadge(@Nullable BadgeCard badgeCard) {
        boolean show = badgeCard != null &&
            !TextUtils.isEmpty(badgeCard.logo) &&
            DateUtils.isFutureTime(badgeCard.invalidAt);

        clubBadge.setVisibility(show ? View.VISIBLE : View.GONE);

        if (show) {
            ImageUtils.request(badgeCard.logo).into(clubBadge);
        }
    }

    private void bindContent(@NonNull Reply item) {
        // A mention tap reports the mention's position, and that index picks the user id from the
        // comma-separated userAtTag; for example, index 1 of "a,b,c" opens b's profile.
        SpannableString spannableString = SpanUtils.highlightMentions(item.content, index -> {
            if (!TextUtils.isEmpty(item.userAtTag)) {
                String userId = item.userAtTag.split(",")[index];

                openProfile(userId);
            }
        });

        // LinkMovementMethod is needed for the mention spans to receive taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setEmojiText(spannableString);
        // Empty reply text hides the content view instead of leaving a blank line.
        content.setVisibility(TextUtils.isEmpty(spannableString) ? View.GONE : View.VISIBLE);
    }



    /**
     * Lays out the reply's images in their list order, one per line, each sized to fit the screen
     * width.
     */
    private void bindImages(@Nullable List<Image> images) {
        if (imageDisposable != null) {
            imageDisposable.dispose();
        }

        if (hideMenu || images == null || images.isEmpty()) {
            imageContainer.setVisibility(View.GONE);
        } else {
            imageContainer.removeAllViews();
            imageContainer.setVisibility(View.VISIBLE);

            // concatMap keeps the original order even when some sizes must be fetched over the
            // network. An image whose size lookup fails is dropped, because loadImageInfo resumes
            // with an empty stream.
            imageDisposable = Observable.fromIterable(images)
                .filter(image -> image != null && !TextUtils.isEmpty(image.fileUrl))
                .concatMap(image -> {
                    // A zero width or height means the size is unknown, so it is fetched instead.
                    if (image.width * image.height != 0) {
                        ImageInfo info = new ImageInfo(image.width, image.height);

                        return Observable.just(new Pair<>(image, info));
                    } else {
                        return loadImageInfo(image);
                    }
                })
                .subscribe(imageWithInfo -> {
                    Image image = imageWithInfo.first;
                    ImageInfo imageInfo = imageWithInfo.second;

                    // Writes the resolved size back to the model, so a later bind of the same
                    // reply can skip the lookup.
                    image.width = imageInfo.width;
                    image.height = imageInfo.height;

                    int requestWidth;
                    int requestHeight;
                    // Images no wider than the screen keep their size, and wider ones are scaled
                    // down keeping their aspect ratio. For example, on a 1080 px screen a
                    // 2160x1440 image gives ratio 1.5 and a 1080x720 view.
                    if (image.width <= screenWidth) {
                        requestWidth = image.width;
                        requestHeight = image.height;
                    } else {
                        float ratio = (float) image.width / image.height;
                        requestWidth = screenWidth;
                        requestHeight = (int) (requestWidth / ratio);
                    }

                    ImageView imageView = new ImageView(itemView.getContext());
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        requestWidth,
                        requestHeight
                    );

                    params.setMargins(0, DensityUtils.dp2px(itemView.getContext(), 5), 0, 0);

                    imageContainer.addView(imageView, params);

                    // A tap posts an ImagePreviewEvent carrying the url and the view, for an
                    // EventBus subscriber to show the preview.
                    if (clickable) {
                        imageView.setOnClickListener(view -> EventBus.getDefault().post(
                            new ImagePreviewEvent(image.fileUrl, imageView)
                        ));
                    }

                    // The request is capped at the screen width, while FIT_XY stretches the result
                    // into the computed view size.
                    ImageUtils.request(image.fileUrl)
                        .override(DensityUtils.getScreenWidth(itemView.getContext()), 0)
                        .setPlaceholder(getPlaceholder())
                        .into(imageView);

                }, e -> {});
        }
    }

    private Drawable getPlaceholder() {
        if (placeholder == null) {
            placeholder = new PlaceholderDrawable();
        }

        return placeholder;
    }

    /**
     * Asks the image service for the size by appending the "?imageInfo" query to the file url.
     * Errors end the stream without an item, and results arrive on the main thread because the
     * subscriber adds views.
     */
    private Observable<Pair<Image, ImageInfo>> loadImageInfo(Image image) {
        return RetrofitManager.getInstance()
            .getImageService()
            .getImageInfo( image.fileUrl + "?imageInfo")
            .map(imageInfo -> new Pair<>(image, imageInfo))
            .onErrorResumeNext(Observable.<Pair<Image, ImageInfo>>empty())
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Shows up to ten non-null comments, or all of them when expanded, then lets addMoreLink
     * decide on a trailing more link.
     */
    private void bindComments(@Nullable List<Comment> comments) {
        if (hideMenu || comments == null || comments.isEmpty()) {
            commentContainer.setVisibility(View.GONE);
        } else {
            commentContainer.removeAllViews();
            commentContainer.setVisibility(View.VISIBLE);

            // The stream is synchronous, so doOnComplete runs addMoreLink after every comment row
            // has been added, which places the link last.
            Observable.fromIterable(comments)
                .filter(comment -> comment != null)
                .take(expandComments ? comments.size() : 10)
                .doOnComplete(this::addMoreLink)
                .subscribe(comment -> {
                    addComment(comment);
                });
        }
    }

    /**
     * Uses the reply's commentCount rather than the list size; for example, with 25 comments
     * counted and 10 shown, the link appears and opens the detail screen.
     */
    private void addMoreLink() {
        if (!expandComments && this.reply.commentCount > 10) {
            TextView textView = createMoreView();

            commentContainer.addView(textView);

            textView.setOnClickListener(view -> openDetail());
        }
    }

    /**
     * Builds a right-aligned more label in red_oxide at 12 dp, with 4 dp right and bottom margins
     * and a selectable background.
     */
    private TextView createMoreView() {
        TextView textView = new TextView(itemView.getContext());
        textView.setText("更多...");
        textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.red_oxide));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );

        params.gravity = Gravity.RIGHT;
        params.rightMargin = DensityUtils.dp2px(itemView.getContext(), 4);
        params.bottomMargin = DensityUtils.dp2px(itemView.getContext(), 4);

        textView.setLayoutParams(params);

        ViewUtils.setSelectableBackground(itemView.getContext(), textView);

        return textView;
    }

    /**
     * Creates one comment row, tags it as comment_ followed by the comment id, and appends it to
     * the container; taps go to the owner's onCommentClick together with the reply.
     */
    private void addComment(@NonNull Comment comment) {
        EmojiTextView textView = new EmojiTextView(itemView.getContext());
        textView.setLineSpacing(DensityUtils.dp2px(itemView.getContext(), 2), 1f);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_14));
        textView.setTag(String.format("comment_%s", comment.commentID));

        ViewUtils.setSelectableBackground(itemView.getContext(), textView);

        bindComment(textView, comment);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );

        int margin = DensityUtils.dp2px(itemView.getContext(), 2);

        // Gives 2 dp margins on the top and right and 4 dp on the left and bottom.
        params.setMargins(margin + margin , margin, margin, margin + margin);

        commentContainer.addView(textView, params);

        textView.setOnClickListener(view -> {
            if (actionListener != null) {
                actionListener.onCommentClick(reply, comment);
            }
        });
    }

    /**
     * Assembles the line as sender, optional reply target, separator, comment text and, for the
     * current user's own comments, a delete link; names of the topic author get an owner icon.
     */
    private void bindComment(EmojiTextView textView, @NonNull final Comment comment) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        SpannableString from = createUserName(textView, comment.userNick, comment.userID, TextUtils.equals(comment.userID, topicAuthorId));

        SpannableString to = null;
        if (comment.commentTo != null) {
            to = createUserName(textView, comment.commentTo.authorNick, comment.commentTo.authorId,
                TextUtils.equals(comment.commentTo.authorId, topicAuthorId));
        }

        // Uses the same comma-separated lookup of mention user ids as bindContent, here from the
        // comment's userAtTag.
        SpannableString text = SpanUtils.highlightMentions(comment.comment, new SpanUtils.OnMentionClickListener() {
            @Override
            public void onMentionClick(int index) {
                if (!TextUtils.isEmpty(comment.userAtTag)) {
                    String userId = comment.userAtTag.split(",")[index];

                    openProfile(userId);
                }
            }
        });

        SpannableString delete = null;


        // Only comments written by the current session user get the delete link.
        if (TextUtils.equals(UserSession.getInstance().getUserId(), comment.userID)) {
            delete = new SpannableString("删除 ");

            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Disabling the row until the request finishes stops a second tap from sending
                    // another delete; deleteComment re-enables it on failure.
                    widget.setEnabled(false);
                    deleteComment(comment, widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(0xFF0000FF);
                    ds.setUnderlineText(false);
                }
            };

            // The span stops one character short of the end, so the trailing space is not
            // clickable.
            delete.setSpan(span, 0, delete.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        builder.append(from);

        if (to != null) {
            // A reply target, if any, is joined with the Chinese word for reply between spaces.
            builder.append(" 回复 ").append(to);
        }

        builder.append(" : ");

        builder.append(text);

        if (delete != null) {
            builder.append(" ").append(delete);
        }

        // Needed so the name, mention and delete spans respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setEmojiText(builder);
    }

    /**
     * Returns a blue, non-underlined name that opens the user's profile, or an empty string when
     * the name is empty. For the topic author two spaces are appended and the last one is covered
     * by the owner icon, so the icon sits one space after the name.
     */
    private SpannableString createUserName(EmojiTextView textView, String name, final String userId, boolean isTopicAuthor) {
        if (!TextUtils.isEmpty(name)) {
            if (isTopicAuthor) {
                name += "  ";
            }

            SpannableString spannableString = new SpannableString(name);

            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    widget.setEnabled(false);
                    openProfile(userId);
                    widget.setEnabled(true);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#009ddc"));
                    ds.setUnderlineText(false);
                }
            };

            spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (isTopicAuthor) {
                // 长度可能根据字体有变化
                int size = (int) (textView.getPaint().descent() - textView.getPaint().ascent());
                // The icon height equals the text's ascent-to-descent height, so it matches the
                // line.
                Drawable drawable = DrawableUtils.getScaledDrawable(itemView.getContext(), R.drawable.ic_topic_owner_checked, size);

                spannableString.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE),
                    spannableString.length() - 1,
                    spannableString.length(),
                    0
                );
            }

            return spannableString;
        }

        return new SpannableString("");
    }

    private void openProfile(String userId) {
        OthersHomeActivity.start(itemView.getContext(), userId);
    }

    /**
     * Opens the reply detail without a focused comment.
     */
    private void openDetail() {
        openDetail(null);
    }

    private void openDetail(Comment comment) {
        ReplyDetailActivity.startWithReply(itemView.getContext(), topicId, topicAuthorId, reply, comment);
    }

    /**
     * Sends the delete request for this comment. On success it removes the comment from the
     * reply's list and its row from the container, then posts a CommentEvent with the reply id.
     * Otherwise it re-enables the row and shows either the server message or a network error
     * toast.
     */
    private void deleteComment(@NonNull final Comment comment, final View view) {
        Map<String, String> params = new HashMap<>();
        params.put("deleteReason", "xxx");
        RetrofitManager.getInstance()
            .getCircleService()
            .deleteComment(reply.topicId, reply.replyId, comment.commentID, params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((Consumer<Response>) response -> {
                if (response.requestSuccess()) {
                    // Keeps the model in step with the views, so a later bind does not show the
                    // deleted comment again.
                    reply.comments.remove(comment);

                    commentContainer.removeView(view);

                    EventBus.getDefault().post(new CommentEvent(reply.replyId, comment));
                } else {
                    view.setEnabled(true);
                    Toast.makeText(itemView.getContext(), response.message, Toast.LENGTH_SHORT).show();
                }
            }, error -> {
                view.setEnabled(true);
                Toast.makeText(
                    itemView.getContext(),
                    R.string.error_message_network,
                    Toast.LENGTH_SHORT
                ).show();
            });
    }
}
