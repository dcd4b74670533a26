/*
 * Sends like and vote requests for a photo and reports the results to PhotoDetailView on the main
 * thread. Each request is tied to the presenter's lifecycle through bindToLifecycle. praise
 * changes the Photo in place before calling back, so the view reads the new count from that same
 * object.
 */
package csl.game9h.com.feature.photography.photodetail;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.photo.Photo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

class PhotoDetailPresenter extends BasePresenter<PhotoDetailView> {


    PhotoDetailPresenter(PhotoDetailView photoDetailView) {
        super(photoDetailView);
    }

    void praise(Photo photo) {
        // A null photo or an empty id returns without a request or a callback, so the view gets no
        // feedback.
        if(photo == null || TextUtils.isEmpty(photo.id))return;
        HashMap params = new HashMap<>();
        params.put("userId", userSession.getUserId());

        retrofitManager.getPhotoApi()
                .praisePhoto(photo.id, params)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Response>) response -> {
                    if(response.requestSuccess()){
                        photo.isPraised = 1;
                        // The count is raised locally rather than refetched, so 5 becomes 6.
                        photo.praiseCount ++;
                        view.onPraiseSuccess(photo);
                    }else{
                        view.showMessage(response.message);
                    }
                    }, (Consumer<Throwable>) throwable -> {
                    ThrowableExtension.printStackTrace(throwable);
                    view.showMessage("网络错误，请稍后再试");
                });
    }

    void vote(Photo photo){
        // A non-success response goes to onVoteFailed. A thrown error is only printed, so the view
        // hears nothing in that case.
        retrofitManager.getPhotoApi()
                .getPhotoPraises(photo.id, userSession.getUserId())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Response>) response -> {
                    if (response.requestSuccess()){
                        photo.isPraised = 1;
                        view.onVoteSuccess(photo);
                    }else{
                        view.onVoteFailed(photo);
                    }
                }, ThrowableExtension::printStackTrace);
    }
}
