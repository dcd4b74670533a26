/*
 * Shows one topic with its replies and lets the user like it, share it, reply with photos and
 * @-mentions, and run delete, report, stick-to-top and essence actions. start puts the topic and
 * circle ids into the intent, and onCreate reads them back to build a TopicPresenter, which
 * reports results through the TopicView callbacks. Replies live in two adapters: one for all
 * replies and one filled only when the author-only filter is used. The showOnlyAuthor flag picks
 * which adapter receives appends, removals and topic updates. EventBus handlers keep both adapters
 * in step with changes made on other screens and post TopicSelectEvent whenever the like or reply
 * counts change.
 */
package csl.game9h.com.feature.circle.topic;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cymevio.csl.R;
import com.kennyc.view.MultiStateView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.PicassoEngine;

import csl.game9h.com.ServerConfig;
import csl.game9h.com.eventbus.CommentEvent;
import csl.game9h.com.eventbus.ReplyEvent;
import csl.game9h.com.eventbus.SelectionEvent;
import csl.game9h.com.eventbus.TextEvent;
import csl.game9h.com.eventbus.TopicEvent;
import csl.game9h.com.eventbus.TopicSelectEvent;
import csl.game9h.com.eventbus.view.ImagePreviewEvent;
import csl.game9h.com.eventbus.view.ReplyDeletedEvent;
import csl.game9h.com.feature.photoviewer.PhotoViewerActivity;
import csl.game9h.com.model.circle.Comment;
import csl.game9h.com.model.circle.Image;
import csl.game9h.com.model.circle.Reply;
import csl.game9h.com.model.circle.Topic;
import csl.game9h.com.recyclerview.NsgRecyclerView;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.user.User;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.activity.circle.DeleteTopicActivity;
import csl.game9h.com.ui.activity.circle.ReplyDetailActivity;
import csl.game9h.com.ui.activity.circle.ReportActivity;
import csl.game9h.com.ui.activity.circle.atSomeone.AtSomeoneActivity;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.ui.fragment.dialog.ChooseShareDialogFragment;
import csl.game9h.com.ui.fragment.dialog.TopicMoreActionDialog;
import csl.game9h.com.utils.DateUtils;
import csl.game9h.com.utils.KeyboardHelper;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.widget.InputLayout;

import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Each interface serves a different caller: reply view holders report comment taps and deletes,
 * the presenter drives the TopicView callbacks, and the input bar reports send, photo-pick and
 * @-mention requests.
 */
