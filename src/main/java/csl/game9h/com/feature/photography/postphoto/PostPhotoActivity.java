/*
 * Screen where a logged-in user writes a caption, takes a camera photo and submits both to a
 * theme. Taking a photo creates an empty temp file that the camera writes into, and showPhoto then
 * previews it and records it in photoFile. Posting checks the caption, then either uploads the
 * file through PostPhotoPresenter or publishes at once when a key is already held; after an
 * upload, onUploadSuccess stores the key and publishes. photoFile and uploadedKey are the shared
 * state: deleting the photo clears both, and photoFile's path is saved across activity recreation.
 */
package csl.game9h.com.feature.photography.postphoto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.cymevio.csl.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.utils.DensityUtils;
import csl.game9h.com.utils.FileUriUtils;
import csl.game9h.com.utils.KeyboardHelper;
import csl.game9h.com.utils.TextLengthUtils;
import csl.game9h.com.utils.image.ImageUtils;
import csl.game9h.com.widget.ResizableSendingImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

public class PostPhotoActivity extends SlidingMenuActivity implements PostPhotoView {

    /**
     * Ties the camera result in onActivityResult back to the capture started in selectPhoto.
     */
    private static final int REQUEST_TAKE_PHOTO = 2;

    @Bind(R.id.ivSelectPhoto)
    ImageView mSelectPhotoIV;
    @Bind(R.id.ivSelectedPhoto)
    ResizableSendingImageView mSelectedPhotoIV;
    @Bind(R.id.ivDeletePhoto)
    ImageView mDeletePhotoIV;
    @Bind(R.id.ivAvatar)
    ImageView mAvatarIV;
    @Bind(R.id.tvName)
    TextView mNameTV;
    @Bind(R.id.etContent)
    EditText mContentET;
    @Bind(R.id.tvLeft)
    TextView mLeftTV;
    @Bind(R.id.rlRoot)
    View mRootView;

    /**
     * A non-empty uploadedKey lets post skip the upload and publish directly; clearSelectedPhoto
     * resets it together with photoFile.
     */
    private File photoFile;
    private PostPhotoPresenter presenter;
    private String themeId, uploadedKey;
    private boolean keyboardVisible;


    public static void start(Context context, final String themeId) {
        // The launch is handed to UserSession.login as a callback, so the screen opens with the
        // theme id extra when that callback runs.
        UserSession.getInstance().login(context, () -> {
            Intent intent = new Intent(context, PostPhotoActivity.class);
            intent.putExtra("extra_theme_id", themeId);
            context.startActivity(intent);
        });
    }

    @Override protected int getContentLayoutId() {
        return R.layout.activity_post_photo;
    }

    @Override protected String getTitleText() {
        return "发表照片";
    }

    @Override protected boolean isMenuEnabled() {
        return false;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        themeId = getIntent().getStringExtra("extra_theme_id");
        presenter = new PostPhotoPresenter(this);

        Picasso.with(this)
                .load(UserSession.getInstance().getAvatar())
                .fit()
                .placeholder(R.drawable.ic_default_avatar)
                .into(mAvatarIV);
        mNameTV.setText(UserSession.getInstance().getNickName());
        int genderIcon = getGenderIcon(UserSession.getInstance().getGender());
        mNameTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, genderIcon, 0);

        // Caps the caption at 40 units as TextLengthUtils measures them. Each over-limit change
        // drops the last character, and because setText fires another change event, the check
        // repeats until the text fits, with the cursor moved to the end.
        RxTextView.textChanges(mContentET).subscribe(sequence -> {
            if (TextLengthUtils.getCharLength(sequence.toString()) > 40) {
                mContentET.setText(sequence.subSequence(0, sequence.length() - 1));
                mContentET.setSelection(mContentET.getText().toString().length());
            }
            updateWordCount();
        });

