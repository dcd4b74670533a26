/*
 * Shows the photos of one theme in a two-column staggered grid with pull-to-refresh, paging and
 * voting. The activity owns currentPage and asks SspDetailPresenter for pages, and the presenter
 * answers through SspDetailView. showPhotos builds or refills the adapter on page 1 and appends on
 * later pages. The adapter's load-more raises currentPage before each request, and the error
 * callbacks lower it again so a failed page is asked for anew. Votes reach the presenter only for
 * logged-in users, and vote results and PhotoEvents update single items in place.
 */
package csl.game9h.com.feature.photography.sspdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.view.RxView;
import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

import csl.game9h.com.eventbus.photo.PhotoEvent;
import csl.game9h.com.feature.photography.photodetail.PhotoDetailActivity;
import csl.game9h.com.feature.photography.postphoto.PostPhotoActivity;
import csl.game9h.com.rest.entity.photo.Photo;
import csl.game9h.com.rest.entity.photo.PhotoGroup;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.activity.user.LoginActivity;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.utils.DateUtils;
import csl.game9h.com.utils.DensityUtils;
import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;
import csl.game9h.com.widget.recyclerview.StaggeredSpacingDecoration;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.Subscribe;

public class SspDetailActivity extends SlidingMenuActivity implements SspDetailView {

    @Bind(R.id.multiStateView)
    MultiStateView mMultiStateView;

    @Bind(R.id.ptrLayout)
    PtrCslFrameLayout mPtrLayout;

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @Bind(R.id.btnPost)
    Button mPostBtn;

    private SspDetailPresenter presenter;
    private SspDetailAdapter adapter;

    private String themeId;

    /**
     * Page of the most recent request, starting at 1; page 1 means a fresh list, and higher values
     * mean appending.
     */
    private int currentPage = 1;

    /**
     * hasStarted is stored as the extra that decides whether posting is enabled; onCreate reads
     * both extras back under the same keys.
     */
    public static void start(Context context, String themeId, boolean hasStarted) {
        Intent intent = new Intent(context, SspDetailActivity.class);
        intent.putExtra("extra_theme_id", themeId);
        intent.putExtra("extra_active", hasStarted);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_ssp_detail;
    }

    @Override
    protected String getTitleText() {
        return "随手拍";
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        themeId = getIntent().getStringExtra("extra_theme_id");
        // A missing extra counts as inactive, so the post button is disabled and shows the ended
        // text.
        boolean active = getIntent().getBooleanExtra("extra_active", false);
        mPostBtn.setEnabled(active);
        mPostBtn.setText(active ? "发布照片参与活动" : "本期活动已结束");
        mPostBtn.setBackgroundColor(active ? Color.parseColor("#FBA726") : Color.parseColor("#A8A8A8"));

        // Tapping the toolbar scrolls the grid back to the top.
        RxView.clicks(toolbar).subscribe(o -> {
            mRecyclerView.smoothScrollToPosition(0);
        });

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setItemViewCacheSize(30);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mRecyclerView.setLayoutManager(layoutManager);

        // Five dp is converted to pixels and used as the gap between the two columns.
        int spacing = DensityUtils.dp2px(this, 5.0F);
        mRecyclerView.addItemDecoration(new StaggeredSpacingDecoration(2, spacing));

        // A pull resets currentPage to 1 so showPhotos replaces the list instead of appending. The
        // handler only reaches presenter when it runs, and presenter is created below.
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                currentPage = 1;
                presenter.loadPhotos(themeId, currentPage);
            }
        });

        presenter = new SspDetailPresenter(this);
        presenter.loadPhotos(themeId, currentPage);
    }

    /**
     * Events that arrive before the first page is shown are dropped, because adapter is still
     * null.
     */
    @Subscribe
    public void onEvent(PhotoEvent event) {
        Photo photo = event.photo;
        if (photo != null && adapter != null) {
            adapter.updateItem(photo);
        }
    }

    @OnClick(R.id.btnRetry)
    void retry() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        // Retry starts again from page 1 so the result takes the fresh-list path.
        currentPage = 1;
        presenter.loadPhotos(themeId, currentPage);
    }

    @OnClick(R.id.btnPost)
    void post() {
        PostPhotoActivity.start(this, themeId);
    }

    @Override
    public void showPhotos(PhotoGroup.PhotoGroups photoGroups) {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        // currentPage is read here, so it must already hold the page that was requested.
        if (currentPage == 1) {
            mPtrLayout.refreshComplete();

            if (adapter == null) {
                adapter = new SspDetailAdapter(photoGroups.data, mRecyclerView);
                mRecyclerView.setAdapter(adapter);
            } else {
                adapter.replaceItems(photoGroups.data);
            }
            mPtrLayout.setLastRefreshTime(DateUtils.todayClockText());

            // The load-more listener is set again on every first-page result. It raises the page
            // before loading, for example from 1 to 2, so the response takes the append branch.
            adapter.setLoadMoreListener(() -> {
                currentPage++;
                presenter.loadPhotos(themeId, currentPage);
            });

            adapter.setPhotoClickListener(photoClickListener);

        } else if (adapter != null) {
            // An empty later page undoes the page increase through showLoadMoreError.
            if (photoGroups.data == null || photoGroups.data.size() == 0) {
                showLoadMoreError("no more data");
            } else {
                adapter.addItems(photoGroups.data);
                adapter.showNoMore();
            }
        }
    }

    @Override
    public void showError(String msg) {
        showTextToast(msg);
        // Without an adapter nothing has been shown yet, so the whole screen switches to the error
        // state.
        if (adapter == null) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        } else {
            if (currentPage == 1) {
                mPtrLayout.refreshComplete();
            } else {
                // A failed later page lowers currentPage. For example, a failed request for page 3
                // leaves it at 2, so the next load-more asks for page 3 again.
                currentPage--;
                adapter.showNoMore();
            }
        }
    }

    @Override
    public void showLoadMoreError(String msg) {
        // Undoes the increase the load-more listener made before its request.
        currentPage--;
        if (adapter != null) {
            adapter.showNoMore();
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }

    @Override
    public void onPraiseSuccess(@NonNull Photo photo) {
        showTextToast("投票成功");
        // The vote is applied locally by setting the praised flag and adding one to the count, so
        // the card updates without reloading the page.
        photo.isPraised = 1;
        photo.praiseCount += 1;
        if (adapter != null) {
            adapter.updateItem(photo);
        }
    }

    @Override
    public void showPraiseError(String msg) {
        showTextToast(msg);
    }

    private SspDetailAdapter.PhotoClickListener photoClickListener = new SspDetailAdapter.PhotoClickListener() {
        @Override
        public void onItemClick(Photo photo) {
            openPhotoDetail(photo);
        }

        @Override
        public void onVote(Photo photo) {
            // A photo already marked as voted is refused here without sending a request.
            if (photo.isPraised == 1) {
                showTextToast("您今天已经投票过了，请明天再来进行投票");
                return;
            }

            // Only logged-in users can vote; others are sent to login and must tap the vote icon
            // again afterwards.
            if (UserSession.getInstance().isLoggedIn()) {
                presenter.praisePhoto(photo);
            } else {
                LoginActivity.start(SspDetailActivity.this);
            }
        }

        public void openPhotoDetail(Photo photo) {
            PhotoDetailActivity.start(SspDetailActivity.this, photo, true);
        }
    };
}
