/*
 * Shows one list of the user's messages, chosen by a type string in the fragment arguments, and
 * lets the user reply to a row inline. The first time the page becomes visible, it marks that type
 * as read on the server and fetches the first page. The list's load-more callback adds later pages
 * to the same adapter, and its retry callback repeats the first fetch. Row callbacks from the
 * adapter open either the plain reply bar or the richer InputLayout, set its hint and send action,
 * and post the reply through the news or circle API. All requests deliver their results on the
 * main thread.
 */
package csl.game9h.com.ui.fragment.circle.message;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;
import com.kennyc.view.MultiStateView;

import csl.game9h.com.adapter.circle.MessageReplyAdapter;
import csl.game9h.com.eventbus.ReplyEvent;
import csl.game9h.com.feature.circle.topic.TopicDetailActivity;
import csl.game9h.com.feature.news.newsdetail.newscomments.NewsCommentsActivity;
import csl.game9h.com.model.circle.Comment;
import csl.game9h.com.model.circle.Image;
import csl.game9h.com.model.circle.Reply;
import csl.game9h.com.model.user.CommentOrAtMeMessage;
import csl.game9h.com.recyclerview.NsgRecyclerView;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.activity.circle.ReplyDetailActivity;
import csl.game9h.com.ui.activity.circle.atSomeone.AtSomeoneActivity;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.utils.KeyboardHelper;
import csl.game9h.com.widget.InputLayout;