public class TopicDetailActivity extends SlidingMenuActivity implements ReplyViewHolder
        .ReplyActionListener, TopicView, InputLayout.InputListener {

    @Bind(R.id.nsgRecyclerView)
    NsgRecyclerView recyclerView;
    @Bind(R.id.inputLayout)
    InputLayout inputLayout;
    @Bind(R.id.dummyView)
    View dummyView;
    @Bind(R.id.ivThumbUp)
    ImageView thumbUpIV;
    /**
     * This field is not bound by ButterKnife; it holds the icon returned by addIconOption so
     * updateOwnerIcon can switch its image.
     */
    private ImageView ownerIV;

    @Bind(R.id.llBottomBar)
    LinearLayout bottomBarLL;

    private String topicId, circleId;

    private String shareUrl;

    private TopicPresenter presenter;

    /**
     * Built in showTopic from the full reply list; loadMoreReplies reads its last reply without a
     * null check, so it must exist before paging starts in default mode.
     */
    private TopicReplyAdapter defaultAdapter;
    /**
     * Stays null until showTopicRefreshed delivers author-filtered data, and is reused on later
     * toggles instead of being reloaded.
     */
    private TopicReplyAdapter ownerAdapter;

    /**
     * Checked by refreshData, loadMoreReplies, showReplies, setBestState and the TextEvent handler
     * to decide which adapter or query to use.
     */
    private boolean showOnlyAuthor;

    private boolean pendingRefresh;

    private KeyboardHelper keyboardHelper;

    /**
     * Empty until showTopic sets it, so the author comparisons in showMoreActions cannot match
     * before a topic has loaded.
     */
    private String topicAuthorId = "";

    private Topic topic;

    /**
     * The two extra keys must match the ones onCreate reads, or the screen opens with null ids.
     */
    public static void start(Context context, String topicId, String circleId) {
        Intent launchIntent = new Intent(context, TopicDetailActivity.class);
        launchIntent.putExtra("extra_topic_id", topicId);
        launchIntent.putExtra("extra_circle_id", circleId);
        context.startActivity(launchIntent);
    }

    @Override
    protected String getTitleText() {
        return "帖子详情";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_topic_detail;
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        topicId = getIntent().getStringExtra("extra_topic_id");
        circleId = getIntent().getStringExtra("extra_circle_id");
        // For server URL S, circle c1 and topic t9 this gives S followed by
        // "invitation/share?sectionId=c1&topicId=t9". The server URL is placed directly before the
        // path, with no separator added.
        shareUrl = String.format("%sinvitation/share?sectionId=%s&topicId=%s",
                ServerConfig.getServerUrl(this), circleId, topicId);

        ownerIV = addIconOption(R.drawable.ic_topic_owner_default, new OptionClickListener() {
            @Override
            public void onOptionClick(Pair<ImageView, Drawable> optionsHolder) {
                toggleOwnerOnly();
            }
        });

        addIconOption(R.drawable.ic_action_more, new OptionClickListener() {
            @Override
            public void onOptionClick(Pair<ImageView, Drawable> optionsHolder) {
                showMoreActions();
            }
        });

        // The topic, the like state and the image list are requested together. They come back
        // separately through showTopic, setThumbUpChecked and the images observable used by the
        // image-preview handler.
        presenter = new TopicPresenter(this, topicId);
        presenter.loadTopic();
        presenter.checkThumbUp();
        presenter.loadImages();

        keyboardHelper = new KeyboardHelper(this, findViewById(R.id.root));
        keyboardHelper.addLayoutListener();

        // The circle's admin list is fetched only when the session has none cached for this
        // circle. showMoreActions relies on it through isCircleAdmin. A failed fetch only prints
        // the stack trace, so admin-only options stay hidden.
        if (UserSession.getInstance().getAdmins(circleId) == null) {
            RetrofitManager.getInstance().getCircleService().getAdminUsers(circleId).subscribe(response -> UserSession.getInstance().setAdmins
                    (circleId, response.data), Throwable::printStackTrace);
        }

        setListeners();
    }

    private void setListeners() {
        recyclerView.setOnLoadMoreListener(this::loadMoreReplies);
        recyclerView.setOnRetryListener(() -> presenter.loadTopic());
        recyclerView.setOnRefreshListener(this::refreshData);
        inputLayout.setOnInputLayoutListener(this);
        dummyView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The keyboard is always hidden, but the touch is consumed only when it also
                // closed the sink panel. Otherwise it passes through to the views underneath.
                boolean close = false;

                TopicDetailActivity.this.inputLayout.hideKeyboard();

                if (inputLayout.isSinkShown()) {
                    TopicDetailActivity.this.inputLayout.dismissSink();
                    close = true;
                }
                return close;
            }
        });

        // When the keyboard appears, the input layout replaces the bottom bar. When it hides, the
        // bar comes back only if the sink panel is not showing, so the input stays open while that
        // panel is up.
        KeyboardVisibilityEvent.setEventListener(this, visible -> {
            if (visible) {
                inputLayout.dismissSink();
                inputLayout.setVisibility(View.VISIBLE);
                inputLayout.showKeyboard();
                bottomBarLL.setVisibility(View.GONE);
            } else if (!inputLayout.isSinkShown()) {
                inputLayout.setVisibility(View.GONE);
                bottomBarLL.setVisibility(View.VISIBLE);
            }
        });

        inputLayout.setOnLayoutChangeListener(() -> {
            inputLayout.setVisibility(View.GONE);
            bottomBarLL.setVisibility(View.VISIBLE);
        });
    }

    private void refreshData() {
        // showOnlyAuthor can only become true after toggleOwnerOnly has checked that topic is
        // non-null, so topic.authorId is available here.
        if (showOnlyAuthor) {
            presenter.refreshTopic(topic.authorId, true);
        } else {
            presenter.loadTopic();
        }
        presenter.checkThumbUp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingRefresh) {
            pendingRefresh = false;
        }
    }

    /**
     * Does nothing until a topic has loaded. The first switch to author-only asks the presenter
     * for filtered data, and showTopicRefreshed installs the result. Later switches reuse the
     * cached ownerAdapter.
     */
    private void toggleOwnerOnly() {
        if (topic == null) {
            return;
        }

        showOnlyAuthor = !showOnlyAuthor;

        updateOwnerIcon();

        if (!showOnlyAuthor) {
            recyclerView.setAdapter(defaultAdapter);
        } else if (ownerAdapter != null) {
            recyclerView.setAdapter(ownerAdapter);
        } else {
            presenter.refreshTopic(topic.authorId, false);
        }
    }

    @OnClick(R.id.ivThumbUp)
    void thumbUp() {
        // The like toggle is passed as the action for the session's login call rather than run
        // directly here.
        UserSession.getInstance().login(TopicDetailActivity.this, () -> presenter.toggleThumbUp());
    }

    @OnClick(R.id.ivShare)
    void showShareDialog() {
        if (topic == null) {
            return;
        }
        showShareDialog(topic.title, topic.content, shareUrl, getShareImageUrl(),
                "share_topic", topicId);
    }

    /**
     * Uses the first image of the topic. If the topic has no images, or the first URL is empty, it
     * falls back to a fixed logo URL.
     */
    private String getShareImageUrl() {
        String imageUrl = null;

        if (topic != null && topic.imageList != null) {
            Image image = ListUtils.getItem(topic.imageList, 0);
            if (image != null) {
                imageUrl = image.fileUrl;
            }
        }

        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "http://static.example/logo.jpg";
        }
        return imageUrl;
    }

    @OnClick(R.id.btnInput)
    void input() {
        bottomBarLL.setVisibility(View.GONE);
        inputLayout.setVisibility(View.VISIBLE);
        inputLayout.showKeyboard();
    }

    private void showTopicDeletedDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage("帖子已删除")
                .setCancelable(false)
                .show();

        // The dialog cannot be cancelled by the user; after 1500 ms it is dismissed and the
        // activity closes.
        getWindow().getDecorView().postDelayed(() -> {
            dialog.dismiss();
            finish();
        }, 1500);
    }

    @Subscribe
    public void onEvent(ReplyDeletedEvent event) {
        presenter.deleteReply(event.replyId);
    }

    private void showMoreActions() {
        // The login check comes before the topic check, so a logged-out user is sent to login even
        // while the topic is still loading.
        if (!UserSession.getInstance().isLoggedIn()) {
            UserSession.getInstance().login(this, null);
            return;
        }
        if (topic == null) {
            return;
        }

        TopicMoreActionDialog dialog = TopicMoreActionDialog.newInstance();
        // Deletion is offered to circle admins and to the topic's author. Reporting is offered
        // only to non-authors, and stick-to-top only to admins. The two toggle labels follow the
        // current 0/1 flags.
        dialog.setDeletable(UserSession.getInstance().isCircleAdmin(circleId)
                || TextUtils.equals(topicAuthorId, UserSession.getInstance().getUserId()));
        dialog.setReportable(TextUtils.equals(topicAuthorId, UserSession.getInstance().getUserId()) ? false : true);
        dialog.setStickToTopText(topic.isTop == 0 ? "置顶" : "取消置顶");
        dialog.setEssenceText(topic.isEssentialTopic == 0 ? "加精" : "取消加精");
        dialog.setStickToTopVisible(UserSession.getInstance().isCircleAdmin(circleId) ? true : false);
        dialog.setActionListener(action -> handleMoreAction(action));
        dialog.show(getSupportFragmentManager(), "topicMoreAction");
    }

    /**
     * The action codes come from TopicMoreActionDialog. For code 0 the author confirms in place,
     * while other users go to DeleteTopicActivity. Codes 4 and 5 request the opposite of the
     * current flag: isTop 0 gives setTop(true).
     */
    private void handleMoreAction(int action) {
        switch (action) {
            case 0:
                if (TextUtils.equals(topic.authorId, UserSession.getInstance().getUserId())) {
                    showDeleteConfirm();
                } else {
                    DeleteTopicActivity.start(TopicDetailActivity.this, topic);
                }
                break;
            case 1:
                presenter.toggleThumbUp();
                break;
            case 3:
                ReportActivity.startWithTopic(this, topic);
                break;
            case 4:
                presenter.setTop(topic.isTop == 0);
                break;
            case 5:
                presenter.setBest(topic.isEssentialTopic == 0);
                break;
        }
    }

    private void showDeleteConfirm() {
        new AlertDialog.Builder(this)
                .setMessage("您确定要删除此贴吗？")
                .setCancelable(false)
                .setPositiveButton("删除", (dialogInterface, which) -> {
                    presenter.deleteTopic(topic);
                })
                .setNegativeButton("取消", (dialogInterface, which) -> {

                })
                .show();
    }

    @Override
    public void onSend(String content, List<Image> imageList, String userAtTag) {
        // Login comes first. Whitespace-only content is rejected. The send button stays disabled
        // until clearReplyInput re-enables it, which prevents double posts.
        if (!UserSession.getInstance().isLoggedIn()) {
            UserSession.getInstance().login(this, null);
        } else if (TextUtils.isEmpty(content.trim())) {
            showTextToast("回帖内容不能为空！");
        } else {
            inputLayout.setSendButtonEnabled(false);
            // The reply takes its author from the session and its topic from this screen's id; the
            // mention tag and images come straight from the input layout.
            Reply comment = new Reply();
            comment.authorId = UserSession.getInstance().getUserId();
            comment.content = content;
            comment.imageList = imageList;
            comment.topicId = topicId;
            comment.userAtTag = userAtTag;
            presenter.postReply(comment);
        }
    }

    @Override
    public void onPickPhoto() {
        TopicDetailPermissions.requestStoragePermission(this);
    }

    /**
     * The picker limit counts photos already chosen toward a total of six: with 2 selected, up to
     * 4 more can be picked. Request code 1 is matched in onActivityResult.
     */
    void pickPhotos() {
        Matisse.from(TopicDetailActivity.this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .countable(true)
                .thumbnailScale(0.9f)
                .maxSelectable(6 - inputLayout.getSelectedPhotos().size())
                .showSingleMediaType(true)
                .imageEngine(new PicassoEngine())
                .forResult(1);
    }

    void showPermissionTip() {
        showTextToast(getString(R.string.need_permission));
    }

    void showPermissionTipAgain() {
        showTextToast(getString(R.string.need_permission));
    }

    @Override
    public void onAtUsersRequested(ArrayList<String> atUsers) {
        AtSomeoneActivity.launch(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result is used only for request code 1 with RESULT_OK. A cancelled picker leaves the
        // current selection untouched.
        if (resultCode == RESULT_OK && requestCode == 1) {
            inputLayout.setSelectedPhotos(Matisse.obtainPathResult(data));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
        super.onRequestPermissionsResult(requestCode, permissions, results);
        // The permission outcome is forwarded to TopicDetailPermissions, which this activity also
        // uses to start the storage request in onPickPhoto.
        TopicDetailPermissions.onPermissionResult(this, requestCode, results);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open sink panel, and only leaves the screen when none is showing.
        if (inputLayout.isSinkShown()) {
            inputLayout.dismissSink();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The layout listener added in onCreate is removed before the activity is torn down.
        keyboardHelper.removeLayoutListener();
        super.onDestroy();
    }

    @Override
    public void onCommentClick(@NonNull Reply reply, @NonNull Comment comment) {
        ReplyDetailActivity.startWithReply(this, circleId, topic.authorId, reply, comment);
    }

    @Override
    public void onDeleteReply(String replyId) {
        presenter.deleteReply(replyId);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        showProgressDialog(refreshing);
    }

    @Override
    public void hideSubmitting() {
        dismissProgressDialog();
    }

    @Override
    public void showTopic(@NonNull Topic topic, @Nullable List<Reply> replyList, @Nullable List<User>
            thumbUpUsers) {
        recyclerView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        recyclerView.finishRefresh();
        recyclerView.setRefreshTime(DateUtils.formatRelativeTime(System.currentTimeMillis()));

        // A topic flagged deleted (isDeleted == 1) is not stored; the dialog shows and the
        // activity finishes.
        if (topic.isDeleted == 1) {
            showTopicDeletedDialog();
        } else {
            this.topic = topic;
            topicAuthorId = topic.authorId;
            // The presenter is given the author id here so it can cache the topic detail.
            presenter.cacheTopicDetail(topic.authorId);

            defaultAdapter = new TopicReplyAdapter(topic, replyList, thumbUpUsers, this);
            recyclerView.setAdapter(defaultAdapter);

            // This is posted so it runs after layout. If the item after the last fully visible one
            // equals the content count, everything already fits and paging stops: with 5 items and
            // last visible index 4, 4+1 == 5.
            recyclerView.post(() -> {
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                lastVisibleItemPosition++;
                if (lastVisibleItemPosition == defaultAdapter.getContentItemCount()) {
                    recyclerView.markNoMoreData();
                }
            });
        }
    }

    @Override
    public void showTopicRefreshed(@NonNull Topic topic, @Nullable List<Reply> replyList, @Nullable List<User>
            thumbUpUsers) {
        // The author adapter is always replaced with the new data, but it is shown only if the
        // user is still in author-only mode.
        ownerAdapter = new TopicReplyAdapter(topic, replyList, thumbUpUsers, this);
        if (showOnlyAuthor) {
            recyclerView.finishRefresh();
            recyclerView.setAdapter(ownerAdapter);
        }
    }

    private void loadMoreReplies() {
        Reply lastReply;
        if (showOnlyAuthor) {
            if (ownerAdapter == null) {
                recyclerView.hideLoadMore();
                return;
            }
            lastReply = ownerAdapter.getLastReply();
        } else {
            lastReply = defaultAdapter.getLastReply();
        }

        // Paging uses the last reply's timestamp as a cursor, with 0 when no reply is loaded. The
        // author filter is an empty string in default mode.
        long id = lastReply != null ? lastReply.timestamp : 0;
        String authorId = showOnlyAuthor ? topic.authorId : "";
        presenter.loadHistory(id, authorId);
    }

    @Override
    public void showReplies(@NonNull List<Reply> replies) {
        // An empty page marks the end of the list and leaves both adapters unchanged.
        if (replies.isEmpty()) {
            recyclerView.markNoMoreData();
        } else if (showOnlyAuthor) {
            ownerAdapter.appendReplies(replies);
        } else {
            defaultAdapter.appendReplies(replies);
        }
    }

    @Override
    public void hideLoading() {
        recyclerView.hideLoadMore();
    }

    @Override
    public void showRefreshError() {
        // A failed author-only refresh drops back to the full list and resets the owner icon to
        // match.
        showOnlyAuthor = false;
        updateOwnerIcon();
        recyclerView.finishRefresh();
        recyclerView.setAdapter(defaultAdapter);
    }

    private void updateOwnerIcon() {
        int iconRes = showOnlyAuthor ? R.drawable.ic_topic_owner_checked : R.drawable.ic_topic_owner_default;
        ownerIV.setImageResource(iconRes);
    }

    @Override
    public void showLoadError() {
        recyclerView.finishRefresh();
        recyclerView.setViewState(MultiStateView.VIEW_STATE_ERROR);
    }

    @Override
    public void setThumbUpChecked(boolean thumbUped) {
        thumbUpIV.setImageResource(thumbUped ? R.drawable.ic_thumbup_already : R.drawable.ic_thumbup);
    }

    /**
     * Updates the icon, adjusts the stored like count and posts TopicSelectEvent. It also adds or
     * removes the current user in both adapters, so switching filters shows the same like list.
     */
    @Override
    public void setPraised(boolean thumbUped) {
        setThumbUpChecked(thumbUped);
        if (topic != null) {
            if (thumbUped) {
                topic.thumbUpCount++;
            } else {
                topic.thumbUpCount--;
            }
            EventBus.getDefault().post(new TopicSelectEvent(topic));
        }

        User user = UserSession.getInstance().getUser();
        if (defaultAdapter != null) {
            if (thumbUped) {
                defaultAdapter.addThumbUser(user);
            } else {
                defaultAdapter.removeThumbUser(user);
            }
        }

        if (ownerAdapter != null) {
            if (thumbUped) {
                ownerAdapter.addThumbUser(user);
            } else {
                ownerAdapter.removeThumbUser(user);
            }
        }
    }

    @Override
    public void addReply(@NonNull Reply reply) {
        // The reply count and time are updated locally, and the input is cleared. The new reply is
        // then pulled through loadMoreReplies, which asks for replies after the last loaded
        // timestamp instead of inserting the reply directly.
        topic.postedAt = DateUtils.formatDateTime(System.currentTimeMillis());
        topic.replyCount++;
        inputLayout.dismissSink();
        inputLayout.reset();
        KeyboardHelper.hideKeyboard(inputLayout);
        EventBus.getDefault().post(new TopicSelectEvent(topic));
        loadMoreReplies();
    }

    @Override
    public void setTopState(boolean top) {
        // The flag is stored as 1 or 0, matching the checks in showMoreActions and
        // handleMoreAction.
        topic.isTop = top ? 1 : 0;
    }

    @Override
    public void setBestState(boolean isEssential) {
        topic.isEssentialTopic = isEssential ? 1 : 0;
        // Only the adapter for the current filter gets the updated topic; the other keeps the
        // topic it was built with.
        if (showOnlyAuthor) {
            ownerAdapter.setTopic(topic);
        } else {
            defaultAdapter.setTopic(topic);
        }
        EventBus.getDefault().post(new TopicSelectEvent(topic));
    }

    @Override
    public void removeReply(String replyId) {
        // Reuses the TextEvent handler, so a deleted reply is removed from the current adapter,
        // the count drops by one and TopicSelectEvent is posted.
        onEvent(new TextEvent(replyId));
    }

    @Override
    public void clearReplyInput() {
        inputLayout.setSendButtonEnabled(true);
    }

    //region toast visibility override

    @Override
    public void showMessage(String text) {
        super.showTextToast(text);
    }

    @Override
    public void showMessage(@StringRes int resId) {
        super.showToast(resId);
    }

    @Override
    public void showSuccessMessage(String text) {
        super.showCustomToast(text);
    }
    //endregion

    //region eventbus

    @Subscribe
    public void onEvent(ReplyEvent event) {
        // A new comment is added to both adapters, since either one may be shown later.
        if (defaultAdapter != null) {
            defaultAdapter.addComment(event.commentId, event.comment);
        }
        if (ownerAdapter != null) {
            ownerAdapter.addComment(event.commentId, event.comment);
        }
    }

    @Subscribe
    public void onEvent(CommentEvent event) {
        if (ownerAdapter != null) {
            ownerAdapter.removeComment(event.commentText, event.comment);
        }
        if (defaultAdapter != null) {
            defaultAdapter.removeComment(event.commentText, event.comment);
        }
    }

    @Subscribe
    public void onEvent(TopicEvent event) {
        // Posts SelectionEvent for this circle with false before closing the screen.
        EventBus.getDefault().post(new SelectionEvent(circleId, false));
        finish();
    }

    @Subscribe
    public void onEvent(TextEvent event) {
        // The reply is removed only from the adapter for the current filter, but the reply count
        // is lowered either way.
        if (showOnlyAuthor) {
            ownerAdapter.removeReply(event.text);
        } else {
            defaultAdapter.removeReply(event.text);
        }
        topic.replyCount--;
        EventBus.getDefault().post(new TopicSelectEvent(topic));
    }

    @Subscribe
    public void onEvent(ChooseShareDialogFragment.ShareEvent shareEvent) {
        // A share counts only when both its type and its target id match this topic, so shares
        // from other screens are ignored.
        boolean currentTopicShared = TextUtils.equals("share_topic", shareEvent.getShareType())
                && TextUtils.equals(topicId, shareEvent.getTargetId());
        if (currentTopicShared) {
            pendingRefresh = true;
            presenter.share();
        }
    }

    @Subscribe
    public void onEvent(ImagePreviewEvent event) {
        // The preview opens only while this activity is resumed, so events raised for other
        // screens do not open it here.
        if (isResumed()) {
            String imageUrl = event.url;
            presenter.imagesObservable().subscribe(images -> {
                String[] imageArray = new String[images.size()];
                // index of the tapped image among all images of the topic
                int position = 0;
                // Builds an array of all image URLs and finds the tapped one. If the URL is not
                // found, position stays 0. If it appears more than once, the last match wins.
                for (int i = 0; i < imageArray.length; i++) {
                    imageArray[i] = images.get(i).fileUrl;
                    position = TextUtils.equals(imageUrl, imageArray[i]) ? i :
                            position;
                }
                PhotoViewerActivity.start(this, imageArray, position, event.view);
            });
        }
    }

    //endregion
}
