/*
 * Callbacks that PostPhotoPresenter uses to report upload progress, upload and publish results,
 * and messages to the screen.
 */
package csl.game9h.com.feature.photography.postphoto;

import csl.game9h.com.feature.BaseView;

public interface PostPhotoView extends BaseView {

    void setUploadProgress(int progress);

    void onUploadSuccess(String uri);

    void showToast(String msg);

    void onPhotoPublished();

    void showError(String msg);

    void hideLoading();
}
