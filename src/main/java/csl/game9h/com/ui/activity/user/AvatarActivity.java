/*
 * Lets the user pick a photo, crop it square and upload it as the new avatar. selectPhoto opens
 * the picker. onActivityResult sends a picked image to startCrop and the crop result to
 * handleCropResult, which calls uploadAvatar on success. uploadAvatar chains the file upload, a
 * cancellation check and the profile update into one Rx stream that ends in onAvatarUpdated or
 * onAvatarUpdateError on the main thread. The cancelled flag is shared by the dialog's cancel
 * listener, selectPhoto and the stream's filter.
 */
package csl.game9h.com.ui.activity.user;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cymevio.csl.R;
import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.Picasso;
import com.trello.rxlifecycle.ActivityEvent;

import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.entity.HttpRespEntity;
import csl.game9h.com.rest.entity.UploadedImage;
import csl.game9h.com.rest.entity.user.User;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.base.BaseActivity;
import csl.game9h.com.util.DisplayUtils;
import csl.game9h.com.util.ImageUrlUtils;
import csl.game9h.com.util.StatusBarUtils;

import java.io.File;

import retrofit.mime.TypedFile;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class AvatarActivity extends BaseActivity {

    /**
     * Shown for the whole upload. Cancelling it does not stop the upload request; it only makes
     * the filter drop the result, so the profile is not updated.
     */
    private ProgressDialog progressDialog;
    /**
     * Set by markCancelled, reset by selectPhoto, and read by isNotCancelled when the upload
     * returns.
     */
    private boolean cancelled;

    @Bind(R.id.ivAvatar)
    ImageView mAvatarIV;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_avatar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mAvatarIV is used in the next lines, so binding has to come before the transition name
        // and the image load.
        ButterKnife.bind(this);
        StatusBarUtils.setup(this);

        // Shared-element transitions pair views by this name; finishAfterTransition later plays
        // the return animation.
        ViewCompat.setTransitionName(mAvatarIV, "avatar");

        Picasso.with(this)
                .load(ImageUrlUtils.getImageUrl(UserSession.getInstance().getAvatar(),
                        DisplayUtils.getScreenInfo(this))).into(mAvatarIV);

        progressDialog = new ProgressDialog(this);
        progressDialog.setOnCancelListener(this::markCancelled);
    }

    void markCancelled(DialogInterface dialog) {
        cancelled = true;
    }

    @OnClick(R.id.tvSelectPhoto)
    void selectPhoto() {

        // Resets the flag so a cancel from an earlier upload does not block this new one.
        cancelled = false;
        Crop.pickImage(this);
    }

    @OnClick(R.id.tvCancel)
    void cancel() {
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick is ignored. A crop result is passed on whatever its code, and
        // handleCropResult decides what to do with it.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK)
            startCrop(data.getData());
        else if (requestCode == Crop.REQUEST_CROP) handleCropResult(resultCode,
                data);
    }

    private void startCrop(Uri source) {
        // The crop output always goes to the same cache file named cropped, so each crop
        // overwrites the one before.
        Crop.of(source,
                Uri.fromFile(new File(getCacheDir(), "cropped")))
                .asSquare().start(this);
    }

    /**
     * Result codes other than OK and RESULT_ERROR, for example when the user backs out of
     * cropping, do nothing.
     */
    private void handleCropResult(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) uploadAvatar(new File(Crop
                .getOutput(result).getPath()));
        else if (resultCode == Crop.RESULT_ERROR) Toast.makeText(
                this,
                Crop.getError(result).getMessage(),
                Toast.LENGTH_SHORT).show();
    }

    private void uploadAvatar(File file) {

        progressDialog.show();

        TypedFile typedFile = new TypedFile("multipart/form-data", file);

        ApiClient.getInstance()
                .getUploadService()
                .uploadImageFile(typedFile)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .filter(this::isNotCancelled)
                .flatMap(AvatarActivity::updateUserAvatar)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onAvatarUpdated,
                        this::onAvatarUpdateError);
    }

    /**
     * The Boolean return lets this method reference act as the filter function; the image itself
     * is not inspected.
     */
    Boolean isNotCancelled(UploadedImage uploadedImage) {
        return !cancelled;
    }

    // Saves the uploaded image's key as the user's new avatar
    private static Observable<HttpRespEntity<User>> updateUserAvatar(UploadedImage uploadedImage) {
        // The upload counts as failed if the server reports failure or returns no key. For
        // example, a success reply with an empty key still throws.
        if (!uploadedImage.requestSuccess() || TextUtils.isEmpty(uploadedImage.key)) {
            throw new RuntimeException("上传图片失败");
        }
        User user = new User();
        user.avatar = uploadedImage.key;
        return ApiClient.getInstance().getApiService().updateUserInfo(UserSession.getInstance().getUserId(), user);
    }

    void onAvatarUpdated(HttpRespEntity<User> dataHttpRespEntity) {
        progressDialog.dismiss();
        // A success flag with null data is handled like a failure and shows the server's message.
        if (dataHttpRespEntity.requestSuccess() && dataHttpRespEntity.data != null) {
            // The session user is replaced with the server's copy before leaving, so later session
            // reads return the new avatar.
            UserSession.getInstance().setUser(dataHttpRespEntity.data);
            showToast("修改成功");

            ActivityCompat.finishAfterTransition(this);
        } else {
            showToast(dataHttpRespEntity.message);
        }
    }

    void onAvatarUpdateError(Throwable error) {
        // Dismissed first so the dialog does not stay up after an upload or update error.
        progressDialog.dismiss();
        error.printStackTrace();
        showErrorToast(R.string.error_message_modify);
    }
}
