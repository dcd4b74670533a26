/*
 * A screen for reporting a topic or a reply. It shows a compact preview of the reported item above
 * a radio group of reasons and a free-text box. The caller picks the item with one of the two
 * static starters, which pass it as a Parceler-wrapped intent extra. onCreate unwraps that extra,
 * fills topicId and adds the preview. The submit action checks the chosen reason and posts it to
 * the topic or reply report endpoint, then finishes on success or toasts the error. On KitKat and
 * above, a global-layout listener moves the form up while the soft keyboard covers part of the
 * screen.
 */
package csl.game9h.com.ui.activity.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.cymevio.csl.R;

import csl.game9h.com.session.UserSession;
import csl.game9h.com.feature.circle.topic.ReplyViewHolder;
import csl.game9h.com.feature.circle.topic.TopicViewHolder;
import csl.game9h.com.model.circle.Reply;
import csl.game9h.com.model.circle.Topic;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.ui.base.SlidingMenuActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import org.parceler.Parcels;

public class ReportActivity extends SlidingMenuActivity {

    @Bind(R.id.reason)
    RadioGroup reportRG;
    @Bind(R.id.other)
    RadioButton otherReasonRB;
    @Bind(R.id.etOtherReason)
    EditText reportET;

    @Bind(R.id.contentLayout)
    ViewGroup contentLayout;

    /**
     * At most one of topic and reply is used. If both extras are present, topic wins in onCreate
     * and in submitReport.
     */
    private Topic topic;
    private Reply reply;

    private String topicId;

