/*
 * Fetches a theme's photo groups and sends likes through the photo API, delivering every reply to
 * the ThemeDetailView on the main thread. Each request is tied to the view's lifecycle with
 * bindToLifecycle. Failures, whether a server message or a thrown error, go to the view's error or
 * toast callbacks.
 */
package csl.game9h.com.feature.photography.themedetail;

import android.text.TextUtils;

import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.photo.Photo;
import csl.game9h.com.rest.entity.photo.PhotoGroup;
import csl.game9h.com.utils.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

class ThemeDetailPresenter extends BasePresenter<ThemeDetailView>{
	private final String themeId;

	ThemeDetailPresenter(ThemeDetailView view, String themeId) {
		super(view);
		this.themeId = themeId;
	}

	void loadPhotos(boolean isRefresh) {
		// The full load always asks for page "1"; further pages go through loadMorePhotos.
		retrofitManager.getPhotoApi().getThemePhotoGroups(themeId, userSession.getUserId(), "1").compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Response>) response -> {
			if(response.requestSuccess() && response.data != null && ((PhotoGroup) response.data).photogroups != null) {
				// Only a pull-to-refresh has a running indicator to end, so the flag gates this
				// call.
				if(isRefresh)
					view.onRefreshComplete();
				view.showPhotos(((PhotoGroup) response.data).photogroups.data);
			}else view.showError(response.message);
		}, throwable -> {
			throwable.printStackTrace();
			view.showError("网络错误，请稍后再试");
		});
	}

	void loadMorePhotos(int page) {
		retrofitManager.getPhotoApi().getThemePhotoGroups(themeId, userSession.getUserId(), String.valueOf(page)).
				compose(bindToLifecycle()).
				observeOn(AndroidSchedulers.mainThread()).
				subscribe((Consumer<Response>) response -> {
			// An empty page is also reported through showLoadMoreError, which makes the activity
			// step its page counter back.
			if(response.requestSuccess() && response.data != null && ((PhotoGroup) response.data).photogroups != null && !ListUtils.isEmpty(((PhotoGroup) response.data).photogroups.data)) {
				view.appendPhotos(((PhotoGroup) response.data).photogroups.data);
			}else view.showLoadMoreError(response.message);
		}, throwable -> {
			throwable.printStackTrace();
			view.showLoadMoreError("网络错误，请稍后再试");
		});
	}

	void praisePhoto(Photo photo) {
		if(photo == null || TextUtils.isEmpty(photo.id)) return;
		HashMap<String, String> map = new HashMap<>();
		// The liking user's id goes in the request body map, while the photo id is passed as a
		// separate argument.
		map.put("userId", userSession.getUserId());
		retrofitManager.getPhotoApi().praisePhoto(photo.id, map).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Response>) response -> {
			if(response.requestSuccess()) {
				view.onPhotoPraised(photo);
			}else view.showToast(response.message);
		}, throwable -> {
			throwable.printStackTrace();
			view.showToast("网络错误，请稍后再试");
		});
	}
}
