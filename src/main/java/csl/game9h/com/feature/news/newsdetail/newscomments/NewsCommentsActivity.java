/*
 * Shows all comments for one news item, lets the user comment on the article or reply to a single
 * comment, and can open scrolled to a given comment. It is started by a VIEW intent whose URI path
 * holds the news id and an optional comment id; onCreate reads them and asks NewsCommentsPresenter
 * for either the full list or the slice around that comment. The presenter answers through
 * NewsCommentsView. The first showComments builds the adapter, sticky headers and listeners, and
 * later calls only replace the items. A reply target is kept as the input field's tag, which
 * postComment sends as refCommentId and which is cleared when the keyboard closes on an empty
 * field.
 */
package csl.game9h.com.feature.news.newsdetail.newscomments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.view.RxView;
import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import csl.game9h.com.feature.ItemAdapter;
import csl.game9h.com.model.news.NewsComment;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.utils.DateUtils;
import csl.game9h.com.utils.DensityUtils;
import csl.game9h.com.utils.KeyboardHelper;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import java.util.List;

public class NewsCommentsActivity extends SlidingMenuActivity implements NewsCommentsView {

    public static void start(Context context, String newsId) {
        // The screen is started by URI rather than by class, so onCreate must take its ids from
        // the intent data.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(buildUri(newsId, null));
        context.startActivity(intent);
    }

    public static void startWithComment(Context context, String newsId, String commentId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(buildUri(newsId, commentId));
        context.startActivity(intent);
    }

    /**
     * An empty or null commentId gives a one-segment path; otherwise the comment id becomes the
     * second path segment, which onCreate checks for.
     */
    private static Uri buildUri(String newsId, String commentId) {
        return Uri.parse(TextUtils.isEmpty(commentId) ?
                String.format("csl://news-comments/%s", newsId) :
                String.format("csl://news-comments/%s/%s", newsId, commentId));
    }

    @Bind(R.id.multiStateView) MultiStateView multiStateView;
    @Bind(R.id.ptrLayout) PtrCslFrameLayout ptrCslFrameLayout;
    @Bind(R.id.recyclerView) RecyclerView recyclerView;
    @Bind(R.id.btnInput) TextView inputBtn;
    @Bind(R.id.rlInput) RelativeLayout inputLayout;
    @Bind(R.id.etInput) EditText inputET;
    @Bind(R.id.dummyView) View dummyView;

