/*
 * Runs the two network steps behind posting a photo and reports their results to PostPhotoView.
 * uploadImage sends the file, parses the reply into an UploadedImage and passes its key to
 * onUploadSuccess. The activity then calls publishPhoto, which sends a PhotoSubject holding one
 * image and reports either success or an error. Both chains subscribe through bindToLifecycle.
 */
package csl.game9h.com.feature.photography.postphoto;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;

import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.rest.entity.UploadedImage;
import csl.game9h.com.rest.entity.photo.Photo;
import csl.game9h.com.rest.entity.photo.PhotoSubject;
import csl.game9h.com.rest.upload.FileUploader;
import csl.game9h.com.rest.upload.ProgressCallback;
import csl.game9h.com.utils.FileUriUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

class PostPhotoPresenter extends BasePresenter<PostPhotoView> {

    PostPhotoPresenter(PostPhotoView view) {
        super(view);
    }

    void uploadImage(File photoFile) {
        // A missing or zero-length file, such as the empty temp file before the camera has written
        // to it, is rejected before any upload starts.
        if (!FileUriUtils.exists(photoFile) || photoFile.length() == 0) {
            view.showToast("图片不能为空");
            return;
        }
        // In the activity this becomes showProgressDialog(false); every failure path below ends
        // with hideLoading.
        view.setRefreshing(false);
        // The upload runs on the io scheduler and results are delivered on the main thread.
        // Progress reports check that view is not null before using it.
        Observable.just(photoFile)
                .flatMap(file -> Observable.just(new FileUploader(file, "image/jpeg", new ProgressCallback() {
                    @Override public void onProgress(long current, long total, int progress) {
                        if (view != null) view.setUploadProgress(progress);
                    }
                }).upload()))
                .map(s -> new Gson().fromJson(s, UploadedImage.class))
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploaded -> {
                    // A reply without a key counts as a failure. On success the loading state is
                    // left on for publishPhoto to end.
                    if (uploaded != null && !TextUtils.isEmpty(uploaded.key)) {
                        view.onUploadSuccess(uploaded.key);
                    } else {
                        view.hideLoading();
                        view.showToast("上传失败，请稍后再试");
                    }
                }, throwable -> {
                    ThrowableExtension.printStackTrace(throwable);
                    view.hideLoading();
                    view.showToast("网络错误，请稍后再试");
                });
    }

    void publishPhoto(String themeId, String description, String imageKey, long imageSize) {
        view.setRefreshing(false);
        PhotoSubject photoSubject = new PhotoSubject();
        photoSubject.subjectId = themeId;
        photoSubject.authorId = userSession.getUserId();
        // The request carries a single image whose url field holds the upload key, along with the
        // file's byte size and the caption as its description.
        photoSubject.photos = new ArrayList<>();
        Photo.Image image = new Photo.Image();
        image.url = imageKey;
        image.size = imageSize;
        image.description = description;
        photoSubject.photos.add(image);

        retrofitManager.getPhotoApi()
                .createPhotoGroup(photoSubject)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    view.hideLoading();
                    if (response.requestSuccess()) {
                        view.onPhotoPublished();
                    } else {
                        view.showError(response.message);
                    }
                }, throwable -> {
                    ThrowableExtension.printStackTrace(throwable);
                    view.hideLoading();
                    view.showError("网络错误，请稍后再试");
                });
    }
}
