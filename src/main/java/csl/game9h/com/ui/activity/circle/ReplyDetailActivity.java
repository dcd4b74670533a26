/*
 * Shows one reply of a topic with its comments and lets the user comment on it or delete it.
 * onCreate reads the circle, topic and reply ids from the launch intent, fetches the full reply
 * through loadReply, and builds a ReplyViewHolder inside contentLayout once data arrives. The
 * activity is passed to the holder as its action listener and receives onCommentClick and
 * onDeleteReply. The own field is set by the launcher or by tapping a comment, and cleared by
 * touching the page; it decides both the input hint and whether onSend attaches an answer tag.
 * Each network call is bound to the DESTROY event and delivers on the main thread.
 */
package csl.game9h.com.ui.activity.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.OnClick;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;
import com.trello.rxlifecycle2.android.ActivityEvent;

import csl.game9h.com.session.UserSession;
import csl.game9h.com.eventbus.ReplyEvent;
import csl.game9h.com.eventbus.TextEvent;
import csl.game9h.com.feature.circle.topic.ReplyViewHolder;
import csl.game9h.com.feature.circle.topic.TopicDetailActivity;
import csl.game9h.com.model.circle.Comment;
import csl.game9h.com.model.circle.Image;
import csl.game9h.com.model.circle.Reply;
import csl.game9h.com.model.circle.ReplyDetail;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.service.CircleService;
import csl.game9h.com.ui.activity.circle.atSomeone.AtSomeoneActivity;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.utils.KeyboardHelper;
import csl.game9h.com.widget.InputLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcels;

/**
 * 回复 详情 页面
 */
public class ReplyDetailActivity extends SlidingMenuActivity implements ReplyViewHolder.ReplyActionListener, InputLayout.InputListener {

    /**
     * Used when the caller already has the reply: onCreate reads its topicId and replyId, and the
     * topic author id is passed on to the view holder.
     */
    public static void startWithReply(Context context, String circleId, String topicAuthorId, @NonNull Reply reply, @Nullable Comment own) {
        Intent intent = new Intent(context, ReplyDetailActivity.class);
        intent.putExtra("extra_circle_id", circleId);
        intent.putExtra("extra_topic_author_id", topicAuthorId);
        intent.putExtra("extra_reply", Parcels.wrap(reply));
        intent.putExtra("extra_comment", Parcels.wrap(own));
        context.startActivity(intent);
    }

    /**
     * Used when only ids are known; no topic author id is sent, so topicAuthorId stays null in
     * that case.
     */
    public static void startWithReplyId(Context context, String circleId, String topicId, String replyId, @Nullable Comment own) {
        Intent intent = new Intent(context, ReplyDetailActivity.class);
        intent.putExtra("extra_circle_id", circleId);
        intent.putExtra("extra_topic_id", topicId);
        intent.putExtra("extra_comment", Parcels.wrap(own));
        intent.putExtra("extra_reply_id", replyId);
        context.startActivity(intent);
    }

    @Bind(R.id.inputLayout)
    InputLayout inputLayout;

    @Bind(R.id.contentLayout)
    ViewGroup contentLayout;

    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;

    private Reply reply;

    /**
     * Stays null until loadReply succeeds, so actions that use it check for null first.
     */
    private ReplyViewHolder replyViewHolder;

    private CircleService replyService;

    private String circleId;

    private String topicId;

    private String topicAuthorId;

    private String replyId;

    /**
     * The comment being answered; null means the new comment answers the reply itself.
     */
    private Comment own;

    private KeyboardHelper keyboardHelper;

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_reply_detail;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 自适应输入法 弹出 或者 隐藏
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // KeyboardHelper is given multiStateView; its layout listener is added here and removed in
        // onDestroy.
        keyboardHelper = new KeyboardHelper(this, multiStateView);
        keyboardHelper.addLayoutListener();

        replyService = RetrofitManager.getInstance().getCircleService();