import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MessageFragment extends BaseFragment {

    @Bind(R.id.inputLayout)
    InputLayout inputLayout;
    @Bind(R.id.dummyView)
    View dummyView;
    @Bind(R.id.rlInput)
    RelativeLayout rlInput;
    @Bind(R.id.btnPost)
    Button btnPost;
    @Bind(R.id.etInput)
    EditText etInput;
    @Bind(R.id.nsgRecyclerView)
    NsgRecyclerView recyclerView;

    /**
     * Shared by both reply paths; it is shown while a post is in flight and dismissed in both the
     * success and the error handlers.
     */
    private ProgressDialog progressDialog;
    /**
     * Chooses both the read-marking call and the message list. It is read from the arguments in
     * onCreate and also in setUserVisibleHint, which may be called before onCreate.
     */
    private String messageType;
    private MessageReplyAdapter replyAdapter;
    /**
     * Set once a first-page response arrives, even an empty one, so becoming visible again neither
     * refetches nor marks as read again. It stays false after an error, so the next visible call
     * tries again.
     */
    private boolean dataLoaded;
    /**
     * One-based page index. loadMore advances it before each request and rolls it back on failure,
     * so a failed page is asked for again the next time.
     */
    private int page = 1;
    private boolean hasNextPage;

    /**
     * Stores the type under the message_type key, which onCreate and setUserVisibleHint read back.
     */
    public static MessageFragment newInstance(String messageType) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putString("message_type", messageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (messageType == null && getArguments() != null) {
            messageType = getArguments().getString("message_type");
        }
        // Loading and read-marking wait until the fragment is shown to the user, and they run only
        // while no page has loaded yet.
        if (isVisibleToUser && !dataLoaded) {
            markAsRead();
            loadFirstPage();
        }
    }

    private void markAsRead() {
        // A null type becomes an empty string, because a switch on a null String throws. Only the
        // two known types send a request, and both their results and their errors are ignored.
        switch (messageType == null ? "" : messageType) {
            case "comment-me":
                RetrofitManager.getInstance().getUserApi().setCommentMeAllRead(UserSession.getInstance().getUserId(), new HashMap<>())
                        .compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                        }, throwable -> {
                        });
                break;
            case "at-me":
                RetrofitManager.getInstance().getUserApi().setAtMeAllRead(UserSession.getInstance().getUserId(), new HashMap<>())
                        .compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                        }, throwable -> {
                        });
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            messageType = getArguments().getString("message_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_circle_reply, container, false);
        ButterKnife.bind(this, root);
        new KeyboardHelper(getActivity(), root.findViewById(R.id.root)).addLayoutListener();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(true);
        // Retry repeats the first-page request, and load-more asks for the next page.
        recyclerView.setOnRetryListener(() -> loadFirstPage());
        recyclerView.setOnLoadMoreListener(() -> loadMore());
        return root;
    }

    /**
     * Adds the next page to the adapter built by loadFirstPage. For example, with page at 1 the
     * request asks for page 2; if that request fails, page goes back to 1, so the next scroll asks
     * for page 2 again.
     */
    private void loadMore() {
        page++;
        RetrofitManager.getInstance().getUserApi().getMessages(messageType, UserSession.getInstance().getUserId(), page)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> {
                    // Runs after either success or error, so the load-more footer is hidden in
                    // both cases.
                    recyclerView.hideLoadMore();
                })
                .subscribe(response -> {
                    if (response.data != null && response.data.messages != null) {
                        replyAdapter.addMessages(response.data.messages.messageList);
                        CommentOrAtMeMessage.PageInfo pageInfo = response.data.messages.page;
                        if (pageInfo != null) {
                            hasNextPage = pageInfo.pageHasNext;
                            // Paging stops only when the server reports no next page; a missing
                            // page object leaves the earlier paging state as it was.
                            if (!hasNextPage) {
                                recyclerView.markNoMoreData();
                            }
                        }
                    }
                }, throwable -> {
                    page--;
                });
    }

    private void loadFirstPage() {
        // Asks for the current page, which is 1 on first use, and builds a new adapter from it
        // that replaces any earlier one.
        RetrofitManager.getInstance().getUserApi().getMessages(messageType, UserSession.getInstance().getUserId(), page)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The content state is set first and then replaced by the empty state when the
                    // response has no messages. A null data, null messages, a null list or an
                    // empty list all show the empty view.
                    recyclerView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    dataLoaded = true;
                    if (response.data != null && response.data.messages != null && response.data.messages.messageList != null && !response.data.messages.messageList.isEmpty()) {
                        replyAdapter = new MessageReplyAdapter(response.data.messages.messageList);
                        replyAdapter.setReplyListener(replyListener);
                        recyclerView.setAdapter(replyAdapter);
                        CommentOrAtMeMessage.PageInfo pageInfo = response.data.messages.page;
                        if (pageInfo != null) {
                            hasNextPage = pageInfo.pageHasNext;
                            if (!hasNextPage) {
                                recyclerView.markNoMoreData();
                            }
                        }
                    } else {
                        recyclerView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    }

                }, throwable -> {
                    // Errors show the error state, and the retry listener set in onCreateView
                    // calls this method again.
                    recyclerView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                });
    }

    /**
     * Receives row actions from the adapter. Each reply method rewires the shared input views and
     * their listeners, so the row tapped most recently decides where the next send goes.
     */
    private MessageReplyAdapter.ReplyListener replyListener = new MessageReplyAdapter.ReplyListener() {
        @Override
        public void onNewsCommentReply(String toNick, String toCommentId, String newsId) {
            // News comments use the simple reply bar, not InputLayout.
            rlInput.setVisibility(View.VISIBLE);
            KeyboardHelper.showKeyboard(etInput);
            // Touching the dummy view hides the keyboard and the bar. Returning false lets the
            // touch go on to other handlers.
            dummyView.setOnTouchListener((view, motionEvent) -> {
                KeyboardHelper.hideKeyboard(etInput);
                rlInput.setVisibility(View.GONE);
                return false;
            });
            etInput.setHint(String.format("回复 %s", toNick));
            btnPost.setOnClickListener(view -> {
                if (TextUtils.isEmpty(etInput.getText())) {
                    showTextToast("回复内容不能为空！");
                } else {
                    progressDialog.show();
                    Map<String, String> options = new HashMap<>();
                    options.put("content", etInput.getText().toString());
                    // refCommentId ties the new news comment to the comment being answered.
                    options.put("refCommentId", toCommentId);
                    RetrofitManager.getInstance().getNewsApi().postNewsComment(newsId, options)
                            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(response -> {
                                progressDialog.dismiss();
                                if (response.requestSuccess() && response.data != null) {
                                    KeyboardHelper.hideKeyboard(etInput);
                                    // The text is cleared only on success, so the draft is kept
                                    // when the server rejects it.
                                    etInput.setText("");
                                    Toast.makeText(getContext(), "发送成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getContext(), response.message, Toast.LENGTH_SHORT).show();
                                }
                            }, throwable -> {
                                showToast(R.string.error_message_network);
                                progressDialog.dismiss();
                            });
                }
            });
        }

        @Override
        public void onNewsCommentTap(String commentId, String newsId) {
            // Opens the news comments screen with the news id and the tapped comment id.
            NewsCommentsActivity.startWithComment(getContext(), newsId, commentId);
        }

        @Override
        public void onReplyWithPayload(String type, Object payload, String toNick) {
            // Shows InputLayout with send-only mode and photo picking turned off. The type string
            // picks the hint, and an unknown or null type keeps whatever hint was already there.
            inputLayout.setVisibility(View.VISIBLE);
            inputLayout.setOnlySendEnabled(false);
            inputLayout.setSelectPhotosEnabled(false);
            // The type strings must match exactly; onTopicTap switches on the same five values.
            switch (type == null ? "" : type) {
                case "COMMENT_ME_COMMENT":
                    inputLayout.setEditTextHint("回复 " + toNick);
                    break;
                case "AT_ME_COMMENT":
                    inputLayout.setEditTextHint("回复 " + toNick);
                    break;
                case "COMMENT_ME_REPLY":
                    inputLayout.setEditTextHint("我也说一句");
                    break;
                case "AT_ME_REPLAY":
                    inputLayout.setEditTextHint("我也说一句");
                    break;
                case "AT_ME_TOPIC":
                    inputLayout.setEditTextHint("回复楼主");
                    break;
            }
            // The keyboard is opened for the etReply child inside InputLayout.
            KeyboardHelper.showKeyboard(inputLayout.findViewById(R.id.etReply));
            dummyView.setOnTouchListener((view, motionEvent) -> {
                inputLayout.hideKeyboard();
                inputLayout.setVisibility(View.GONE);
                return false;
            });
            inputLayout.setOnInputLayoutListener(new InputLayout.InputListener() {
                @Override
                public void onPickPhoto() {

                }

                @Override
                public void onAtUsersRequested(ArrayList<String> arrayList) {
                    AtSomeoneActivity.launch(getActivity());
                }

                @Override
                public void onSend(String content, List<Image> images, String usersAt) {
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(getContext(), "回复内容不能为空！", Toast.LENGTH_SHORT).show();
                    } else {
                        progressDialog.show();
                        // AT_ME_TOPIC payloads are Reply objects posted as a reply to the topic.
                        // Every other type carries a HashMap of options, holding replyId and
                        // topicId, that is posted as a comment on that reply.
                        if (!"AT_ME_TOPIC".equals(type)) {
                            // The content and the at-tag are written straight into the payload
                            // map, and a copy of that map is sent with the request.
                            HashMap<String, String> options = (HashMap<String, String>) payload;
                            options.put("comment", content);
                            options.put("userAtTag", usersAt);
                            String commentId = options.get("replyId");
                            String topicId = options.get("topicId");
                            RetrofitManager.getInstance().getCircleService().postComment(topicId, commentId, new HashMap<>(options))
                                    .compose(bindToLifecycle())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(response -> {
                                        progressDialog.dismiss();
                                        if (response.requestSuccess() && response.data != null) {
                                            showTextToast("发送成功");
                                            inputLayout.reset();
                                            // Posts a ReplyEvent with the reply id and the
                                            // returned data on the default EventBus, for any
                                            // subscriber.
                                            EventBus.getDefault().post(new ReplyEvent(commentId, response.data));
                                        } else {
                                            showTextToast(response.message);
                                        }
                                    }, throwable -> {
                                        progressDialog.dismiss();
                                        showToast(R.string.error_message_network);
                                    });
                        } else {
                            // The Reply is filled in place and sent whole, and its own topicId
                            // chooses the target topic.
                            Reply reply = (Reply) payload;
                            reply.content = content;
                            reply.userAtTag = usersAt;
                            RetrofitManager.getInstance().getCircleService().postReply(((Reply) payload).topicId, reply)
                                    .compose(bindToLifecycle())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(response -> {
                                        progressDialog.dismiss();
                                        if (response.requestSuccess() && response.data != null) {
                                            showTextToast("发送成功");
                                            // Only the topic-reply path calls dismissSink before
                                            // resetting.
                                            inputLayout.dismissSink();
                                            inputLayout.reset();
                                        } else {
                                            showTextToast(response.message);
                                        }
                                    }, throwable -> {
                                        progressDialog.dismiss();
                                        showToast(R.string.error_message_network);
                                    });
                        }
                    }
                }
            });
        }

        @Override
        public void onTopicTap(String type, String topicId, String replyId, String toUserId, String toUserNick, String circleId, String commentId) {
            // Routes a tapped row by its type. The two comment types open the reply detail with a
            // Comment built from the target user and comment id, the reply types open it with no
            // comment, and a topic mention opens the topic. Unknown or null types do nothing.
            switch (type == null ? "" : type) {
                case "COMMENT_ME_COMMENT":
                case "AT_ME_COMMENT":
                    Comment comment = new Comment();
                    comment.userID = toUserId;
                    comment.userNick = toUserNick;
                    comment.commentID = commentId;
                    ReplyDetailActivity.startWithReplyId(getContext(), circleId, topicId, replyId, comment);
                    break;
                case "COMMENT_ME_REPLY":
                case "AT_ME_REPLAY":
                    ReplyDetailActivity.startWithReplyId(getContext(), circleId, topicId, replyId, null);
                    break;
                case "AT_ME_TOPIC":
                    TopicDetailActivity.start(getActivity(), topicId, circleId);
                    break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Hides the keyboard while inputLayout is still bound, before the super call tears down
        // the view.
        inputLayout.hideKeyboard();
        super.onDestroyView();
    }
}
