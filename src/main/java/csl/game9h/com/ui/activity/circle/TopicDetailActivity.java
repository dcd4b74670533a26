/*
 * Shows one circle topic with its replies and handles replying, thumbs-up, sharing and moderation.
 * onCreate reads the topic and circle IDs from the intent and shows an error state if either is
 * empty. Otherwise it wires the views and requests the topic detail, the thumb-up status and, if
 * the session has none cached, the circle's admin list. Two reply adapters coexist: one for all
 * replies and one for replies by the author only. onlyAuthorMode decides which one is on screen
 * and which one receives paging results, removals and thumb-up user changes. Edits to the topic
 * are broadcast as TopicChangedEvent on EventBus, and share callbacks set pendingShare, which
 * onResume turns into an experience-reward message.
 */
package csl.game9h.com.ui.activity.circle;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;
import com.cymevio.csl.share.ShareHelper;
import com.cymevio.csl.weiboapi.WeiboShareActivity;
import com.cymevio.csl.wxapi.WXApiConnector;

import csl.game9h.com.adapter.circle.TopicDetailLoadMoreAdapter;
import csl.game9h.com.event.ReplyDeletedEvent;
import csl.game9h.com.event.ReplyThumbEvent;
import csl.game9h.com.event.ReplyViewEvent;
import csl.game9h.com.event.TopicChangedEvent;
import csl.game9h.com.event.TopicDeleteEvent;
import csl.game9h.com.event.TopicPublishEvent;
import csl.game9h.com.event.TopicShareEvent;
import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.entity.HttpRespEntity;
import csl.game9h.com.rest.entity.app.BaseEntity;
import csl.game9h.com.rest.entity.circle.GetReplyListEntity;
import csl.game9h.com.rest.entity.circle.Image;
import csl.game9h.com.rest.entity.circle.Reply;
import csl.game9h.com.rest.entity.circle.ThumbUp;
import csl.game9h.com.rest.entity.circle.Topic;
import csl.game9h.com.rest.entity.user.AdminListEntity;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.activity.circle.atSomeone.AtSomeoneActivity;
import csl.game9h.com.ui.activity.circle.selectpicture.SelectActivity;
import csl.game9h.com.ui.base.BaseActivity;
import csl.game9h.com.ui.fragment.dialog.ChooseShareDialogFragment;
import csl.game9h.com.ui.fragment.dialog.TopicMoreActionDialog;
import csl.game9h.com.util.BottomBarInitializer;
import csl.game9h.com.util.ListUtils;
import csl.game9h.com.util.StatusBarUtils;
import csl.game9h.com.widget.CheckableImageView;
import csl.game9h.com.widget.InputLayout;
import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;

