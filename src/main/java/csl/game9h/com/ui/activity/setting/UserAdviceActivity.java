/*
 * Lets a user send feedback and browse their earlier feedback in a paged list. onCreate loads page
 * one, watches the message length and routes send clicks. A successful send clears the box, resets
 * to page one and reloads the whole list. The adapter's load-more callback fetches the next page
 * and appends it, and page holds the last page requested.
 */
package csl.game9h.com.ui.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.cymevio.csl.R;

import csl.game9h.com.adapter.user.UserAdviceAdapter;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.user.Feedback;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.utils.KeyboardHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 用户意见反馈
 */
public class UserAdviceActivity extends SlidingMenuActivity {
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.etMessage)
    EditText etMessage;
    @Bind(R.id.btnSend)
    Button btnSend;
    @Bind(R.id.root)
    RelativeLayout root;

    /**
     * 1-based page index: loadFeedbacks uses it as it is, and loadMoreFeedbacks advances it before
     * each request and steps it back on failure.
     */
    private int page = 1;
    private List<Feedback> feedbacks;
    private UserAdviceAdapter adapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, UserAdviceActivity.class));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_user_advice;
    }

    @Override
    protected String getTitleText() {
        return "用户反馈";
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadFeedbacks();

        // textChanges also emits the current text on subscription, and every change that leaves
        // 200 or more characters shows the limit toast again.
        RxTextView.textChanges(etMessage).subscribe(sequence -> {
            if (sequence.length() >= 200) {
                showTextToast("您最多只能输入200个汉字");
            }
        });

        RxView.clicks(btnSend).subscribe(o -> {
            sendFeedback();
        });

        new KeyboardHelper(this, root).addLayoutListener();
        KeyboardHelper.hideKeyboard(etMessage);
    }

    /*
     * 发送反馈
     */
    private void sendFeedback() {
        // Whitespace-only input is rejected, but the untrimmed text is what gets sent.
        if (TextUtils.isEmpty(etMessage.getText().toString().trim())) {
            showTextToast("反馈内容不能为空");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("userId", UserSession.getInstance().getUserId());
        map.put("userNickName", UserSession.getInstance().getNickName());
        map.put("title", "");
        map.put("content", etMessage.getText().toString());
        RetrofitManager.getInstance().getUserApi().submitFeedback(map)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    KeyboardHelper.hideKeyboard(etMessage);
                    showTextToast("发送成功");
                    etMessage.setText("");
                    // Reset before reloading; otherwise the reload would request whatever page
                    // load-more had reached and show only that page.
                    page = 1;
                    loadFeedbacks();
                    showSentDialog();
                }, error -> {
                    error.printStackTrace();
                    showToast(R.string.error_message_network);
                });
    }

    /**
     * This confirmation cannot be dismissed by back or by outside taps, and its only button simply
     * closes it.
     */
    private void showSentDialog() {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(getResources().getString(R.string.tip_feedback))
                .setPositiveButton("确定", (dialog, which) -> {

                })
                .show();
    }

    /*
     * 获取用户反馈列表
     */
    private void loadFeedbacks() {
        RetrofitManager.getInstance().getUserApi().getFeedbacks(UserSession.getInstance().getUserId(), page)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    // A failed or empty response leaves the current list untouched.
                    if (response.requestSuccess() && response.data != null) {
                        feedbacks = response.data.data;
                        // Each successful load builds a fresh layout manager and adapter, which
                        // replaces any pages appended before.
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                        adapter = new UserAdviceAdapter(feedbacks, mRecyclerView);
                        mRecyclerView.setAdapter(adapter);
                        adapter.setLoadMoreListener(() -> loadMoreFeedbacks());
                    }
                }, error -> {
                    error.printStackTrace();
                    showToast(R.string.error_message_network);
                });
    }

    /*
     * 获取更多用户反馈列表
     */
    private void loadMoreFeedbacks() {
        // Advanced before the request: at page 2, a failure sets it back to 1, so the next
        // load-more asks for page 2 again.
        page++;
        RetrofitManager.getInstance().getUserApi().getFeedbacks(UserSession.getInstance().getUserId(), page)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.requestSuccess() && response.data != null) {
                        // Appends to the list that was handed to the adapter and asks the adapter
                        // to redraw; the no-more footer is shown after every page.
                        feedbacks.addAll(response.data.data);
                        adapter.notifyDataSetChanged();
                        adapter.showNoMore();
                    }
                }, error -> {
                    error.printStackTrace();
                    page--;
                    adapter.showNoMore();
                    showToast(R.string.error_message_network);
                });
    }
}
