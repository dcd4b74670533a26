/*
 * Callbacks that PhotoDetailPresenter uses to report like and vote outcomes and messages to the
 * detail screen.
 */
package csl.game9h.com.feature.photography.photodetail;

import csl.game9h.com.feature.BaseView;
import csl.game9h.com.rest.entity.photo.Photo;

public interface PhotoDetailView extends BaseView {
    void onPraiseSuccess(Photo photo);

    void showMessage(String message);

    void onVoteSuccess(Photo photo);

    void onVoteFailed(Photo photo);
}
