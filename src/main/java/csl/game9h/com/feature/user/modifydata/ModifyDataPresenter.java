/*
 * Saves the edited profile, uploading a new avatar first when one is given. Without a file,
 * updateUser sends the User as built. With a file, the image goes up as a multipart part, its
 * returned key becomes user.avatar, and only then is the user update sent. Either way, a
 * successful response with data is stored in UserSession and reported through onSaveSuccess, and
 * every outcome ends with hideLoading on the main thread.
 */
package csl.game9h.com.feature.user.modifydata;

import android.text.TextUtils;

import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.rest.entity.user.User;
import csl.game9h.com.rest.service.UserApi;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

class ModifyDataPresenter extends BasePresenter<ModifyDataView> {

    /**
     * This runs after the base constructor has returned, so retrofitManager must already be set by
     * then.
     */
    private UserApi service = retrofitManager.getUserApi();

    ModifyDataPresenter(ModifyDataView view) {
        super(view);
    }

    private void updateUser(final User user) {
        view.setRefreshing(false);
        service.updateUser(userSession.getUserId(), user)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    view.hideLoading();
                    // Success needs both requestSuccess and non-null data; otherwise the server's
                    // message is shown. A thrown error passes null, so the view shows its generic
                    // text.
                    if (response.requestSuccess() && response.data != null) {
                        view.onSaveSuccess();
                        userSession.setUser(response.data);
                    } else {
                        view.showError(response.message);
                    }
                }, throwable -> {
                    view.hideLoading();
                    throwable.printStackTrace();
                    view.showError(null);
                });
    }

    void saveUser(final User user, File avatarFile) {
        if (avatarFile == null) {
            updateUser(user);
        } else {
            view.setRefreshing(false);
            RequestBody photoBody = RequestBody.create(MediaType.parse("image/*"), avatarFile);
            MultipartBody.Part photoPart = MultipartBody.Part.createFormData("file", avatarFile.getName(), photoBody);
            retrofitManager.getImageService().uploadImage(photoPart)
                    .map(uploadedImage -> {
                        // A failed upload or an empty key throws here. That ends the chain in the
                        // error callback with the network message and sends no user update.
                        if (uploadedImage.requestSuccess() && !TextUtils.isEmpty(uploadedImage.key)) {
                            return uploadedImage.key;
                        } else {
                            throw new RuntimeException("上传图片失败");
                        }
                    })
                    .map(avatarKey -> {
                        user.avatar = avatarKey;
                        return user;
                    })
                    .flatMap(userWithAvatar -> service.updateUser(userSession.getUserId(), userWithAvatar))
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        view.hideLoading();
                        if (response.requestSuccess() && response.data != null) {
                            userSession.setUser(response.data);
                            view.onSaveSuccess();
                        } else {
                            view.showError(response.message);
                        }
                    }, throwable -> {
                        view.hideLoading();
                        throwable.printStackTrace();
                        view.showError("网络错误，请稍后再试");
                    });
        }
    }
}
