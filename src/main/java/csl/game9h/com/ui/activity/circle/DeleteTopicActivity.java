/*
 * Lets a user give a reason and delete a topic. The static start method parcels the topic into the
 * intent. onCreate unwraps it, fills the header, content, image and author views, and adds a 提交
 * toolbar action that runs submit. submit sends the reason to the circle service; on success it
 * posts a TopicEvent on the default EventBus and closes the screen. The reason box is held to two
 * lines by trimming its text after each change.
 */
package csl.game9h.com.ui.activity.circle;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;
import com.trello.rxlifecycle2.android.ActivityEvent;

import csl.game9h.com.eventbus.TopicEvent;
import csl.game9h.com.model.circle.Image;
import csl.game9h.com.model.circle.Topic;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.user.User;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.utils.DateUtils;
import csl.game9h.com.utils.DensityUtils;
import csl.game9h.com.widget.emoji.EmojiTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcels;

public class DeleteTopicActivity extends SlidingMenuActivity {

    /**
     * The topic travels through the intent as a Parceler wrapper under the key extra_topic, which
     * onCreate reads back.
     */
    public static void start(Context context, Topic topic) {
        Intent intent = new Intent(context, DeleteTopicActivity.class);
        intent.putExtra("extra_topic", Parcels.wrap(topic));
        context.startActivity(intent);
    }

    @Bind(R.id.tvTitle)
    TextView titleTV;

    @Bind(R.id.ivAvatar)
    ImageView avatarIV;

    @Bind(R.id.tvNickName)
    TextView nickNameTV;

    @Bind(R.id.tvFloor)
    TextView floorTV;  // 楼层编号

    @Bind(R.id.tvTime)
    TextView timeTV;   // 回复时间

    @Bind(R.id.tvContent)
    EmojiTextView contentTV;

    @Bind(R.id.llImageList)
    LinearLayout imageListLL;

    @Bind(R.id.etReason)
    EditText editText;

    /**
     * Shown while the delete request runs; cancelling it also closes the activity.
     */
    private ProgressDialog progressDialog;

    private Topic topic;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_delete_topic;
    }

    @Override
    protected String getTitleText() {
        return "删除";
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN moves the window instead of resizing it, so the layout keeps its size when
        // the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        topic = Parcels.unwrap(getIntent().getParcelableExtra("extra_topic"));

        progressDialog = new ProgressDialog(this);
        progressDialog.setOnCancelListener(dialog -> {
            dialog.dismiss();
            finish();
        });

        if (topic != null) {
            titleTV.setText(topic.title);
            // The topic itself is always shown as floor 1.
            floorTV.setText("第1楼");
            contentTV.setEmojiText(topic.content);
            timeTV.setText(DateUtils.normalizeDateTime(topic.postedAt));

            showImages(topic.imageList);
            showUser(topic.user);
        }

        addTextOption("提交", pair -> submit());

        RxTextView.textChanges(editText)
                .subscribe(sequence -> {
                    // Example: typing that wraps onto a third line gives a line count of 3.
                    // getLineEnd(1) returns the offset just past the second line, say 40, so only
                    // the first 40 characters are kept. setText fires textChanges again, but the
                    // count is then 2, so the trim does not repeat.
                    if (editText.getLineCount() > 2) {
                        showTextToast("最多两行");
                        // 第二行末尾的字符位置
                        int selEndIndex = editText.getLayout().getLineEnd(1);
                        editText.setText(sequence.subSequence(0, selEndIndex));
                        // Places the cursor after the last kept character so typing continues at
                        // the end.
                        editText.setSelection(editText.getText().length());
                    }
                });

    }

    private void submit() {
        String reason = editText.getText().toString();
        // An empty reason stops here with a toast; no request is sent.
        if (TextUtils.isEmpty(reason)) {
            showTextToast("删除理由不能为空！");
        } else {
            progressDialog.show();

            Map<String, String> params = new HashMap<>();
            params.put("deleteReason", reason);


            RetrofitManager.getInstance().getCircleService()
                    .deleteTopic(topic.topicId, params)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        progressDialog.dismiss();
                        // A failure reported by the server keeps the screen open and shows the
                        // server's message.
                        if (response.requestSuccess()) {
                            showTextToast("删除成功！");
                            // Other screens can listen for this event to learn which topic was
                            // removed.
                            EventBus.getDefault().post(new TopicEvent(topic));
                            finish();
                        } else {
                            showTextToast(response.message);
                        }
                    }, e -> {
                        progressDialog.dismiss();
                        showToast(R.string.error_message_network);
                    });
        }
    }

    private void showUser(User user) {
        if (user != null) {
            nickNameTV.setText(user.nickName);
            Picasso.with(this).load(user.avatar).fit().into(avatarIV);
        }
    }

    private void showImages(List<Image> images) {
        // A null list adds nothing; entries that are null or have an empty fileUrl are skipped.
        if (images != null) {
            Observable.fromIterable(images)
                    .filter(image -> image != null && !TextUtils.isEmpty(image.fileUrl))
                    .subscribe(image -> {
                        // Each image gets its own ImageView, appended to imageListLL in list order
                        // and placed 5 dp below the previous one.
                        ImageView imageView = new ImageView(this);
                        imageView.setScaleType(ImageView.ScaleType.CENTER);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        layoutParams.gravity = Gravity.LEFT;
                        layoutParams.setMargins(0, DensityUtils.dp2px(this, 5.0F), 0, 0);
                        imageListLL.addView(imageView, layoutParams);

                        // Scales each picture to the screen width; a height of 0 lets Picasso keep
                        // the aspect ratio.
                        Picasso.with(this)
                                .load(image.fileUrl)
                                .resize(DensityUtils.getScreenWidth(this), 0)
                                .into(imageView);
                    });
        }
    }

}
