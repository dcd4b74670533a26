/*
 * Composes a topic for a circle: a title, emoji-capable content, up to six photos and mentioned
 * users, then uploads and publishes it. Photos live in two parallel places, the selectedPhotos
 * path list and the tiles in mImagesGrid, and each tile is tagged with a SelectedImageTag holding
 * its path, index, upload flag and returned URL. Deletion and the add button keep these aligned.
 * Publishing checks the text, uploads each tile not yet uploaded, and submits the Topic once every
 * tag is marked uploaded. Confirming discard saves a draft that onCreate restores, and a
 * successful publish clears it and returns the topic to the caller.
 */
package csl.game9h.com.ui.activity.circle;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.cymevio.csl.R;
import com.trello.rxlifecycle.ActivityEvent;

import csl.game9h.com.event.AtUsersEvent;
import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.ApiConstants;
import csl.game9h.com.rest.entity.circle.Image;
import csl.game9h.com.rest.entity.circle.Topic;
import csl.game9h.com.rest.entity.circle.TopicEntity;
import csl.game9h.com.rest.entity.user.User;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.activity.circle.atSomeone.AtSomeoneActivity;
import csl.game9h.com.ui.activity.circle.selectpicture.SelectActivity;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.utils.BottomBarInitializer;
import csl.game9h.com.utils.DisplayUtils;
import csl.game9h.com.utils.image.ImageCompressor;
import csl.game9h.com.widget.drawable.BadgeDrawable;
import csl.game9h.com.widget.emoji.EmojiEditText;
import csl.game9h.com.widget.emoji.EmojiLayout;
import csl.game9h.com.widget.emoji.EmojiSet;
import csl.game9h.com.widget.emoji.EmojiSpan;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WriteTopicActivity extends SlidingMenuActivity {

    @Bind(R.id.etTitle)
    EditText mTitleET;
    @Bind(R.id.etContent)
    EmojiEditText mContentET;

    @Bind(R.id.emojiLayout)
    EmojiLayout mEmojiLayout;

    @Bind(R.id.glImages)
    GridLayout mImagesGrid;

    @Bind(R.id.ivActionSelectPhoto)
    ImageView mSelectedPhotoCountIV;

    @Bind(R.id.llBottom)
    LinearLayout mBottomLL;

    Gson gson;
    /**
     * atUsers holds the users from the latest mention pick. atUserIds collects ids across all
     * picks and is pruned by buildAtUserIds when a mention's text is gone from the content.
     */
    private List<User> atUsers;
    private List<String> atUserIds = new ArrayList<>();
    private String circleId;
    private InputMethodManager inputMethodManager;
    private ProgressDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_write_topic;
    }

    @Override
    protected String getTitleText() {
        return "发表帖子";
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    /**
     * On success the result intent carries the published topic under extra_published_topic, so
     * callers launch through this helper with their own request code.
     */
    public static void start(Activity fromActivity, String circleId, int requestCode) {
        Intent intent = new Intent(fromActivity, WriteTopicActivity.class);
        intent.putExtra("extra_circle_id", circleId);
        fromActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is null if the launcher did not put the extra; it is sent as-is in submitTopic.
        circleId = getIntent().getStringExtra("extra_circle_id");

        // With ADJUST_RESIZE the window shrinks when the keyboard opens, which keeps the bottom
        // bar and the emoji panel above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        progressDialog = new ProgressDialog(this);
        // The dialog is not cancelable, so the back key cannot hide it while an upload or submit
        // is running.
        progressDialog.setCancelable(false);

        // The toolbar back arrow goes through the same discard dialog as the back key, so leaving
        // either way offers the draft save.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDiscardDialog();
            }
        });
        menuItemsLL.setVisibility(View.GONE);
        actionTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_post_topic, 0, 0, 0);
        // The action icon is the send control. Its events lead to onSendDone and so to publish,
        // and errors are only printed.
        com.c.b.b.a_2.a(actionTV).c(1L, TimeUnit.SECONDS)
                .a(this::onSendDone, throwable -> throwable.printStackTrace());

        new BottomBarInitializer(this, mBottomLL).init();
        mEmojiLayout.setOnEmojiItemClickListener(emojiItem -> insertEmoji(emojiItem));
        mTitleET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEmojiLayoutOnClick(v);
            }
        });
        mContentET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEmojiLayoutOnTap(v);
            }
        });
        // Both edit fields share one listener, so focusing either of them hides the emoji panel.
        mContentET.setOnFocusChangeListener(focusChangeListener);
        mTitleET.setOnFocusChangeListener(focusChangeListener);
        // Touching the image grid hides the keyboard. Returning false leaves the touch unconsumed,
        // so tiles still get their clicks.
        mImagesGrid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onImagesTouch(v, event);
            }
        });

        // Restores the draft written by saveDraft under the same keys. With no draft, title and
        // content default to empty, photoList to null (so compressAndUpload does nothing), and
        // atUserIds to a new list.
        com.b.a.a.a.c_2 preferences = new com.b.a.a.a.c_2(this);
        String title = preferences.a(PREF_TOPIC_TITLE, String.class, "");
        String content = preferences.a(PREF_TOPIC_CONTENT, String.class, "");
        List<String> photoList = preferences.a(PREF_PHOTO_LIST, new com.b.a.a.a.j<List<String>>() {}, null);
        atUsers = preferences.a(PREF_AT_USER_LIST, new com.b.a.a.a.j<List<User>>() {}, null);
        atUserIds = preferences.a(PREF_AT_USER_ID_LIST, new com.b.a.a.a.j<List<String>>() {}, new ArrayList<String>());
        mTitleET.setText(title);
        mContentET.setEmojiText(content);
        // Restored paths get fresh tags with uploaded false, so a restored draft uploads its
        // photos again at publish time.
        compressAndUpload(photoList);
    }

    /**
     * Index i of this list matches tile i in mImagesGrid. The add button, when present, is the
     * tile after the last photo.
     */
    List<String> selectedPhotos = new ArrayList<>();

    /**
     * The argument is ignored; every event simply triggers publish.
     */
    void onSendDone(Void aVoid) {
        publish();
    }

    /**
     * Caps the content at 10 emoji spans: with 10 already present, the toast shows and nothing is
     * inserted. Otherwise the emoji code is spliced into the plain text at the cursor and the
     * whole text is passed back through setEmojiText. The cursor then moves past the code. For
     * example, text "ab" with the cursor at 1 and a code of length 4 becomes "a" + code + "b" with
     * the cursor at 5.
     */
    void insertEmoji(EmojiSet.EmojiItem emojiItem) {
        if (emojiItem != null) {

            EmojiSpan[] spans = mContentET.getText().getSpans(0, mContentET.length(), EmojiSpan.class);

            if (spans.length >= 10) {
                Toast.makeText(this, "一次最多发送10个表情!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Focus is requested first so the selection read next belongs to the content field.
            mContentET.requestFocus();
            int curSelection = mContentET.getSelectionStart();
            String text = mContentET.getText().toString();
            mContentET.setEmojiText(text.substring(0, curSelection) + emojiItem.code + text.substring(curSelection));
            mContentET.setSelection(curSelection + emojiItem.code.length());
        }
    }

    void hideEmojiLayoutOnClick(View v) {
        mEmojiLayout.setVisibility(View.GONE);
    }

    void hideEmojiLayoutOnTap(View v) {
        mEmojiLayout.setVisibility(View.GONE);
    }

    /**
     * Returns false so the grid's own touch handling still runs after the keyboard is hidden.
     */
    boolean onImagesTouch(View v, MotionEvent event) {
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        return false;
    }

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus)
                mEmojiLayout.setVisibility(View.GONE);

        }
    };

    /**
     * The current list is published through the static ApiConstants.selectedPhotoPaths before the
     * picker starts. Request code 0 is the one onActivityResult accepts.
     */
    @OnClick(R.id.ivActionSelectPhoto)
    void selectPhoto() {
        ApiConstants.selectedPhotoPaths = selectedPhotos;
        mContentET.requestFocus();
        startActivityForResult(new Intent(this, SelectActivity.class), 0);
    }

    @OnClick(R.id.ivAt)
    void atSomeone() {
        // Pruning runs before the picker opens, so it receives only ids whose "@nickName " text is
        // still in the content.
        mContentET.requestFocus();
        buildAtUserIds();
        AtSomeoneActivity.start(this, (ArrayList<String>) atUserIds);
        if (!EventBus.a().b(this)) {
            EventBus.a().a(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.a().b(this)) {
            EventBus.a().c(this);
        }
    }

    public void onEvent(AtUsersEvent event) {
        if (event != null && event.users != null) {
            atUsers = event.users;
            for (User user : atUsers) {
                if (user != null) {
                    String userName = "@" + user.nickName + " ";
                    mContentET.setEmojiText(mContentET.getText() + userName);
                    atUserIds.add(user.userId);
                }
            }
            mContentET.setSelection(mContentET.getText().toString().length());
        }
    }

    private String buildAtUserIds() {
        String content = mContentET.getText().toString();
        if (atUsers != null) {
            for (User user : atUsers) {
                if (user != null) {
                    if (!content.contains("@" + user.nickName + " ")) {
                        atUserIds.remove(user.userId);
                    }
                }
            }
        }
        StringBuilder userAtTag = new StringBuilder();
        if (atUserIds.size() > 0) {

            for (String str : atUserIds) {
                userAtTag.append(str).append(",");
            }
            // This test returns null for a single empty id, whose join is just ",".
            if (userAtTag.length()>1) {
                userAtTag.deleteCharAt(userAtTag.length() - 1);
                return userAtTag.toString();
            }
            else {
                return null;
            }
        }
        return null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the picker (request 0) with a photo array is used. The array replaces
        // the whole selection: the list and grid are cleared first, then rebuilt from it.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            String[] photoList = data.getStringArrayExtra("extra_selected_photo");
            if (photoList != null) {
                selectedPhotos.clear();
                mImagesGrid.removeAllViews();
                compressAndUpload(Arrays.asList(photoList));
            }
        }
    }

    /**
     * The chain is given isImagePath and isNewPhoto as checks, addPhoto for each path,
     * printStackTrace for errors, and updateImageViews at the end for the badge and add button. A
     * null list does nothing.
     */
    private void compressAndUpload(List<String> photoList) {
        if (photoList != null)
            c.b_2.a(photoList)
                    .a(WriteTopicActivity::isImagePath)
                    .a(this::isNewPhoto)
                    .a(this::addPhoto, throwable -> throwable.printStackTrace(), this::updateImageViews);
    }

    // only png and jpg files are accepted
    static Boolean isImagePath(String path) {
        // The suffix check ignores case, so "A.JPG" passes, while ".jpeg" and ".gif" fail.
        return !TextUtils.isEmpty(path)
                && (path.toLowerCase().endsWith(".png") || path.toLowerCase().endsWith(".jpg"));
    }

    /**
     * A path already in selectedPhotos gives false, so a path listed twice yields one tile.
     */
    Boolean isNewPhoto(String path) {
        return !selectedPhotos.contains(path);
    }

    /**
     * indexOf(path) equals the new tile's index because photos are added only to an emptied grid
     * and duplicates are filtered out.
     */
    void addPhoto(String path) {
        selectedPhotos.add(path);
        addImageView(path, selectedPhotos.indexOf(path));
    }

    final void updatePhotoCount() {
        // The badge text is the photo count, and the bounds are set to the drawable's intrinsic
        // size.
        BadgeDrawable photoDrawable = new BadgeDrawable(this, String.valueOf(selectedPhotos.size()), R.drawable.ic_action_select_photo);
        photoDrawable.setBounds(0, 0, photoDrawable.getIntrinsicWidth(), photoDrawable.getIntrinsicHeight());
        mSelectedPhotoCountIV.setImageDrawable(photoDrawable);
    }

    void updateImageViews() {
        updatePhotoCount();
        if (selectedPhotos.size() < 6)
            addAddButton();
    }

    /**
     * Removes any existing add button by its tag, then adds a fresh one only while there are fewer
     * than six photos and the grid holds exactly one tile per photo. For example, 2 photos and 2
     * tiles get a button, making 3 children, and a second call first removes that button, so no
     * duplicate appears.
     */
    final void addAddButton() {
        View addViews = mImagesGrid.findViewWithTag("tag_of_add_button");
        if (addViews != null) {
            mImagesGrid.removeView(addViews);
        }
        if (selectedPhotos.size() < 6) {
            //if children count not equals images count then no need to add a button
            if (mImagesGrid.getChildCount() != selectedPhotos.size()) return;
            if (inflater == null)
                inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.item_sending_image, mImagesGrid, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.ivSelectPhoto);
            // The add tile hides its delete icon and carries a String tag, not a SelectedImageTag,
            // so the upload, completion and image-list loops skip it.
            view.findViewById(R.id.ivDelete).setVisibility(View.GONE);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = getImageWidth();
            params.height = DisplayUtils.dpToPx(this, 120.0F);
            params.setGravity(Gravity.CENTER);
            view.setTag("tag_of_add_button");
            mImagesGrid.addView(view, params);
            com.squareup.a.af.a(this).a(R.drawable.ic_btn_add_photo).b().a(imageView);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddClicked(v);
                }
            });
        }

    }

    void onAddClicked(View v) {
        selectPhoto();
    }

    private LayoutInflater inflater;

    /**
     * Splits the screen width, minus the grid's horizontal padding, evenly across its columns with
     * integer division. For example, 1080 px with 20 px padding on each side and 3 columns gives
     * 1040 / 3 = 346 px.
     */
    private int getImageWidth() {
        return (DisplayUtils.getScreenWidth(this) - mImagesGrid.getPaddingLeft()
                - mImagesGrid.getPaddingRight()) / mImagesGrid.getColumnCount();
    }

    private void addImageView(String path, final int position) {
        if (inflater == null)
            inflater = LayoutInflater.from(this);

        View view = inflater.inflate(R.layout.item_sending_image, mImagesGrid, false);

        // One tag object is shared by the tile and its delete icon, so position changes made
        // through the grid are seen by the icon's click handler.
        SelectedImageTag selectedImageTag = new SelectedImageTag(path, position);
        view.setTag(selectedImageTag);

        ImageView imageView = (ImageView) view.findViewById(R.id.ivSelectPhoto);

        com.squareup.a.af.a(this).a(new File(path)).b().e().a(imageView);

        View ivDelete = view.findViewById(R.id.ivDelete);
        ivDelete.setTag(selectedImageTag);
        ivDelete.setOnClickListener(clickListener);

        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = getImageWidth();
        params.height = DisplayUtils.dpToPx(this, 120.0F);
        params.setGravity(Gravity.CENTER);
        view.setLayoutParams(params);
        mImagesGrid.addView(view);
    }

    /**
     * Removes the photo at the tag's position from both the list and the grid, then renumbers the
     * tags of later tiles to their new indexes. For example, deleting position 1 of [A, B, C]
     * moves C's tag from 2 to 1. The add button is then rebuilt and the badge refreshed.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof SelectedImageTag) {
                int position = ((SelectedImageTag) tag).position;
                selectedPhotos.remove(position);
                mImagesGrid.removeViewAt(position);
                for (int i = position; i < mImagesGrid.getChildCount(); i++) {
                    View child = mImagesGrid.getChildAt(i);
                    Object object = child.getTag();
                    if (object instanceof SelectedImageTag)
                        ((SelectedImageTag) object).position = i;
                }
                addAddButton();
                updatePhotoCount();
            }
        }
    };

    private void publish() {
        // replaceFirst cuts one trailing run of two or more newlines, so "hi\n\n\n" becomes "hi",
        // while a single trailing "\n" stays.
        String title = mTitleET.getText().toString().replaceFirst("\\n{2,}\\z", "");
        String content = mContentET.getText().toString().replaceFirst("\\n{2,}\\z", "");
        if (TextUtils.isEmpty(title)) {
            showToast("请编辑标题！");
            return;
        }
        // The title is always required. The content may be empty only when at least one photo is
        // selected.
        if (TextUtils.isEmpty(content) && selectedPhotos.size() == 0) {
            showToast("请编辑内容!");
            return;
        }
        //no selected images then submit directly
        if (selectedPhotos.size() == 0) {
            submitTopic();
        } else {
            if (allImagesUploaded()) {
                submitTopic();
            } else {
                progressDialog.show();
                // One chain runs per grid child. hasImageTag and isNotUploaded exclude the add
                // button and tiles already uploaded. The rest are compressed, passed to
                // ImageFileHandler and ImageUrlMapper, and checked by requireUrl, with
                // markUploaded for the URL and onUploadError on failure. bindUntilEvent(DESTROY)
                // ends each chain when the activity is destroyed.
                int childCount = mImagesGrid.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = mImagesGrid.getChildAt(i);

                    c.b_2.b(child)
                            .a(bindUntilEvent(ActivityEvent.DESTROY))
                            .b(c.h.e.c())
                            .a(WriteTopicActivity::hasImageTag)
                            .a(WriteTopicActivity::isNotUploaded)
                            .c(WriteTopicActivity::toFile)
                            .c(this::compressImage)
                            .b(new ImageFileHandler(this, child))
                            .c(new ImageUrlMapper(this))
                            .c(WriteTopicActivity::requireUrl)
                            .a(c.a.b.a_2.a())
                            .a(this::publishIfReady)
                            .a(url -> markUploaded(child, url), this::onUploadError);
                }
            }
        }
    }

    static Boolean hasImageTag(View child) {
        return child != null && child.getTag() != null && child.getTag() instanceof SelectedImageTag;
    }

    //if the image uploaded then skip
    static Boolean isNotUploaded(View child) {
        // The cast requires the tag check in hasImageTag to have run first in the chain.
        return !((SelectedImageTag) child.getTag()).uploaded;
    }

    static File toFile(View child) {
        return new File(((SelectedImageTag) child.getTag()).path);
    }

    File compressImage(File original) {
        //compress and save
        return ImageCompressor.compress(this, original, 80);
    }

    static Boolean isNotEmpty(String url) {
        return !TextUtils.isEmpty(url);
    }

    /**
     * A null or empty URL becomes an error, so it reaches onUploadError instead of leaving a tile
     * marked uploaded with no URL.
     */
    private static String requireUrl(String url) {
        if (!isNotEmpty(url))
            throw new IllegalStateException("Image upload returned an empty URL");
        return url;
    }

    /**
     * Every chain calls this, and submitTopic runs only once no tagged tile is still unuploaded.
     */
    void publishIfReady() {
        //check if all images uploaded ,if true ,then upload topic
        if (allImagesUploaded()) {
            submitTopic();
        }
    }

    /**
     * Hides the tile's progress overlay and stores the URL that buildImageList later reads.
     */
    static void markUploaded(View child, String url) {
        child.findViewById(R.id.sendingProgress).setVisibility(View.GONE);
        child.findViewById(R.id.bgView).setVisibility(View.GONE);
        ((SelectedImageTag) child.getTag()).uploaded = true;
        //save uploaded url to image tag
        ((SelectedImageTag) child.getTag()).uploadedUrl = url;
    }

    /**
     * Uploaded tiles keep their flag, so a later publish re-uploads only the tiles that are still
     * unuploaded.
     */
    void onUploadError(Throwable throwable) {
        progressDialog.dismiss();
        showToast(R.string.netdata_error);
        throwable.printStackTrace();
    }


    /**
     * Tiles without a SelectedImageTag are ignored, so an empty grid or one holding only the add
     * button returns true.
     */
    private boolean allImagesUploaded() {
        boolean all = true;
        int childCount = mImagesGrid.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mImagesGrid.getChildAt(i);
            Object o = child.getTag();
            if (o instanceof SelectedImageTag) {
                if (!((SelectedImageTag) o).uploaded) {
                    all = false;
                    break;
                }
            }
        }
        return all;
    }

    private void submitTopic() {
        progressDialog.show();

        Topic topic = new Topic();
        String title = mTitleET.getText().toString().replaceFirst("\\n{2,}\\z", "");
        String content = mContentET.getText().toString().replaceFirst("\\n{2,}\\z", "");

        topic.circleId = circleId;
        topic.title = title;
        topic.content = content;
        topic.authorId = UserSession.getInstance().getUserId();
        topic.imageList = new ArrayList<>();
        topic.imageList = buildImageList();
        // userAtTag is null when no mentioned user's text remains in the content.
        topic.userAtTag = buildAtUserIds();
        ApiClient.getInstance().getCircleService().publishTopic(circleId, topic)
                .a(bindUntilEvent(ActivityEvent.DESTROY))
                .a(c.a.b.a_2.a())
                .a(this::onPublishSuccess, this::onPublishError);
    }

    /**
     * position is kept equal to the tile's index in both the grid and selectedPhotos. uploaded and
     * uploadedUrl are set only by markUploaded.
     */
    static class SelectedImageTag {
        String path;
        int position;
        boolean uploaded;
        String uploadedUrl;

        public SelectedImageTag(String path, int position) {
            this.path = path;
            this.position = position;
        }
    }

    void onPublishSuccess(TopicEntity topicEntity) {
        progressDialog.dismiss();

        // An oper_code of "1" counts as success: the draft is cleared, the topic is returned to
        // the caller, and the screen closes. Any other code shows the server's message and keeps
        // the screen open for editing.
        if ("1".equals(topicEntity.oper_code)) {
            clearDraft();

            Intent intent = new Intent();
            intent.putExtra("extra_published_topic", topicEntity.topic);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Toast.makeText(this, topicEntity.message, Toast.LENGTH_SHORT).show();
        }
    }

    void onPublishError(Throwable e) {
        progressDialog.dismiss();
        Toast.makeText(this, R.string.error_message_network, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds one Image per tagged tile in grid order. The fileUrl is null for a tile that was
     * never uploaded.
     */
    private List<Image> buildImageList() {
        List<Image> imageList = new ArrayList<>();
        int childCount = mImagesGrid.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mImagesGrid.getChildAt(i);
            if (child != null && child.getTag() != null) {
                if (child.getTag() instanceof SelectedImageTag) {
                    Image image = new Image();
                    image.fileUrl = ((SelectedImageTag) child.getTag()).uploadedUrl;
                    imageList.add(image);
                }
            }

        }
        return imageList;
    }

    @OnClick(R.id.ivToggleEmoji)
    void toggleEmojiLayout() {
        // Focus moves to the content first so picked emojis are inserted there. The keyboard is
        // hidden before the panel is shown, so the two are never visible together.
        mContentET.requestFocus();
        if (isEmojiLayoutShown()) {
            mEmojiLayout.setVisibility(View.GONE);
        } else {
            inputMethodManager.hideSoftInputFromWindow(mEmojiLayout.getWindowToken(), 0);
            mEmojiLayout.setVisibility(View.VISIBLE);
        }
    }

    private boolean isEmojiLayoutShown() {
        return mEmojiLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onBackPressed() {
        // When the emoji panel is open, back only closes it; a second back shows the discard
        // dialog.
        if (isEmojiLayoutShown()) {
            toggleEmojiLayout();
        } else {
            showDiscardDialog();
        }
    }

    public void showDiscardDialog() {
        // The dialog cannot be cancelled from outside. The positive button only closes it, and the
        // negative one runs onDiscardConfirmed.
        new android.support.v7.app.AlertDialog.Builder(this).setCancelable(false).setMessage("是否放弃编辑?").setPositiveButton("继续编辑", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setNegativeButton("放弃", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                onDiscardConfirmed(dialog, which);
            }
        }).show();
    }

    void onDiscardConfirmed(DialogInterface dialog, int which) {
        // Discarding still saves a draft before finishing, so the next time this screen opens,
        // onCreate restores it.
        saveDraft();
        dialog.dismiss();
        finish();
    }

    private void saveDraft() {
        // Ids are pruned first so the saved id list matches the mentions left in the text. Text is
        // saved trimmed, and photo paths are saved without their upload state.
        buildAtUserIds();
        com.b.a.a.a.c_2 preferences = new com.b.a.a.a.c_2(this);
        preferences.a(PREF_TOPIC_TITLE, mTitleET.getText().toString().trim());
        preferences.a(PREF_TOPIC_CONTENT, mContentET.getText().toString().trim());

        if (selectedPhotos != null) {
            preferences.a(PREF_PHOTO_LIST, selectedPhotos);
        }

        if (atUsers != null) {
            preferences.a(PREF_AT_USER_LIST, atUsers);
        }
        if (atUserIds != null) {
            preferences.a(PREF_AT_USER_ID_LIST, atUserIds);
        }
    }

    /**
     * The five keys are removed only after a successful publish.
     */
    private void clearDraft() {
        com.b.a.a.a.c_2 preferences = new com.b.a.a.a.c_2(this);
        preferences.b(PREF_TOPIC_TITLE);
        preferences.b(PREF_TOPIC_CONTENT);
        preferences.b(PREF_PHOTO_LIST);
        preferences.b(PREF_AT_USER_LIST);
        preferences.b(PREF_AT_USER_ID_LIST);
    }

    private static final String PREF_TOPIC_TITLE = "pref_topic_title";
    private static final String PREF_TOPIC_CONTENT = "pref_topic_content";
    private static final String PREF_PHOTO_LIST = "pref_photo_list";
    private static final String PREF_AT_USER_LIST = "pref_at_user_list";
    private static final String PREF_AT_USER_ID_LIST = "pref_at_user_id_list";

    @Override
    protected void onPause() {
        super.onPause();

        // The dialog closes on every pause, even mid-upload, while the upload chains go on until
        // DESTROY.
        if (progressDialog != null)
            progressDialog.dismiss();

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Left D-pad key events are consumed here and never reach the views or the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)
            return true;
        return super.dispatchKeyEvent(event);
    }
}