import de.greenrobot.event.EventBus;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicDetailActivity extends BaseActivity implements ChooseShareDialogFragment.ShareTargetListener, InputLayout.InputListener {

    /**
     * Puts the IDs under the same extra keys that onCreate reads back; an empty value for either
     * one leaves the screen in its error state.
     */
    public static void start(Activity activity, String topicId, String circleId) {
        Intent intent = new Intent(activity, TopicDetailActivity.class);
        intent.putExtra("extra_topic_id", topicId);
        intent.putExtra("extra_circle_id", circleId);
        activity.startActivity(intent);
    }

    @Bind(R.id.multiStateView)
    MultiStateView mMultiStateView;

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @Bind(R.id.inputLayout)
    InputLayout mInputLayout;

    @Bind(R.id.dummyView)
    View mDummyView;

    @Bind(R.id.ivTopicAuthor)
    CheckableImageView mOnlyAuthorIV;

    @Bind(R.id.ivThumbUp)
    ImageView mThumbUpIV;

    @Bind(R.id.llBottomBar)
    LinearLayout mBottomBarLL;

    @Bind(R.id.toolbar)
    Toolbar mToolbarRL;

    @Bind(R.id.ptrLayout)
    PtrCslFrameLayout mPtrLayout;

    /**
     * Key for every request this screen makes; it comes from the launching intent.
     */
    String topicId;

    /**
     * Stays null until the detail arrives; showMoreAction and every share method return early
     * while it is null.
     */
    Topic topic;

    /**
     * Changed only through setThumbUpState, so it always matches the thumb icon.
     */
    private boolean thumbedUp;

    /**
     * Server ID of the current user's thumb-up, which cancelThumbUp sends; an empty value from the
     * status check means not thumbed up.
     */
    private String thumbUpId;

    TopicDetailLoadMoreAdapter mainAdapter;

    TopicDetailLoadMoreAdapter onlyAuthorAdapter;

    /**
     * Chooses the adapter used by every list operation below; false means the full reply list.
     */
    boolean onlyAuthorMode;

    String circleId;

    private String shareUrl;

    Handler uiHandler;

    InputMethodManager inputMethodManager;

    /**
     * Starts empty, and while it is empty toggleShowingOnlyAuthor does nothing.
     */
    String authorId = "";

    private BottomBarInitializer stateViewController;

    TopicDetailLoadMoreAdapter.ActionListener replyActionListener = new ReplyItemListener(this);

    ProgressDialog progressDialog;

    private ShareHelper shareHelper;

    /**
     * Set by each share method that passes its null-topic check, and consumed by onResume.
     */
    private boolean pendingShare;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_topic_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any bound field is touched, including the toolbar padding just below.
        ButterKnife.bind(this);
        // With a translucent status bar, the toolbar is pushed down by the status bar height so
        // its content is not drawn under the bar.
        if (StatusBarUtils.isStatusBarTranslucent(this)) {
            mToolbarRL.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }
        stateViewController = new BottomBarInitializer(this, mMultiStateView);
        stateViewController.init();
        topicId = getIntent().getStringExtra("extra_topic_id");
        circleId = getIntent().getStringExtra("extra_circle_id");
        // Both IDs are required because every request and the share URL use them; returning here
        // leaves every later field, including the handler and the dialog, unset.
        if (TextUtils.isEmpty(topicId) || TextUtils.isEmpty(circleId)) {
            mMultiStateView.setViewState(2);
            return;
        }
        // The first %s takes circleId and the second takes topicId, in that order.
        shareUrl = String.format("https://api.circle-app.example/v1/invitation/share?sectionId=%s&topicId=%s", circleId, topicId);
        uiHandler = new Handler();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPtrLayout.setPtrHandler(new PtrRefreshHandler(this));
        mInputLayout.setOnInputLayoutListener(this);
        mDummyView.setOnTouchListener(new DummyTouchListener(this));
        loadTopicDetail();
        checkThumbUpStatus();
        // Fetches the admin list only when the session has none cached for this circle;
        // onAdminListLoaded stores the result under the same circleId.
        if (UserSession.getInstance().getAdminList(circleId) == null) {
            ApiClient.getInstance().getCircleService().getAdminListOfCircle(circleId)
                    .a(this::onAdminListLoaded, Throwable::printStackTrace);
        }
        // Keyboard show and hide events from the library drive setInputVisible.
        KeyboardVisibilityEvent.setEventListener(this, this::setInputVisible);
        mInputLayout.setOnLayoutChangeListener(this::showBottomBar);
    }

    void onAdminListLoaded(AdminListEntity entity) {
        UserSession.getInstance().setAdminList(circleId, entity.adminList);
    }

    /**
     * When the keyboard opens, any panel is closed and the input layout replaces the bottom bar.
     * When the keyboard closes, the swap back happens only if no panel is showing, so a panel that
     * took the keyboard's place stays on screen.
     */
    void setInputVisible(boolean visible) {
        if (visible) {
            mInputLayout.hidePanel();
            mInputLayout.setVisibility(View.VISIBLE);
            mInputLayout.showKeyboard();
            mBottomBarLL.setVisibility(View.GONE);
        } else {
            if (!mInputLayout.isPanelShowing()) {
                mInputLayout.setVisibility(View.GONE);
                mBottomBarLL.setVisibility(View.VISIBLE);
            }
        }
    }

    void showBottomBar() {
        mInputLayout.setVisibility(View.GONE);
        mBottomBarLL.setVisibility(View.VISIBLE);
    }

    /**
     * Same request as loadTopicDetail, but it passes authorId as the filter instead of an empty
     * string.
     */
    final void loadTopicDetailByAuthor() {
        ApiClient.getInstance().getCircleService().getTopicDetail(topicId,
                authorId, new TopicDetailCallback(this));
    }

    @OnClick(R.id.ivThumbUp)
    void thumbUp() {
        UserSession.getInstance().checkLogin(this)
                .a(this::toggleThumbUp);
    }

    /**
     * The Void parameter is ignored; thumbedUp alone decides between cancelling and adding.
     */
    void toggleThumbUp(Void param) {
        if (thumbedUp) {
            cancelThumbUp();
        } else {
            thumbUpTopic2();
        }
    }

    @OnClick(R.id.ivShare)
    void showShareDialog() {
        ChooseShareDialogFragment.newInstance().show(getSupportFragmentManager(), "chooseShareType");
    }

    @OnClick(R.id.btnInput)
    void input() {
        mBottomBarLL.setVisibility(View.GONE);
        mInputLayout.setVisibility(View.VISIBLE);
        mInputLayout.showKeyboard();
    }

    /**
     * Pages replies of the list currently on screen. The cursor is the timestamp of that adapter's
     * last reply, or 0 when it is empty, and author mode adds the author filter. The mode at
     * request time is captured so that a response arriving after a toggle is dropped. For example,
     * a request made in full mode that returns after a switch to author mode only finishes
     * mainAdapter's loading state, and its replies are never appended to onlyAuthorAdapter.
     */
    final void loadReplies() {
        Reply reply;
        if (onlyAuthorMode) {
            reply = onlyAuthorAdapter.getLastReply();
        } else {
            reply = mainAdapter.getLastReply();
        }
        long lastTimestamp = reply != null ? reply.timestamp : 0;
        String authorId = onlyAuthorMode ? this.authorId : "";
        final boolean requestedAuthorMode = onlyAuthorMode;
        ApiClient.getInstance().getCircleService().getReplyList(topicId, "history"
                , lastTimestamp, authorId)
                .a(c.a.b.a_2.a())
                .a(entity -> {
                    if (requestedAuthorMode == onlyAuthorMode) {
                        onReplyListLoaded(entity);
                    } else {
                        (requestedAuthorMode ? onlyAuthorAdapter : mainAdapter).finishLoadMore();
                    }
                }, this::onLoadRepliesError);
    }

    /**
     * Load-more is finished before the null checks, so the loading state ends even when the body
     * has no replies.
     */
    void onReplyListLoaded(GetReplyListEntity entity) {
        if (onlyAuthorMode) {
            onlyAuthorAdapter.finishLoadMore();
        } else {
            mainAdapter.finishLoadMore();
        }
        if (entity.data == null || entity.data.replys == null) {
            return;
        }
        List<Reply> data = entity.data.replys.data;
        if (!onlyAuthorMode) {
            mainAdapter.appendReplies(data);
        } else {
            onlyAuthorAdapter.appendReplies(data);
        }
    }

    void onLoadRepliesError(Throwable throwable) {
        if (!onlyAuthorMode) {
            mainAdapter.finishLoadMore();
        } else {
            onlyAuthorAdapter.finishLoadMore();
        }
    }

    /**
     * Asks whether the current user already thumbed this topic; the result is bound to the
     * activity lifecycle.
     */
    final void checkThumbUpStatus() {
        ApiClient.getInstance().getCircleService().thumbUpAlready(topicId, UserSession.getInstance().getUserId())
                .a(bindToLifecycle())
                .a(c.a.b.a_2.a())
                .a(this::onThumbUpStatusLoaded, Throwable::printStackTrace);
    }

    /**
     * A failed request or missing data leaves the state untouched; a non-empty thumbUpID both
     * records the ID and marks the topic as thumbed.
     */
    void onThumbUpStatusLoaded(HttpRespEntity<ThumbUp> entity) {
        if (!entity.requestSuccess() || entity.data == null) {
            return;
        }
        thumbUpId = entity.data.thumbUpID;
        boolean thumbUped = !TextUtils.isEmpty(thumbUpId);
        setThumbUpState(thumbUped);
    }

    /**
     * Unfiltered detail request with an empty author ID; the retry button calls it again.
     */
    final void loadTopicDetail() {
        ApiClient.getInstance().getCircleService().getTopicDetail(topicId,
                "", new TopicRetryCallback(this));
    }

    @Override
    public void onSend(String text, List<Image> images, String atTags) {
        if (!UserSession.getInstance().isLoggedIn()) {
            UserSession.getInstance().startLogin(this);
            return;
        }
        if (TextUtils.isEmpty(text.trim())
                && ListUtils.isEmpty(images)) {
            showMessage("回帖内容不能为空！");
            return;
        }
        mInputLayout.setInputEnabled(false);
        progressDialog.show();
        Reply reply = new Reply();
        reply.authorId = UserSession.getInstance().getUserId();
        reply.content = text;
        reply.imageList = images;
        reply.topicId = topicId;
        reply.userAtTag = atTags;
        ApiClient.getInstance().getCircleService().publishReply(topicId, reply, new PublishReplyCallback(this));
    }

    /**
     * Shows the given message together with the experience gained, if any.
     */
    private void requestExpReward(String reply) {
        // The gained experience comes from the session, and the result is bound to the activity
        // lifecycle.
        UserSession.getInstance().fetchExpGain()
                .a(bindToLifecycle())
                .a(exp -> showExpReward(reply, exp), Throwable::printStackTrace);
    }

    /**
     * A positive gain adds a second line to the message; for example, "点赞成功" with exp 5 becomes
     * "点赞成功\n获取经验+5". A gain of 0 or less shows the message alone.
     */
    void showExpReward(String reply, Integer exp) {
        if (exp > 0) {
            showRewardMessage(String.format("%s\n获取经验+%d", reply, exp));
        } else {
            showRewardMessage(reply);
        }
    }

    @Override
    public void onPickPicture() {
        // Request code 1 is not 10103, so the picked result goes to the input layout in
        // onActivityResult.
        startActivityForResult(new Intent(this, SelectActivity.class), 1);
    }

    @Override
    public void onAtSomeone(ArrayList<String> userIds) {
        AtSomeoneActivity.start(this, userIds);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10103 is the result of a share started through the share helper
        if (requestCode == 10103) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        } else {
            // Every other request code, including the picture picker's 1, is passed to the input
            // layout.
            mInputLayout.handleActivityResult(requestCode, data);
        }
    }

    @OnClick(R.id.ivTopicAuthor)
    void toggleShowingOnlyAuthor() {
        if (TextUtils.isEmpty(authorId)) {
            return;
        }
        if (onlyAuthorMode) {
            onlyAuthorMode = false;
            mOnlyAuthorIV.setChecked(false);
            mRecyclerView.setAdapter(mainAdapter);
        } else {
            if (onlyAuthorAdapter != null) {
                onlyAuthorMode = true;
                mOnlyAuthorIV.setChecked(true);
                mRecyclerView.setAdapter(onlyAuthorAdapter);
            } else {
                progressDialog.show();
                ApiClient.getInstance().getCircleService().getTopicDetail(topicId,
                        authorId, new OnlyAuthorTopicCallback(this));
            }
        }
    }

    /**
     * Event 1 opens the reply detail, 2 opens a report of type 2 carrying the reply, 3 deletes the
     * reply, and any other value is ignored.
     */
    private void handleReplyAction(int event, String replyId, Reply reply) {
        switch (event) {
            case 1:
                ReplyDetailActivity.start(this, circleId, topicId, authorId, replyId, null, null, null);
                break;
            case 2:
                ReportActivity.start(this, 2, topic, topicId, reply);
                break;
            case 3:
                deleteReply2(replyId);
                break;
        }
    }

    /**
     * Shows the progress dialog, which both result paths dismiss, and sends a fixed deleteReason
     * parameter.
     */
    private void deleteReply2(String replyId) {
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("deleteReason", "xxx");
        ApiClient.getInstance().getCircleService().deleteReply(topicId, replyId, params)
                .a(c.a.b.a_2.a())
                .a(entity -> onReplyDeleted(replyId, entity), this::onDeleteReplyError);
    }

    /**
     * An oper_code of "1" counts as success. The reply is then removed from the adapter on screen,
     * the topic's reply count drops by one, and the updated topic is posted. Any other code shows
     * the server's message.
     */
    void onReplyDeleted(String replyId, BaseEntity entity) {
        progressDialog.dismiss();
        if ("1".equals(entity.oper_code)) {
            Toast.makeText(this, "删除成功...", Toast.LENGTH_SHORT).show();
            if (onlyAuthorMode) {
                onlyAuthorAdapter.removeReply(replyId);
            } else {
                mainAdapter.removeReply(replyId);
            }
            topic.replyCount--;
            EventBus.getDefault().post(new TopicChangedEvent(topic));
        } else {
            Toast.makeText(this, entity.message, Toast.LENGTH_SHORT).show();
        }
    }

    void onDeleteReplyError(Throwable throwable) {
        progressDialog.dismiss();
        Toast.makeText(this, R.string.error_message_delete, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.ivActionMore)
    void showMoreAction() {
        if (!UserSession.getInstance().isLoggedIn()) {
            UserSession.getInstance().startLogin(this);
        } else {
            if (topic == null) {
                return;
            }
            TopicMoreActionDialog dialog = TopicMoreActionDialog.newInstance();
            boolean showDelete = UserSession.getInstance().isCircleAdmin(circleId)
                    || TextUtils.equals(authorId, UserSession.getInstance().getUserId());
            dialog.setDeleteEnabled(showDelete);
            dialog.setThumbUpText(thumbedUp ? "取消点赞" : "点赞");
            dialog.setStickToTopText(topic.isTop == 0 ? "置顶" : "取消置顶");
            dialog.setEssenceText(topic.isEssentialTopic == 0 ? "加精" : "取消加精");
            dialog.setAdminMode(UserSession.getInstance().isCircleAdmin(circleId));
            dialog.setOnActionClickListener(this::handleMoreAction);
            dialog.show(getSupportFragmentManager(), "topicMoreAction");
        }
    }

    /**
     * Event 0 deletes the topic: the author gets a confirm dialog and a direct delete, anyone else
     * goes to DeleteTopicActivity. Events 1 to 3 toggle the thumb-up, open the share chooser and
     * report the topic as type 1. Events 4 and 5 request the opposite of the current sticky or
     * essence flag.
     */
    private void handleMoreAction(int event) {
        switch (event) {
            case 0:
                if (TextUtils.equals(topic.authorId, UserSession.getInstance().getUserId())) {
                    showDeleteTopicConfirm();
                } else {
                    DeleteTopicActivity.start(this, topic);
                }
                break;
            case 1:
                if (thumbedUp) {
                    cancelThumbUp();
                } else {
                    thumbUpTopic2();
                }
                break;
            case 2:
                ChooseShareDialogFragment.newInstance().show(getSupportFragmentManager(), "chooseShareType");
                break;
            case 3:
                ReportActivity.start(this, 1, topic, topicId, null);
                break;
            case 4:
                stickToTop2(topic.isTop == 0);
                break;
            case 5:
                addToEssence2(topic.isEssentialTopic == 0);
                break;
        }
    }

    private void showDeleteTopicConfirm() {
        // The dialog cannot be cancelled by tapping outside; the negative button only closes it.
        new AlertDialog.Builder(this)
                .setMessage("您确定要删除此贴吗？")
                .setCancelable(false)
                .setPositiveButton("删除", this::onDeleteTopicConfirmed)
                .setNegativeButton("取消", (dialog, which) -> {
                })
                .show();
    }

    void onDeleteTopicConfirmed(DialogInterface dialog, int which) {
        deleteTopic2();
    }

    /**
     * Uses the loaded topic's own topicId rather than the intent's ID, with a fixed self-delete
     * reason.
     */
    private void deleteTopic2() {
        HashMap<String, String> params = new HashMap<>();
        params.put("deleteReason", "自己删帖");
        ApiClient.getInstance().getCircleService().deleteTopic(topic.topicId, params)
                .a(c.a.b.a_2.a())
                .a(this::onDeleteTopicResult, this::onDeleteTopicError);
    }

    /**
     * On success, posts TopicDeleteEvent with the current topic; otherwise shows the server's
     * message.
     */
    void onDeleteTopicResult(HttpRespEntity entity) {
        if (entity.requestSuccess()) {
            showMessage("删除成功");
            EventBus.getDefault().post(new TopicDeleteEvent(topic));
        } else {
            showMessage(entity.message);
        }
    }

    void onDeleteTopicError(Throwable throwable) {
        throwable.printStackTrace();
        showToast(R.string.error_message_network);
    }

    /**
     * true sends "1" and false sends "0".
     */
    private void addToEssence2(final boolean isBest) {
        Map<String, String> params = new HashMap<>();
        params.put("isBest", isBest ? "1" : "0");
        ApiClient.getInstance().getCircleService().addToEssence(topicId, params)
                .a(c.a.b.a_2.a())
                .a(entity -> onAddToEssenceResult(isBest, entity), this::onAddToEssenceError);
    }

    /**
     * On success, stores the new essence flag and pushes the topic into the adapter on screen
     * before posting the change.
     */
    void onAddToEssenceResult(boolean isBest, BaseEntity entity) {
        if ("1".equals(entity.oper_code)) {
            Toast.makeText(this, isBest ? "加精成功!" : "取消加精成功!", Toast.LENGTH_SHORT).show();
            topic.isEssentialTopic = isBest ? 1 : 0;
            if (onlyAuthorMode) {
                onlyAuthorAdapter.setTopic(topic);
            } else {
                mainAdapter.setTopic(topic);
            }
            EventBus.getDefault().post(new TopicChangedEvent(topic));
        } else {
            Toast.makeText(this, entity.message, Toast.LENGTH_SHORT).show();
        }
    }

    void onAddToEssenceError(Throwable throwable) {
        Toast.makeText(this, R.string.request_fail, Toast.LENGTH_SHORT).show();
    }

    private void stickToTop2(final boolean isTop) {
        Map<String, String> params = new HashMap<>();
        params.put("isTop", isTop ? "1" : "0");
        ApiClient.getInstance().getCircleService().stickToTop(topicId, params)
                .a(c.a.b.a_2.a())
                .a(entity -> onStickToTopResult(isTop, entity), this::onStickToTopError);
    }

    /**
     * On success, only the topic field is updated; no adapter or event is told, unlike the essence
     * result.
     */
    void onStickToTopResult(boolean isTop, BaseEntity entity) {
        if ("1".equals(entity.oper_code)) {
            Toast.makeText(this, isTop ? "置顶成功！" : "取消置顶成功!", Toast.LENGTH_SHORT).show();
            topic.isTop = isTop ? 1 : 0;
        } else {
            Toast.makeText(this, entity.message, Toast.LENGTH_SHORT).show();
        }
    }

    void onStickToTopError(Throwable throwable) {
        Toast.makeText(this, R.string.request_fail, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends thumbUpId, which is set by the status check or by the last successful thumb-up.
     */
    private void cancelThumbUp() {
        ApiClient.getInstance().getCircleService().cancelThumbUpTopic(topicId, thumbUpId)
                .a(bindToLifecycle())
                .a(c.a.b.a_2.a())
                .a(this::onCancelThumbUpResult, this::onCancelThumbUpError);
    }

    /**
     * On success, clears the state, removes the current user from the on-screen adapter's thumb-up
     * users, and lowers the count only if the topic has loaded.
     */
    void onCancelThumbUpResult(HttpRespEntity entity) {
        if (entity.requestSuccess()) {
            showMessage("取消点赞成功");
            setThumbUpState(false);
            if (onlyAuthorMode) {
                onlyAuthorAdapter.removeThumbUpUser(UserSession.getInstance().getCurrentUser());
            } else {
                mainAdapter.removeThumbUpUser(UserSession.getInstance().getCurrentUser());
            }
            if (topic != null) {
                topic.thumbUpCount--;
                EventBus.getDefault().post(new TopicChangedEvent(topic));
            }
        } else {
            showMessage(entity.message);
        }

    }

    void onCancelThumbUpError(Throwable throwable) {
        throwable.printStackTrace();
        showToast(R.string.error_message_network);
    }

    /**
     * The body carries the current user as authorId together with the topic ID.
     */
    private void thumbUpTopic2() {
        Map<String, String> params = new HashMap<>();
        params.put("authorId", UserSession.getInstance().getUserId());
        params.put("topicId", topicId);
        ApiClient.getInstance().getCircleService().thumbUpTopic(topicId, params)
                .a(bindToLifecycle())
                .a(c.a.b.a_2.a())
                .a(this::onThumbUpResult, this::onThumbUpError);
    }

    /**
     * Success requires the request flag, data and a non-empty thumbUpID; otherwise the server
     * message is shown and nothing changes. The returned ID is stored so that a later cancel can
     * send it.
     */
    void onThumbUpResult(HttpRespEntity<ThumbUp> entity) {
        if (!entity.requestSuccess()
                || entity.data == null
                || TextUtils.isEmpty(entity.data.thumbUpID)) {
            showMessage(entity.message);
            return;
        }
        requestExpReward("点赞成功");
        setThumbUpState(true);
        thumbUpId = entity.data.thumbUpID;
        if (onlyAuthorMode) {
            onlyAuthorAdapter.addThumbUpUser(UserSession.getInstance().getCurrentUser());
        } else {
            mainAdapter.addThumbUpUser(UserSession.getInstance().getCurrentUser());
        }
        if (topic != null) {
            topic.thumbUpCount++;
            EventBus.getDefault().post(new TopicChangedEvent(topic));
        }
    }

    void onThumbUpError(Throwable throwable) {
        throwable.printStackTrace();
        showToast(R.string.error_message_network);
    }


    /**
     * The one place where the flag and the icon change, which keeps the two in step.
     */
    private void setThumbUpState(boolean thumbedUp) {
        this.thumbedUp = thumbedUp;
        mThumbUpIV.setImageResource(thumbedUp ? R.drawable.ic_thumbup_already : R.drawable.ic_thumbup);
    }

    @OnClick(R.id.ivArrowBack)
    void goBack() {
        finish();
    }

    @OnClick(R.id.btnRetry)
    void reFetchInitData() {
        loadTopicDetail();
    }

    @Override
    public void onBackPressed() {
        if (mInputLayout.isPanelShowing()) {
            mInputLayout.hidePanel();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // shareHelper exists only after a QQ or Qzone share, hence the null check;
        // stateViewController is created in onCreate before the early return.
        super.onDestroy();
        if (shareHelper != null) {
            shareHelper.release();
        }
        stateViewController.release();
    }

    /**
     * Finds the reply row by the tag equal to replyId and updates only LinearLayout rows, always
     * through mainAdapter whatever the mode.
     */
    public void onEvent(ReplyViewEvent event) {
        View view = mRecyclerView.findViewWithTag(event.replyId);
        if (view != null && view instanceof LinearLayout) {
            mainAdapter.updateReplyView(event.replyId, event.content, (LinearLayout) view);
        }
    }

    /**
     * Both adapters are updated, each only if it exists, since the same reply can appear in both
     * lists.
     */
    public void onEvent(ReplyThumbEvent event) {
        if (onlyAuthorAdapter != null) {
            onlyAuthorAdapter.updateReplyThumbUp(event.replyId, event.thumbedUp);
        }
        if (mainAdapter != null) {
            mainAdapter.updateReplyThumbUp(event.replyId, event.thumbedUp);
        }
    }

    /**
     * Posts a publish event for this circle with false, then closes the screen.
     */
    public void onEvent(TopicDeleteEvent event) {
        EventBus.getDefault().post(new TopicPublishEvent(circleId, false));
        finish();
    }

    /**
     * Does the same list and count update as onReplyDeleted, without a toast or a check of an
     * operation code.
     */
    public void onEvent(ReplyDeletedEvent event) {
        if (onlyAuthorMode) {
            onlyAuthorAdapter.removeReply(event.replyId);
        } else {
            mainAdapter.removeReply(event.replyId);
        }
        topic.replyCount--;
        EventBus.getDefault().post(new TopicChangedEvent(topic));
    }

    /**
     * Reports the share with the current user and the event's platform; the response body is
     * ignored.
     */
    public void onEvent(TopicShareEvent event) {
        HashMap<String, String> params = new HashMap<>();
        params.put("shareUserId", UserSession.getInstance().getUserId());
        params.put("shareOn", event.platform);
        ApiClient.getInstance().getCircleService().shareTopic(topicId, params)
                .a(c.a.b.a_2.a())
                .a(entity -> {
                }, Throwable::printStackTrace);
    }


    @Override
    public void onShareToWechat() {
        if (topic == null) {
            return;
        }
        WXApiConnector.getInstance().shareArticle(false, shareUrl, topic.title, topic.content, null);
        onEvent(new TopicShareEvent(""));
        pendingShare = true;
    }

    @Override
    public void onShareToWechatMoments() {
        if (topic == null) {
            return;
        }
        WXApiConnector.getInstance().shareArticle(true, shareUrl, topic.title, topic.content, null);
        onEvent(new TopicShareEvent(""));
        pendingShare = true;
    }

    @Override
    public void onShareToWeibo() {
        if (topic == null) {
            return;
        }
        Image firstImage;
        String imageUrl = null;
        if (topic.imageList != null && (firstImage = ListUtils.get(topic.imageList, 0)) != null) {
            imageUrl = firstImage.fileUrl;
        }
        WeiboShareActivity.start(this, true, null, topic.title, shareUrl, imageUrl);
        onEvent(new TopicShareEvent(""));
        pendingShare = true;
    }

    @Override
    public void onShareToQQ() {
        if (shareHelper == null) {
            shareHelper = new ShareHelper(this);
        }
        if (topic == null) {
            return;
        }
        shareHelper.shareToQQ(topic.content, shareUrl, topic.title, "");
        onEvent(new TopicShareEvent(""));
        pendingShare = true;
    }

    @Override
    public void onShareToQzone() {
        if (shareHelper == null) {
            shareHelper = new ShareHelper(this);
        }
        if (topic == null) {
            return;
        }
        shareHelper.shareToQzone(topic.content, shareUrl, topic.title, "");
        onEvent(new TopicShareEvent(""));
        pendingShare = true;
    }

    @Override
    protected void onResume() {
        // pendingShare is cleared before the reward request, so each share call yields at most one
        // reward message, shown on the next resume.
        super.onResume();
        if (pendingShare) {
            pendingShare = false;
            requestExpReward("分享成功");
        }
    }
}
