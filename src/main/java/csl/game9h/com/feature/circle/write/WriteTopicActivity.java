/*
 * Screen for composing a forum topic: a title, an emoji-capable body, up to six photos, @-mentions
 * and a target circle, all handed to WriteTopicPresenter to submit or to save as a draft. onCreate
 * wires the click handlers and ends by asking the presenter for a draft, which comes back through
 * restoreDraft. Photos pass from the permission helper to the Matisse picker (request 0), then
 * through addSelectedImages into selectedImages with one grid thumbnail each. The circle choice
 * returns from CircleModuleActivity (request 1). The presenter reports back through the
 * WriteTopicView methods, which drive per-image upload progress, messages and the final publish.
 */
package csl.game9h.com.feature.circle.write;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.PicassoEngine;

import csl.game9h.com.session.UserSession;
import csl.game9h.com.feature.circle.module.CircleModuleActivity;
import csl.game9h.com.eventbus.TopicUpdateEvent;
import csl.game9h.com.eventbus.UserListEvent;
import csl.game9h.com.model.circle.Circle;
import csl.game9h.com.model.circle.Topic;
import csl.game9h.com.ui.activity.circle.atSomeone.AtSomeoneActivity;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.utils.DensityUtils;
import csl.game9h.com.utils.KeyboardHelper;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.widget.SendingProgressView;
import csl.game9h.com.widget.emoji.EmojiEditText;
import csl.game9h.com.widget.emoji.EmojiLayout;
import csl.game9h.com.widget.emoji.EmojiManager;
import csl.game9h.com.widget.emoji.EmojiSpan;
import csl.game9h.com.widget.text.CountBadgeDrawable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.parceler.Parcels;

public class WriteTopicActivity extends SlidingMenuActivity implements WriteTopicView {
    private WriteTopicPresenter presenter;

    @Bind(R.id.ivClubLogo)
    ImageView ivClubLogo;
    @Bind(R.id.tvClubName)
    TextView tvClubName;
    @Bind(R.id.ivSelectModule)
    ImageView ivSelectModule;

    @Bind(R.id.etTitle)
    EditText etTitle;
    @Bind(R.id.etContent)
    EmojiEditText etContent;
    @Bind(R.id.glImages)
    GridLayout gridImageLayout;

    @Bind(R.id.ivActionSelectPhoto)
    ImageView ivSelectPhoto;
    @Bind(R.id.ivToggleEmoji)
    ImageView ivSelectEmoji;
    @Bind(R.id.ivAt)
    ImageView ivSelectAtUser;

    @Bind(R.id.llBottom)
    LinearLayout llBottomLayout;
    @Bind(R.id.emojiLayout)
    EmojiLayout emojiLayout;

    //禁用重复提交
    private boolean submitting;

    /**
     * Null until a circle comes from the launching intent or from the module picker; it is passed
     * to submit as it stands.
     */
    private String circleId;
    /**
     * Local file paths in picking order. Each path's index equals its thumbnail's child index in
     * gridImageLayout, which removeImageThumbnail, setItemProgress and hideItemProgress rely on;
     * onPickPhoto caps the list at six.
     */
    private List<String> selectedImages = new ArrayList<>();
    private List<Pair<String, String>> selectedMentions = new ArrayList<>();

    /**
     * Launches only from UserSession's login callback, and passes no circle, so onCreate leaves
     * ivSelectModule shown.
     */
    public static void start(final Context context) {
        UserSession.getInstance().login(context, () ->
                context.startActivity(new Intent(context, WriteTopicActivity.class)));
    }

    /**
     * Unlike start, this skips the login step; the circle is wrapped with Parceler under
     * extra_circle, which onCreate unwraps to fix the circle.
     */
    public static void startWritingInCircle(Context context, Circle circle) {
        Intent intent = new Intent(context, WriteTopicActivity.class);
        intent.putExtra("extra_circle", Parcels.wrap(circle));
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_write_topic;
    }