        circleId = getIntent().getStringExtra("extra_circle_id");
        topicAuthorId = getIntent().getStringExtra("extra_topic_author_id");
        reply = Parcels.unwrap(getIntent().getParcelableExtra("extra_reply"));
        // openedByIds only picks the toolbar action. loadReply runs in both cases.
        boolean openedByIds = (reply == null);

        // A parcelled reply supplies both ids; otherwise they come from the id extras.
        if (reply != null) {
            topicId = reply.topicId;
            replyId = reply.replyId;
        } else {
            topicId = getIntent().getStringExtra("extra_topic_id");
            replyId = getIntent().getStringExtra("extra_reply_id");
        }

        loadReply();

        if (openedByIds) {
            addTextOption("查看主题", pair -> {
                // 显示主题详情
                TopicDetailActivity.start(this, topicId, circleId);
            });
        } else {
            // With a reply passed in, the toolbar shows a more icon that opens the holder's menu,
            // and the icon does nothing until the holder exists.
            addIconOption(R.drawable.ic_reply_action_more_2, pair -> {
                if (replyViewHolder != null) {
                    replyViewHolder.showMoreMenu(false);
                }
            });
        }

        // The launcher's comment, if any, is the first answer target and sets the first hint.
        own = Parcels.unwrap(getIntent().getParcelableExtra("extra_comment"));
        updateInputHint();

        inputLayout.setOnInputLayoutListener(this);
        inputLayout.setSelectPhotosEnabled(false);

