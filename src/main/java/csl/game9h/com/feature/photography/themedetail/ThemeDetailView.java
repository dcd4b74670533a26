/*
 * Screen callbacks for showing the full list and its errors, ending a pull-to-refresh, load-more
 * results and errors, a confirmed like, short messages and hiding the loading dialog.
 */
package csl.game9h.com.feature.photography.themedetail;

import android.support.annotation.NonNull;

import csl.game9h.com.feature.BaseView;
import csl.game9h.com.rest.entity.photo.Photo;

import java.util.List;

public interface ThemeDetailView extends BaseView{
	void showPhotos(List<Photo> photos);
	void showError(String error);
	void onRefreshComplete();

	void appendPhotos(List<Photo> photos);
	void showLoadMoreError(String error);

	void onPhotoPraised(@NonNull Photo photo);

	void showToast(String message);

    void hideLoading();
}