    private NewsCommentsPresenter presenter;
    private NewsCommentAdapter adapter;
    private String newsId;
    private KeyboardHelper layoutHelper;
    /**
     * True when the launch URI carried a comment id. Only the first showComments reads it, to
     * scroll to that comment.
     */
    private boolean hasCommentId;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_news_comments;
    }

    @Override
    protected String getTitleText() {
        return "全部评论";
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both ids come from the link start and startWithComment build:
        // csl://news-comments/{newsId}[/{commentId}].
        List<String> segments = getIntent().getData().getPathSegments();
        // Precondition: the intent data has at least one path segment, and the first one is the
        // news id.
        newsId = segments.get(0);
        String commentId = segments.size() > 1 ? segments.get(1) : null;
        hasCommentId = !TextUtils.isEmpty(commentId);

        presenter = new NewsCommentsPresenter(this);
        // With a comment id, loadCommentsAround reports where that comment sits; otherwise the
        // full list loads and the reported position is 0.
        if (!TextUtils.isEmpty(commentId)) {
            presenter.loadCommentsAround(newsId, commentId);
        } else {
            presenter.loadComments(newsId);
        }

        // The layout listener added here is removed again in onDestroy, so the two calls must stay
        // paired.
        layoutHelper = new KeyboardHelper(this, findViewById(R.id.root));
        layoutHelper.addLayoutListener();

        // When the keyboard closes, the collapsed input button comes back. An empty field also
        // loses its reply hint and tag, so the next post goes to the article, while typed text
        // keeps its reply target.
        KeyboardVisibilityEvent.setEventListener(this, isOpen -> {
            if (!isOpen) {
                inputBtn.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.GONE);
                if (TextUtils.isEmpty(inputET.getText())) {
                    inputET.setHint("我来说两句...");
                    inputET.setTag(null);
                }
            }
        });

        // The touch is consumed only when the input is shown and hideKeyboard returns true;
        // otherwise it passes through.
        dummyView.setOnTouchListener((v, event) -> (inputET.isShown() && KeyboardHelper.hideKeyboard(inputET)));

        // Tapping the toolbar scrolls the list back to the first row.
        RxView.clicks(toolbar).subscribe(ignored -> recyclerView.smoothScrollToPosition(0));

        // The keyboard is hidden before finish so it is not left open once the screen closes.
        RxView.clicks(toolbarIcon).subscribe(ignored -> {
            KeyboardHelper.hideKeyboard(inputET);
            finish();
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        ptrCslFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh always reloads the full list, even when the screen was opened at
                // a comment.
                presenter.loadComments(newsId);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when row 0 is fully visible, that is, when the list is at
                // its top. The cast relies on the LinearLayoutManager set above.
                return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors onCreate: detach the presenter, remove the layout listener and hide the
        // keyboard before the base class is destroyed.
        presenter.detachView();
        layoutHelper.removeLayoutListener();
        KeyboardHelper.hideKeyboard(inputET);
        super.onDestroy();
    }

    @OnClick(R.id.btnRetry)
    void retry() {
        // Retry shows the loading state and reloads the full list, not the slice around a comment.
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        presenter.loadComments(newsId);
    }

    @OnClick(R.id.btnInput)
    void showInputEditText() {
        inputBtn.setVisibility(View.GONE);
        inputLayout.setVisibility(View.VISIBLE);
        KeyboardHelper.showKeyboard(inputET);
    }

    @OnClick(R.id.btnPost)
    void postComment() {
        if (UserSession.getInstance().isLoggedIn()) {
            // Emptiness is tested on the trimmed text, so input made only of spaces is rejected;
            // the 600-character limit is tested on the untrimmed text.
            String content = inputET.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                showTextToast("评论不能为空");
            } else if (inputET.getText().toString().length() > 600) {
                showTextToast("评论信息不能超过600字");
            } else {
                // The tag holds the id of the comment being replied to, set by a row tap or a
                // reference tap. With no tag an empty refCommentId is sent, which makes it a
                // comment on the article.
                Object refTag = inputET.getTag();
                String refCommentId = refTag != null ? (String) refTag : "";
                presenter.submitComment(newsId, content, refCommentId);
            }
        } else {
            // Without a session the login flow starts, and the typed text stays in the field.
            UserSession.getInstance().login(this, null);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        showProgressDialog(refreshing);
    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showComments(@NonNull List<NewsComment> comments, int refCommentPos) {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        ptrCslFrameLayout.setLastRefreshTime(DateUtils.todayClockText());

        // On reloads only the items are swapped and the pull indicator is closed. The listeners,
        // decoration and initial scroll below run once, when the adapter is first created.
        if (adapter != null) {
            ptrCslFrameLayout.refreshComplete();
            adapter.replaceItems(comments);
        } else {
            adapter = new NewsCommentAdapter(comments, recyclerView);
            adapter.setOnItemClickListener((ItemAdapter.ItemClickListener<NewsComment>) item -> {
                // Rows whose comment has no id ignore taps; any other row opens the input as a
                // reply to that comment.
                if (item.id != null) {
                    showInputEditText();
                    inputET.setHint(String.format("回复%s: ", item.nickName));
                    inputET.setTag(item.id);
                }
            });
            adapter.setRefClickListener((refCommentId, nickName) -> {
                showInputEditText();
                inputET.setHint(String.format("回复%s: ", nickName));
                inputET.setTag(refCommentId);
            });
            // The lambda's newsId parameter hides the field and carries the news id of the tapped
            // row; the whole list is then reloaded.
            adapter.setLoadPastListener(newsId -> {
                multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                presenter.loadComments(newsId);
            });
            recyclerView.setAdapter(adapter);
            // The decoration reads header ids from the adapter, so the hot and latest sections
            // each get a sticky header.
            StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
            recyclerView.addItemDecoration(headersDecor);

            // Load-more pages backwards from the timestamp of the last comment shown. With no last
            // item there is nothing older to ask for, so the no-more state is shown at once.
            adapter.setLoadMoreListener(() -> {
                NewsComment lastComment = (NewsComment) adapter.getLastItem();
                if (lastComment != null) {
                    presenter.loadPastComments(newsId, lastComment.timestamp);
                } else {
                    adapter.showNoMore();
                }
            });

            if (hasCommentId) {
                // Places the target comment 27dp below the top edge rather than flush with it; for
                // example, refCommentPos 3 puts row 3 at that offset.
                int paddingTop = DensityUtils.dpToPx(this, 27.f);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(refCommentPos, paddingTop);
            }
        }
    }

    @Override
    public void showEmpty() {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
    }

    @Override
    public void showError(String error) {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        showTextToast(error);
    }

    @Override
    public void showErrorAndFinish(String error) {
        showTextToast(error);
        // The message shows for about one second (1000 ms) before the screen closes.
        new Handler().postDelayed(this::finish, 1000);
    }

    @Override
    public void onCommentPosted(@NonNull NewsComment comment) {
        inputET.setText("");
        // With a list on screen the new comment is inserted locally after the hot comments;
        // without one, the whole list is fetched and the loading state is shown.
        if (adapter != null) {
            adapter.addComment(comment);
            KeyboardHelper.hideKeyboard(inputET);
        } else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            presenter.loadComments(newsId);
        }
        showTextToast("评论成功");
    }

    @Override
    public void showToast(String toast) {
        showTextToast(toast);
    }

    @Override
    public void appendPastComments(@Nullable List<NewsComment> append) {
        if (adapter != null) {
            // No-more is shown for every result, including a failed fetch, which arrives as null;
            // a non-empty page is then appended.
            adapter.showNoMore();
            if (!ListUtils.isEmpty(append)) {
                adapter.addItems(append);
            }
        }
    }
}
