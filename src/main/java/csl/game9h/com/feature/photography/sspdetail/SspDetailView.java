/*
 * Callbacks that SspDetailPresenter uses, on the main thread, to report page loads, load-more
 * failures and vote outcomes to the screen.
 */
package csl.game9h.com.feature.photography.sspdetail;

import android.support.annotation.NonNull;

import csl.game9h.com.feature.BaseView;
import csl.game9h.com.rest.entity.photo.Photo;
import csl.game9h.com.rest.entity.photo.PhotoGroup;

public interface SspDetailView extends BaseView {
    void showPhotos(PhotoGroup.PhotoGroups photoGroups);

    void showError(String msg);

    void showLoadMoreError(String msg);

    void onPraiseSuccess(@NonNull Photo photo);

    void showPraiseError(String msg);
}