        // Any touch on the content clears the answer target, restores the default hint and hides
        // the keyboard. The touch is consumed only when isSinkShown reports the sink open, so that
        // first touch just closes it.
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                own = null; // 整个界面
                updateInputHint();
                inputLayout.hideKeyboard();
                boolean intercept = false;
                if (inputLayout.isSinkShown()) {
                    inputLayout.dismissSink();
                    intercept = true;
                }
                return intercept;
            }
        });

        // The toolbar icon closes the screen after hiding the keyboard.
        toolbarIcon.setOnClickListener(view -> {
            inputLayout.hideKeyboard();
            finish();
        });
    }

    /**
     * 显示帖子
     */
    private void showReply(@NonNull Reply reply) {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        // The floor number fills the title, e.g. floor 3 gives 第3楼.
        setToolbarTitle(String.format("第%s楼", reply.floor));
        // The holder's view is added to contentLayout directly, with clicks off, comments expanded
        // and its own menu hidden, since the toolbar icon opens that menu.
        replyViewHolder = ReplyViewHolder.create(contentLayout);
        contentLayout.addView(replyViewHolder.itemView);
        replyViewHolder.setClickable(false);
        replyViewHolder.setExpandComments(true);
        replyViewHolder.bind(circleId, topicAuthorId, reply, this);
        replyViewHolder.setMenuVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the sink, and only leaves the screen when the sink is not shown.
        if (inputLayout.isSinkShown()) {
            inputLayout.dismissSink();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The layout listener is removed before the parent's teardown.
        keyboardHelper.removeLayoutListener();
        super.onDestroy();
    }

    private void updateInputHint() {
        // Example: answering a comment whose author nick is X gives the hint 回复 X; with no target
        // the hint is 我也说一句....
        inputLayout.setEditTextHint(this.own != null ? String.format("回复 %s", this.own.userNick) : "我也说一句...");
    }

    private void loadReply() {
        // An error or missing data sets the error state. A deleted reply shows its reason and then closes.
        replyService.getReplyDetail(this.topicId, this.replyId, Integer.MAX_VALUE)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    ReplyDetail data = response.data;
                    if (data != null && data.reply != null) {
                        reply = data.reply;
                        // Only the value 1 counts as deleted; the reason is shown and the screen
                        // closes instead of showing content.
                        if (reply.isDeleted == 1) {
                            showDeletedDialog(reply.deleteReason);
                        } else {
                            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                            // The comment list arrives beside the reply, so it is copied onto the
                            // reply before binding; without one, the reply's comments become null.
                            reply.comments = (data.comments != null) ? data.comments.commentList : null;
                            showReply(reply);
                        }
                    } else {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    }
                }, e -> {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                });
    }

    private void showDeletedDialog(String reason) {
        // Example: the reason dialog stays for 1500 ms, then the dialog and the activity close
        // together.
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(reason).show();
        multiStateView.postDelayed(() -> {
            dialog.dismiss();
            finish();
        }, 1500);
    }

    /**
     * Bound to btnRetry; it reloads the reply after an error.
     */
    @OnClick(R.id.btnRetry)
    void reFetchData() {
        loadReply();
    }

    @Override
    public void onSend(final String text, final List<Image> images, String userAtTag) {
        // Empty text only shows a toast, and no request is sent.
        if (TextUtils.isEmpty(text)) {
            showTextToast("回复内容不能为空！");
        } else {
            showProgressDialog();

            // The author comes from the current session; the topic and reply ids come from
            // onCreate.
            Map<String, Object> params = new HashMap<>();
            params.put("authorId", UserSession.getInstance().getUserId());
            params.put("authorNick", UserSession.getInstance().getNickName());
            params.put("topicId", this.topicId);
            params.put("replyId", this.replyId);
            params.put("comment", text);
            params.put("userAtTag", userAtTag);

            if (own != null) { // 如果 评论了 主题中的评论
                // userAnswerTag carries the answered comment's author id, nick and comment id.
                Map<String, Object> answerTag = new HashMap<>();
                answerTag.put("authorId", own.userID);
                answerTag.put("authorNick", own.userNick);
                answerTag.put("targetId", own.commentID);
                params.put("userAnswerTag", answerTag);
            }

            replyService.postComment(this.topicId, this.replyId, params)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        dismissProgressDialog();
                        // Success needs both the server flag and returned data. The new comment is
                        // then appended to the shown reply and the input is cleared.
                        if (response.requestSuccess() && response.data != null) {
                            showTextToast("发送成功！");
                            if (replyViewHolder != null) {
                                replyViewHolder.appendComment(response.data);
                            }
                            inputLayout.reset();
                            // Other screens receive the reply id and the new comment through this
                            // event.
                            EventBus.getDefault().post(new ReplyEvent(replyId, response.data));
                        } else {
                            showTextToast(response.message);
                        }
                    }, e -> {
                        dismissProgressDialog();
                        showToast(R.string.error_message_network);
                    });
        }
    }

    @Override
    public void onPickPhoto() {

    }

    @Override
    public void onAtUsersRequested(ArrayList<String> previousAddedUserIds) {
        // The previously added ids are not passed on; AtSomeoneActivity is launched from this
        // activity.
        AtSomeoneActivity.launch(ReplyDetailActivity.this);
    }

    /**
     * Deletes the reply with the given id under the current topic. On success it posts a TextEvent
     * with that id and the screen closes.
     */
    private void deleteReply(String replyId) {
        showProgressDialog();

        Map<String, String> params = new HashMap<>();
        params.put("deleteReason", "xxx");

        replyService.deleteReply(this.topicId, replyId, params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    dismissProgressDialog();
                    if (response.requestSuccess()) {
                        EventBus.getDefault().post(new TextEvent(replyId));
                        showTextToast("删除成功");
                        finish();  // 删除成功后直接退出详情页面
                    } else {
                        showTextToast(response.message);
                    }
                }, e -> {
                    dismissProgressDialog();
                    showToast(R.string.error_message_network);
                });
    }

    @Override
    public void onCommentClick(@NonNull Reply reply, @NonNull Comment comment) {
        // Tapping a comment makes it the answer target until a touch on the content clears it.
        this.own = comment;
        updateInputHint();
    }

    @Override
    public void onDeleteReply(String replyId) {
        // The holder's delete action goes straight to deleteReply, with no confirmation here.
        deleteReply(replyId);
    }

}