    /**
     * The topic is stored under "extra_topic", the key onCreate unwraps.
     */
    public static void startWithTopic(Context context, @NonNull Topic topic) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("extra_topic", Parcels.wrap(topic));
        context.startActivity(intent);
    }

    /**
     * The circle id and topic author id are only needed to bind the reply preview in onCreate.
     */
    public static void startWithReply(Context context, String circleId, String topicAuthorId, @NonNull Reply reply) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("circle_id", circleId);
        intent.putExtra("topic_author_id", topicAuthorId);
        intent.putExtra("extra_reply", Parcels.wrap(reply));
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    protected String getTitleText() {
        return "举报";
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    private View decorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept in a field so onDestroy removes the listener from the same view's observer.
        decorView = getWindow().getDecorView();
        // Registration and removal in onDestroy use the same version check, so they always pair.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }

        addTextOption("提交", pair -> submitReport());

        // INVISIBLE rather than GONE keeps the text box's space reserved, so checking "other" does
        // not shift the layout.
        otherReasonRB.setOnCheckedChangeListener((button, isChecked) -> reportET.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE));

        // When neither extra is present, topicId stays null and no preview is added.
        topic = Parcels.unwrap(getIntent().getParcelableExtra("extra_topic"));
        reply = Parcels.unwrap(getIntent().getParcelableExtra("extra_reply"));
        if (topic != null) {
            topicId = topic.topicId;
            TopicViewHolder viewHolder = TopicViewHolder.create(contentLayout);
            viewHolder.setCompact(true);
            viewHolder.bindTopic(topic, null);
            // Index 0 puts the preview before the form views already inside contentLayout.
            contentLayout.addView(viewHolder.itemView, 0);
        } else if (reply != null) {
            topicId = reply.topicId;
            String circleId = getIntent().getStringExtra("circle_id");
            String topicAuthorId = getIntent().getStringExtra("topic_author_id");
            ReplyViewHolder viewHolder = ReplyViewHolder.create(contentLayout);
            viewHolder.setHideMenu(true);
            viewHolder.bind(circleId, topicAuthorId, reply, null);
            contentLayout.addView(viewHolder.itemView, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // -1 is a start value that no computed padding can equal, because any padding set while
        // the keyboard is up is zero or negative.
        int lastPadding = -1;
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            //获取root在窗体的可视区域
            decorView.getWindowVisibleDisplayFrame(rect);
            //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int screenHeightPixels = metrics.heightPixels;
            // Height hidden below the visible frame. For example, a 1920 px screen whose visible
            // frame ends at 1100 gives 820.
            int rootInvisibleHeight = screenHeightPixels - rect.bottom;
            //若不可视区域高度不为0，则键盘显示
            if (rootInvisibleHeight != 0) {
                int padding = contentLayout.getPaddingTop();
                // A new padding is computed only when the current top padding differs from the
                // last one set. This keeps repeated layout passes with the keyboard up from
                // setting it again.
                if (padding != lastPadding) {
                    // Example: hidden 820, reportET bottom 1200, toolbar 150 gives 820 - (1920 -
                    // 1200 - 150) = 250, which is negated to -250 and shifts the content up by 250
                    // px. The abs/negate step makes the shift upward whatever the sign.
                    padding = rootInvisibleHeight - (screenHeightPixels - reportET.getBottom() - toolbar.getHeight());
                    padding = -Math.abs(padding);
                    contentLayout.setPadding(contentLayout.getPaddingLeft(), padding, contentLayout.getPaddingRight(), 0);
                    lastPadding = padding;
                }
            } else if (contentLayout.getPaddingTop() != 0) {
                contentLayout.setPadding(contentLayout.getPaddingLeft(), 0, contentLayout.getPaddingRight(), 0);
            }
        }
    };

    private void submitReport() {
        int checkedId = reportRG.getCheckedRadioButtonId();
        // -1 is RadioGroup's value for no checked button.
        if (checkedId == -1) {
            showTextToast("请选择举报原因...");
            return;
        }
        String reason;
        // "Other" takes the typed text. Any other button uses its own label as the reason.
        if (checkedId == R.id.other) {
            reason = reportET.getText().toString();
        } else {
            RadioButton radioButton = (RadioButton)findViewById(checkedId);
            reason = radioButton.getText().toString();
        }
        // The trim only decides emptiness, so whitespace-only text is rejected while the untrimmed
        // text is what gets sent.
        if (TextUtils.isEmpty(reason.trim())) {
            showTextToast("请填写举报原因");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("reason", reason);
        params.put("reportUserId", UserSession.getInstance().getUserId());
        params.put("topicId", topicId);

        // The dialog is dismissed by onReportSuccess or onReportError when the request completes.
        showProgressDialog();

        if (topic != null) { // 举报话题
            reportTopic(params);
        } else if (reply != null) {
            reportReply(params);
        }
    }

    /**
     * The topic and reply ids go in the call's arguments along with the form params. Results are
     * observed on the main thread because the handlers touch the dialog and toasts. A failed
     * response shows the server's message, and a transport error shows the generic network string.
     */
    private void reportReply(Map<String, String> params) {
        RetrofitManager.getInstance().getCircleService().reportReply(topicId, reply.replyId,
                params)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            if (response.requestSuccess()) {
                                onReportSuccess();
                            } else {
                                onReportError(response.message);
                            }
                        }, e -> {
                            onReportError(getString(R.string.error_message_network));
                        }
                );
    }

    /**
     * Same flow as reportReply, without a reply id.
     */
    private void reportTopic(Map<String, String> params) {
        RetrofitManager.getInstance().getCircleService().reportTopic(topicId,
                params)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            if (response.requestSuccess()) {
                                onReportSuccess();
                            } else {
                                onReportError(response.message);
                            }
                        }, e -> {
                            onReportError(getString(R.string.error_message_network));
                        }
                );
    }

    private void onReportSuccess() {
        dismissProgressDialog();
        showTextToast("举报成功！");
        // The screen closes only on success.
        finish();
    }

    /**
     * The screen stays open so the user can change the reason and submit again.
     */
    private void onReportError(String errorMsg) {
        dismissProgressDialog();
        showTextToast(errorMsg);
    }
}
