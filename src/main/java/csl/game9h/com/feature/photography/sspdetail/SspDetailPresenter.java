/*
 * Fetches theme photo pages and sends votes for the photo-theme screen, and reports back only
 * through SspDetailView. Both calls get the photo API from the base class, compose its lifecycle
 * transformer, and switch to the main thread before touching the view. loadPhotos sends the user
 * id and the page as a string, and it routes failures by page so the activity can undo a load-more
 * page.
 */
package csl.game9h.com.feature.photography.sspdetail;

import android.text.TextUtils;

import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.photo.Photo;
import csl.game9h.com.rest.entity.photo.PhotoGroup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

class SspDetailPresenter extends BasePresenter<SspDetailView> {

    SspDetailPresenter(SspDetailView view) {
        super(view);
    }

    void loadPhotos(String themeId, int page) {
        retrofitManager.getPhotoApi().getThemePhotoGroups(themeId, userSession.getUserId(), String.valueOf(page))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Response>) (response) -> {
                    // A page counts as loaded only when the request succeeded and both data and
                    // its photogroups are present; anything else is treated as a failure.
                    if (response.requestSuccess() && response.data != null && ((PhotoGroup) response.data).photogroups != null) {
                        this.view.showPhotos(((PhotoGroup) response.data).photogroups);
                    } else {
                        // A page 1 failure goes to showError for the whole screen; later pages go
                        // to showLoadMoreError, which lowers the activity's page.
                        if (page == 1) {
                            this.view.showError(response.message);
                        } else {
                            this.view.showLoadMoreError(response.message);
                        }
                    }
                }, (throwable) -> {
                    // Network errors on any page go to showError, which checks currentPage in the
                    // activity itself.
                    this.view.showError("网络错误，请稍后再试");
                });
    }

    void praisePhoto(Photo photo) {
        // A null photo or an empty id gets an error message and no request is sent.
        if (photo != null && !TextUtils.isEmpty(photo.id)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("userId", userSession.getUserId());
            retrofitManager.getPhotoApi().praisePhoto(photo.id, params)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Consumer<Response>) (response) -> {
                        if (response.requestSuccess()) {
                            // The same photo object is passed back so the activity can change it
                            // in place.
                            this.view.onPraiseSuccess(photo);
                        } else {
                            this.view.showPraiseError(response.message);
                        }
                    }, (throwable) -> {
                        this.view.showPraiseError("网络错误，请稍后再试");
                    });
        } else {
            this.view.showPraiseError("数据异常");
        }
    }
}