    @Override
    protected String getTitleText() {
        return "发帖";
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the extra the circle stays unset and the picker stays shown; a given circle
        // hides ivSelectModule, so it cannot be changed here.
        Circle defaultCircle = Parcels.unwrap(getIntent().getParcelableExtra("extra_circle"));
        if (defaultCircle != null) {
            circleId = defaultCircle.id;
            ivSelectModule.setVisibility(View.GONE);
            tvClubName.setText(defaultCircle.title);
            Picasso.with(this).load(defaultCircle.logo).fit().into(ivClubLogo);
        }

        presenter = new WriteTopicPresenter(this);

        KeyboardHelper keyboardHelper = new KeyboardHelper(this, llBottomLayout);
        keyboardHelper.addLayoutListener();

        toolbarIcon.setOnClickListener(v -> onBackPressed());

        addIconOption(R.drawable.ic_post_topic, p -> {
            // submitting blocks repeated taps until showMessage or showMessageRes resets it; a
            // successful publish finishes the activity instead of clearing the flag.
            if (!submitting) {
                submitting = true;
                String title = etTitle.getText().toString();
                String content = etContent.getText().toString();
                presenter.submit(circleId, title, content, selectedImages, selectedMentions);
            }
        });

        // Request code 1 here marks the circle result in onActivityResult; the permission request
        // uses the same number, but it arrives through a different callback.
        ivSelectModule.setOnClickListener(v ->
                CircleModuleActivity.startForResult(this, 1));

        emojiLayout.setOnEmojiItemClickListener(this::insertEmoji);

        //隐藏表情框
        etTitle.setOnFocusChangeListener((v, hasFocus) -> emojiLayout.setVisibility(View.GONE));
        // Both focus changes and taps hide the panel, because a tap on a field that already has
        // focus fires no focus change.
        etContent.setOnFocusChangeListener((v, hasFocus) -> emojiLayout.setVisibility(View.GONE));
        etTitle.setOnClickListener(v -> emojiLayout.setVisibility(View.GONE));
        etContent.setOnClickListener(v -> emojiLayout.setVisibility(View.GONE));

        ivSelectPhoto.setOnClickListener(v -> {
            PhotoPermissionHelper.openPhotosWithPermission(this);
        });
        ivSelectEmoji.setOnClickListener(v -> {
            toggleEmojiPanel();
        });

        ivSelectAtUser.setOnClickListener(v -> AtSomeoneActivity.launch(this));

        // Called after all wiring, so whatever the presenter hands back to restoreDraft lands in
        // bound views with working listeners.
        presenter.restoreDraft();
    }

    private void insertEmoji(EmojiManager.EmojiItem item) {
        // Counts the EmojiSpan objects across the whole body; with ten already present, the insert
        // is refused with a toast.
        if (etContent.getText().getSpans(0, etContent.length(), EmojiSpan.class).length >= 10) {
            Toast.makeText(WriteTopicActivity.this, "一次最多发送10个表情!", Toast.LENGTH_SHORT).show();
        } else {
            etContent.requestFocus();
            int cursorPos = etContent.getSelectionStart();
            String content = etContent.getText().toString();
            // Splices the emoji text in at the cursor and re-renders the whole body. For example,
            // body "abcdef" with the cursor at 3 and an emoji text of length 7 puts the emoji
            // between "abc" and "def" and moves the cursor to 10.
            etContent.setEmojiText(content.substring(0, cursorPos) + item.text + content.substring(cursorPos));
            etContent.setSelection(cursorPos + item.text.length());
        }
    }

    void onPickPhoto() {
        // Six is the photo cap, and maxSelectable asks only for the room left: with four chosen,
        // the picker allows two more. The result returns to onActivityResult with request code 0.
        if (selectedImages.size() >= 6) return;
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .countable(true)
                .thumbnailScale(0.9f)
                .maxSelectable(6 - selectedImages.size())
                .showSingleMediaType(true)
                .imageEngine(new PicassoEngine())
                .forResult(0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PhotoPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Both permission outcomes show the same need_permission text.
     */
    void showPermissionRationale() {
        showTextToast(getString(R.string.need_permission));
    }

    void showPermissionDenied() {
        showTextToast(getString(R.string.need_permission));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data is used; request 0 is the photo picker and
        // request 1 the circle picker.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            List<String> images = Matisse.obtainPathResult(data);
            addSelectedImages(images);
        } else if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            //选择俱乐部
            Circle circle = Parcels.unwrap(data.getParcelableExtra("extra_result_circle_id"));
            // The picker returns the whole Circle under extra_result_circle_id. Its id becomes the
            // submit target, and its title and logo replace the header.
            circleId = circle.id;
            showCircle(circle);
        }
    }

