/*
 * Shows the photo groups of one theme as a list that can be pulled to refresh, loaded further on
 * scroll, retried after an error and liked. onCreate reads the theme id from the intent, builds
 * the presenter and loads page one. Results come back through the ThemeDetailView callbacks, which
 * switch the state view and either build a fresh adapter or append to it. currentPage is shared by
 * the refresh, load-more, error and login paths.
 */
package csl.game9h.com.feature.photography.themedetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

import csl.game9h.com.eventbus.photo.PhotoEvent;
import csl.game9h.com.feature.photography.photodetail.PhotoDetailActivity;
import csl.game9h.com.rest.entity.photo.Photo;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.utils.PrefUtils;
import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ThemeDetailActivity extends SlidingMenuActivity implements ThemeDetailView{
	@Bind(R.id.multiStateView)MultiStateView mMultiStateView;
	@Bind(R.id.ptrLayout)PtrCslFrameLayout mPtrLayout;
	@Bind(R.id.recyclerView)RecyclerView mRecyclerView;

	private ThemeDetailPresenter presenter;
	private ThemeDetailAdapter adapter;
	/**
	 * Last page asked for by load-more. Every full load shows page one, so this starts at 1 and is
	 * reset to 1.
	 */
	private int currentPage = 1;

	public static void start(Context context,
	                         String photoPageType,
	                         String themeId
	) {
		Intent intent = new Intent(context, ThemeDetailActivity.class);
		intent.putExtra("photo_page_type", photoPageType);
		intent.putExtra("extra_theme_id", themeId);
		context.startActivity(intent);
	}

	@Override protected int getContentLayoutId() {
		return R.layout.activity_theme_detail;
	}


	@Override protected String getTitleText() {
		String photoPageType = getIntent().getStringExtra("photo_page_type");
		// Only the three known type codes map to a title; any other value, including a missing
		// extra, gives a single space.
		return "zyz".equals(photoPageType)? "专业组"
				: "yyz".equals(photoPageType)? "业余组"
						: "lzp".equals(photoPageType)? "老照片"
								: " ";
	}

	@Override protected boolean shouldShowFloatingMenu() {
		return false;
	}

	@Override protected boolean isMenuEnabled() {
		return false;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String themeId = getIntent().getStringExtra("extra_theme_id");
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		presenter = new ThemeDetailPresenter(this, themeId);
		// Passes false because no pull-to-refresh is running on first load, so there is nothing
		// for onRefreshComplete to end.
		presenter.loadPhotos(false);
		mPtrLayout.setLastRefreshTime(PrefUtils.currentTimeText());
		mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override public void onRefreshBegin(PtrFrameLayout frame) {
				presenter.loadPhotos(true);
				// Reset because the refresh replaces the whole list with page one, so the next
				// load-more must ask for page 2.
				currentPage = 1;
			}
		});
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		presenter.detachView();
	}

	@Subscribe public void onEvent(PhotoEvent event) {
		Photo photo = event.photo;
		if(photo == null || adapter == null) return;
		adapter.addPhoto(photo);
	}

	@Override public void setRefreshing(boolean refreshing) {
		showProgressDialog(refreshing);
	}

	@Override public void hideLoading() {
		dismissProgressDialog();
	}

	@OnClick(R.id.btnRetry)
	void reTry() {
		mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
		presenter.loadPhotos(false);
	}

	@Override
	public void showPhotos(List<Photo> photos) {
		mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
		// A new adapter is built on every full load, which drops any appended pages; that is why
		// every full-load path resets currentPage.
		adapter = new ThemeDetailAdapter(photos, mRecyclerView);
		adapter.setLoadMoreListener(() -> {
			// Pre-increment: with currentPage at 1 the request is for page 2, and
			// showLoadMoreError steps it back so the same page is asked for next time.
			presenter.loadMorePhotos(++currentPage);
		});
		adapter.setPhotoClickListener(new ThemeDetailAdapter.PhotoClickListener() {
			@Override public void onItemClick(Photo photo) {
				openDetail(photo);
			}

			@Override public void onPhotoClick(Photo photo) {
				if(UserSession.getInstance().isLoggedIn()) presenter.praisePhoto(photo);
				else UserSession.getInstance().login(ThemeDetailActivity.this, () -> {
					presenter.loadPhotos(false);
					currentPage = 1;
				});
			}

			public void openDetail(Photo photo) {
				PhotoDetailActivity.start(ThemeDetailActivity.this, photo, false);
			}
		});
		mRecyclerView.setAdapter(adapter);
	}

	@Override public void showError(String message) {
		mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
		showTextToast(message);
	}

	@Override public void onRefreshComplete() {
		mPtrLayout.setLastRefreshTime(PrefUtils.currentTimeText());
		mPtrLayout.refreshComplete();
	}

	@Override public void appendPhotos(List<Photo> photos) {
		if(adapter != null) {
			adapter.addItems(photos);
			adapter.showNoMore();
		}
	}

	@Override public void showLoadMoreError(String message) {
		// Undoes the increment made when the request was sent, so a failed page 3 leaves
		// currentPage at 2.
		currentPage--;
		if(adapter != null) {
			adapter.showNoMore();
		}
	}

	@Override public void onPhotoPraised(@NonNull Photo photo) {
		// Counts the like locally instead of reloading. isPraised must be set before addPhoto,
		// because addPhoto only plays the heart animation when it is 1.
		photo.praiseCount = photo.praiseCount + 1;
		photo.isPraised = 1;
		if(adapter != null)
			adapter.addPhoto(photo);
	}

	@Override public void showToast(String message) {
		showTextToast(message);
	}
}