        KeyboardVisibilityEvent.setEventListener(this, isOpen -> keyboardVisible = isOpen);
        RxView.clicks(mRootView).subscribe(aVoid -> {
            if (keyboardVisible) {
                KeyboardHelper.hideKeyboard(mRootView);
            }
        });
    }

    /**
     * Only the path is saved; onRestoreInstanceState rebuilds photoFile from it and shows the
     * preview again. uploadedKey is not saved, so a restored photo goes through the upload branch
     * on post.
     */
    @Override protected void onSaveInstanceState(Bundle outState) {
        if (photoFile != null) {
            outState.putString("state_photo_file", photoFile.getAbsolutePath());
        }
        super.onSaveInstanceState(outState);
    }

    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        String photoPath = savedInstanceState.getString("state_photo_file");
        if (!TextUtils.isEmpty(photoPath)) {
            this.photoFile = new File(photoPath);
            showPhoto(this.photoFile.getAbsolutePath());
        }
    }

    private void updateWordCount() {
        int charCount = TextLengthUtils.getCharLength(mContentET.getText().toString());
        // Shows half of the remaining units. With 30 units typed, 40 - 30 = 10 and the label reads
        // 5; with 29 typed, 11 / 2 also gives 5 through integer division.
        int leftLength = 40 - charCount;
        mLeftTV.setText(String.format("剩余%d字", leftLength / 2));
    }

    @DrawableRes private int getGenderIcon(String gender) {
        @DrawableRes int genderIcon = 0;
        if (TextUtils.equals(gender, "男")) {
            genderIcon = R.drawable.ic_male;
        } else if (TextUtils.equals(gender, "女")) {
            genderIcon = R.drawable.ic_female;
        }
        return genderIcon;
    }

    @Override public void setRefreshing(boolean refreshing) {
        showProgressDialog(refreshing);
    }

    @Override public void hideLoading() {
        dismissProgressDialog();
    }

    @OnClick(R.id.btnPost) void post() {
        // With a key already held and the file present, this publishes directly, for example when
        // retrying after a failed publish. With no file, it asks the user for a photo. Otherwise
        // it uploads first, and onUploadSuccess publishes once the key arrives.
        if (!isContentValid()) return;
        if (!TextUtils.isEmpty(uploadedKey) && FileUriUtils.exists(photoFile)) {
            presenter.publishPhoto(themeId, mContentET.getText().toString(), uploadedKey,
                    photoFile.length());
        } else if (!FileUriUtils.exists(photoFile)) {
            showTextToast("请上传您的随手拍作品");
        } else {
            presenter.uploadImage(photoFile);
        }
    }

    private boolean isContentValid() {
        // The caption is trimmed before it is measured, so leading or trailing spaces do not count
        // toward the 10-unit minimum.
        if (TextLengthUtils.getCharLength(mContentET.getText().toString().trim()) < 10) {
            showTextToast("您输入的感想不能少于5个汉字");
            return false;
        }
        return true;
    }

    @OnClick(R.id.ivDeletePhoto) void deletePhoto() {
        // Resetting the key along with the file means a photo chosen after deleting is uploaded,
        // not published under the previous photo's key.
        clearSelectedPhoto();
        mSelectedPhotoIV.setVisibility(View.GONE);
        mSelectPhotoIV.setVisibility(View.VISIBLE);
        mDeletePhotoIV.setVisibility(View.GONE);
    }

    private void clearSelectedPhoto() {
        photoFile = null;
        uploadedKey = null;
        mSelectedPhotoIV.setProgress(0);
    }

    @OnClick(R.id.ivSelectPhoto) void selectPhoto() {
        SelectPhotoDialog dialog = SelectPhotoDialog.newInstance();
        dialog.setPhotoSourceListener(new SelectPhotoDialog.PhotoSourceListener() {
            @Override public void onAlbumSelected() {
            }

            @Override public void onCameraSelected() {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    try {
                        // An empty file is created first and its URI is passed as EXTRA_OUTPUT, so
                        // the camera writes the full image there and does not return it in the
                        // result intent.
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        ThrowableExtension.printStackTrace(ex);
                        showTextToast("无法创建图片文件");
                    }
                    if (photoFile != null) {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtils.getUri(PostPhotoActivity.this, photoFile));
                        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                    }
                } else {
                    showTextToast("无摄像头");
                }
            }

            @Override public void onCancel() {

            }
        });

        dialog.show(getSupportFragmentManager(), "selectPhoto");
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO:
                    // Cancelled captures fail the RESULT_OK check and are handled below.
                    showPhoto(photoFile != null ? photoFile.getAbsolutePath() : null);
                    break;
                default:
                    break;
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO && photoFile != null) {
            photoFile.delete();
            deletePhoto();
        }
    }

    private void showPhoto(String path) {
        if (TextUtils.isEmpty(path)) return;
        int[] imageSize = ImageUtils.getImageSize(path);
        int width, height;
        // Fits the preview to the screen width and keeps the aspect ratio, treating the first
        // entry as width. A 4000x3000 image on a 1080-pixel screen gives a height of ceil(1080 *
        // 3000 / 4000) = 810.
        if (imageSize[0] > imageSize[1]) {
            width = DensityUtils.getScreenWidth(this);
            height = (int) Math.ceil((float) width * imageSize[1] / imageSize[0]);
        } else {
            width = DensityUtils.getScreenWidth(this);
            height = (int) Math.ceil((float) width * imageSize[1] / imageSize[0]);
        }
        // NO_STORE keeps the large decoded bitmap out of Picasso's memory cache.
        Picasso.with(this)
                .load(new File(path))
                .resize(width, height)
                .memoryPolicy(MemoryPolicy.NO_STORE)
                .into(mSelectedPhotoIV);
        photoFile = new File(path);
        mSelectedPhotoIV.setVisibility(View.VISIBLE);
        mSelectPhotoIV.setVisibility(View.GONE);
        mDeletePhotoIV.setVisibility(View.VISIBLE);
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // Falls back to the external storage root when the public Pictures directory does not
        // exist. createTempFile adds a unique part between the timestamped prefix and .jpg, so two
        // captures in the same second get different files.
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            storageDir = Environment.getExternalStorageDirectory();
        }
        return File.createTempFile(imageFileName,  /* prefix */".jpg",         /* suffix */
                storageDir      /* directory */);
    }

    @Override public void setUploadProgress(int progress) {
        mSelectedPhotoIV.setProgress(progress);
    }

    /**
     * The key is kept so a later post retries only the publish step. The loading dialog stays up
     * here, and publishPhoto hides it when the response arrives.
     */
    @Override public void onUploadSuccess(String uri) {
        uploadedKey = uri;
        presenter.publishPhoto(themeId, mContentET.getText().toString(), uploadedKey,
                photoFile.length());
    }

    @Override public void showToast(String msg) {
        showTextToast(msg);
    }

    @Override public void onPhotoPublished() {
        showTextToast("您发表的照片已提交审核，通过审核后我们将在随手拍专区中展示您发表的照片");
        finish();
    }

    @Override public void showError(String msg) {
        showTextToast(msg);
    }
}