    private void updateImageCountBadge() {
        // Redraws the photo icon with the current count, for example "3" after three picks;
        // setBounds gives the drawable its intrinsic size before it is set on the ImageView.
        CountBadgeDrawable countBadge =
                new CountBadgeDrawable(this, String.valueOf(selectedImages.size()), R.drawable.ic_action_select_photo);
        countBadge.setBounds(0, 0, countBadge.getIntrinsicWidth(), countBadge.getIntrinsicHeight());
        ivSelectPhoto.setImageDrawable(countBadge);
    }

    private void showCircle(Circle circle) {
        tvClubName.setText(circle.title);
        Picasso.with(this).load(circle.logo).fit().into(ivClubLogo);
    }

    private void addSelectedImages(List<String> images) {
        // The filter skips paths already held, so picking the same file again adds no second
        // thumbnail. Each remaining path is added to the list and given its thumbnail in the same
        // callback, which keeps list index and grid child index aligned.
        Observable.fromIterable(images)
                .filter(path -> !selectedImages.contains(path))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    // After the batch, the add button is removed and re-added so it stays after
                    // the thumbnails, and only while the count is between one and five. At six the
                    // grid holds thumbnails only; at zero, the photo icon is the only way to pick.
                    removeAddPhotoButton();
                    if (selectedImages.size() < 6 && selectedImages.size() > 0) {
                        addAddPhotoButton();
                    }
                    updateImageCountBadge();
                })
                .subscribe(path -> {
                    selectedImages.add(path);
                    addImageThumbnail(path);
                }, ThrowableExtension::printStackTrace);
    }

    private void addImageThumbnail(String path) {
        // Inflated without attaching, so that the GridLayout.LayoutParams built below decide the
        // cell size.
        View v = getLayoutInflater().inflate(R.layout.item_sending_image, gridImageLayout, false);
        ImageView imageView = (ImageView) v.findViewById(R.id.ivSelectPhoto);
        Picasso.with(this).load(new File(path))
                .fit().centerCrop()
                .into(imageView);
        // Deletion runs in this order because removeImageThumbnail looks up the path's index in
        // selectedImages, which must still contain it. The add button is then re-added without any
        // count check, so it appears even after the last photo is removed.
        v.findViewById(R.id.ivDelete).setOnClickListener(p -> {
            removeImageThumbnail(path);
            ListUtils.removeItem(selectedImages, path);
            updateImageCountBadge();
            removeAddPhotoButton();
            addAddPhotoButton();
        });
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
        lp.width = getImageCellWidth();
        // Each cell is one column wide and 120 dp high.
        lp.height = DensityUtils.dpToPx(this, 120.0F);
        lp.setGravity(Gravity.CENTER);
        gridImageLayout.addView(v, lp);
    }

    private void removeImageThumbnail(String path) {
        // Relies on grid child index equalling list index, which holds while the add button sits
        // after all thumbnails.
        gridImageLayout.removeViewAt(selectedImages.indexOf(path));
    }

    private void addAddPhotoButton() {
        View addButton = getLayoutInflater().inflate(R.layout.item_sending_image, gridImageLayout, false);
        ImageView imageView = (ImageView) addButton.findViewById(R.id.ivSelectPhoto);
        View deleteView = addButton.findViewById(R.id.ivDelete);
        // Reuses the image item layout with its delete icon, progress and background hidden,
        // leaving only the add image.
        deleteView.setVisibility(View.GONE);
        addButton.findViewById(R.id.sendingProgress).setVisibility(View.GONE);
        addButton.findViewById(R.id.bgView).setVisibility(View.GONE);
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
        lp.width = getImageCellWidth();
        lp.height = DensityUtils.dpToPx(this, 120.0F);
        lp.setGravity(Gravity.CENTER);
        // removeAddPhotoButton finds this view again by this tag. There is at most one such
        // button, because each call here follows a removal.
        addButton.setTag("tag_of_add_button");
        gridImageLayout.addView(addButton, lp);
        Picasso.with(this).load(R.drawable.ic_btn_add_photo).fit().into(imageView);
        addButton.setOnClickListener(p -> {
            onPickPhoto();
        });
    }

    private void removeAddPhotoButton() {
        View btnView = gridImageLayout.findViewWithTag("tag_of_add_button");
        if (btnView != null) {
            gridImageLayout.removeView(btnView);
        }
    }

    private int getImageCellWidth() {
        // Splits the screen width, minus the grid's horizontal padding, evenly across its columns
        // by integer division. For example, 1080 px with 24 px padding on each side and 3 columns
        // gives 344 px.
        return (DensityUtils.getScreenWidth(this) - gridImageLayout.getPaddingLeft() - gridImageLayout.getPaddingRight()) / gridImageLayout.getColumnCount();
    }

    private void toggleEmojiPanel() {
        // Hides the keyboard and moves focus to the body, the field insertEmoji writes to, before
        // flipping the panel; onBackPressed uses the same method to close the panel.
        KeyboardHelper.hideKeyboard(etContent);
        etContent.requestFocus();
        emojiLayout.setVisibility(emojiLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Subscribe
    public void onEvent(UserListEvent event) {
        // Mentions are appended as received, with no check for ones already held.
        if (event == null) return;
        selectedMentions.addAll(event.userPairs);

        for (Pair<String, String> item : event.userPairs) {
            // Each name goes at the end of the body, whatever the cursor position: a pair whose
            // first is "x" appends "@x ". After the loop, the cursor moves to the end.
            String mention = "@"+item.first+" ";
            etContent.setEmojiText(etContent.getText() + mention);
        }

        etContent.setSelection(etContent.getText().toString().length());
        etContent.requestFocus();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open emoji panel; only when the panel is closed does it ask about
        // discarding.
        if (emojiLayout.getVisibility() == View.VISIBLE) {
            toggleEmojiPanel();
        } else {
            showDiscardDialog();
        }
    }

    public void showDiscardDialog() {
        // The dialog cannot be cancelled, so the user must choose. The positive button only
        // dismisses it and stays on the screen; the negative one saves the current title, body,
        // images and mentions as a draft, then finishes.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage("是否放弃编辑?")
                .setPositiveButton("继续编辑", (dialog, which) -> {
                    dialog.dismiss();
                })
                .setNegativeButton("放弃", (dialog, which) -> {
                    // 保存草稿
                    presenter.saveDraft(etTitle.getText().toString(), etContent.getText().toString(), selectedImages, selectedMentions);
                    dialog.dismiss();
                    finish();
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the presenter its view is going away, after the base teardown.
        presenter.detachView();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        showProgressDialog(refreshing);
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void showMessage(String message) {
        showTextToast(message);
        // Any message from the presenter re-enables posting through submitting, so a failed submit
        // can be retried.
        submitting = false;
    }

    @Override
    public void showMessageRes(@StringRes int messageRes) {
        showToast(messageRes);
        submitting = false;
    }

    @Override
    public void setItemProgress(int position, int progress) {
        // position is a grid child index, which matches the image's index in selectedImages as
        // long as all thumbnails come before the add button.
        View itemView = gridImageLayout.getChildAt(position);
        SendingProgressView progressView = (SendingProgressView) itemView.findViewById(R.id.sendingProgress);
        progressView.setCurrentProgress(progress);
    }

    @Override
    public void hideItemProgress(int position) {
        View itemView = gridImageLayout.getChildAt(position);
        itemView.findViewById(R.id.sendingProgress).setVisibility(View.GONE);
        itemView.findViewById(R.id.bgView).setVisibility(View.GONE);
    }

    @Override
    public void onTopicPublished(Topic topic, String message) {
        showCustomToast(message);
        // The new topic is posted on the default EventBus before finishing, for any subscriber to
        // TopicUpdateEvent.
        EventBus.getDefault().post(new TopicUpdateEvent(topic));
        finish();
    }

    @Override
    public void restoreDraft(String title, String content, List<String> selectedImages, List<Pair<String, String>> selectedMentions) {
        etTitle.setText(title);
        etContent.setText(content);
        // Draft mentions are added to any already held. Draft images go through addSelectedImages,
        // so thumbnails, badge and add button are rebuilt the same way as after a pick.
        this.selectedMentions.addAll(selectedMentions);
        addSelectedImages(selectedImages);
    }
}
