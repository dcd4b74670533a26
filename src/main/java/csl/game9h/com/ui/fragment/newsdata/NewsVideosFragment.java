/*
 * Shows a pull-to-refresh list of news for one of two page types, chosen by pageType. The first
 * page comes from the network and falls back to a PrefUtils cache, and older pages are fetched by
 * timestamp as the adapter asks for more. A single video player container sits on top of the list.
 * When a row's play button is tapped, the container is translated to cover that row's anchor and
 * keeps following scroll and pull offsets, until it leaves the list, finishes, fails or the page
 * is hidden. currentAnchor is the shared state that links these paths. A null currentAnchor means
 * the player should be gone. Rotating to landscape stretches the container full screen and hides
 * the list.
 */
package csl.game9h.com.ui.fragment.newsdata;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

import csl.game9h.com.adapter.newsdata.NewsVideosAdapter;
import csl.game9h.com.eventbus.RefreshEvent;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.news.News;
import csl.game9h.com.rest.entity.news.NewsAd;
import csl.game9h.com.rest.entity.news.NewsEntity;
import csl.game9h.com.ui.base.BaseActivity;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.utils.NetworkUtils;
import csl.game9h.com.utils.PrefUtils;
import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;
import csl.game9h.com.widget.recyclerview.LoadMoreAdapter;
import csl.game9h.com.widget.recyclerview.MyRecyclerView;
import csl.game9h.com.widget.recyclerview.NonScrollableLinearLayoutManager;
import csl.game9h.com.widget.video.TextureVideoView;
import csl.game9h.com.widget.video.VideoControllerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnLoadMoreListener so the adapter can call onLoadMore to fetch older items.
 */
public class NewsVideosFragment extends BaseFragment implements LoadMoreAdapter.OnLoadMoreListener {

    private static final String ARG_PAGE_TYPE = "pageType";

    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Bind(R.id.ptrLayout)
    PtrCslFrameLayout ptrLayout;
    @Bind(R.id.recyclerView)
    MyRecyclerView recyclerView;

    /**
     * The page result last received, either from the network or from the cached copy.
     */
    private NewsEntity entity;
    /**
     * A value of 0 selects request code "103", the getNewsVideo/setNewsVideo cache and update-time
     * key 3. Any other value selects "104", the evaluation cache and key 4.
     */
    private int pageType;
    /**
     * The accumulated item list. onLoadMore appends older pages and uses its last item's timestamp
     * as the paging cursor. It is kept from an earlier load when a new result has no resources.
     */
    private List<News> news;
    private List<NewsAd> ads;
    private NewsVideosAdapter adapter;

    /**
     * One player container shared by all rows. It is added above the list content and moved with
     * translationY rather than being placed inside a row.
     */
    private View videoContainer;
    private TextureVideoView videoView;
    private VideoControllerView videoController;
    /**
     * The row view the player currently covers. When it is null, relocateVideoLayout does nothing.
     */
    private View currentAnchor;
    /**
     * Reused buffers for getLocationOnScreen, which relocateVideoLayout calls on every scroll.
     */
    private int[] anchorLocation = new int[2];
    private int[] videoLocation = new int[2];
    private int scrollOffset;
    private String videoUrl;
    /**
     * Stays false from playVideo until the player reports prepared. Until then, touches on the
     * container do not toggle the controller.
     */
    private boolean videoPrepared;
    private TextView statusText;
    private NonScrollableLinearLayoutManager layoutManager;
    /**
     * Set true when any network result arrives, except a first non-refresh load with no resources.
     * A cache fallback therefore leaves it false, and the next time the page becomes visible it
     * tries the network again.
     */
    private boolean loaded;

    /**
     * Stores pageType in the arguments bundle so it is restored when the system recreates the
     * fragment.
     */
    public static NewsVideosFragment newInstance(int pageType) {
        NewsVideosFragment fragment = new NewsVideosFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE_TYPE, pageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageType = getArguments().getInt(ARG_PAGE_TYPE, 0);
        // Registered here and unregistered in onDestroy, so RefreshEvent is received for the whole
        // fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        ButterKnife.bind(this, view);
        // Row positions change on refresh, so playback is stopped and the player hidden instead of
        // left over a stale anchor.
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadNews(true);
                currentAnchor = null;
                videoView.stopPlayback();
                videoContainer.setVisibility(View.GONE);
            }
        });
        // Pulling shifts the list on screen, so the overlaid player is re-positioned on every
        // offset change.
        ptrLayout.setOnPtrOffsetChangeListener(reference -> {
            relocateVideoLayout();
        });
        // Kept in a field so onConfigurationChanged can turn list scrolling off and on.
        layoutManager = new NonScrollableLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The container is inflated with multiStateView as its parent for layout params, then
        // added explicitly as the last child so it draws above the list. The
        // FrameLayout.LayoutParams cast in onConfigurationChanged depends on these params.
        videoContainer = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_video, multiStateView, false);
        multiStateView.addView(videoContainer);
        videoView = (TextureVideoView) videoContainer.findViewById(R.id.videoView);
        // Returning false leaves the touch unconsumed after the controller is toggled.
        videoContainer.setOnTouchListener((touchedView, event) -> {
            if (videoPrepared) videoController.toggleController();
            return false;
        });
        // The controller is drawn inside the container and drives playback through playerControl.
        videoController = new VideoControllerView(getContext());
        videoController.setAnchorView((ViewGroup) videoContainer);
        videoController.setMediaPlayer(playerControl);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads lazily the first time the page becomes visible, and again after a cache fallback.
        if (isVisibleToUser && !loaded) loadNews(false);
        // The null check covers visibility changes that arrive before onViewCreated has built the
        // container.
        if (!isVisibleToUser && videoContainer != null) {
            currentAnchor = null;
            videoView.stopPlayback();
            videoContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Any RefreshEvent stops playback and hides the player, the same as a pull refresh.
     */
    @Subscribe
    public void onEvent(RefreshEvent event) {
        if (videoContainer != null) {
            currentAnchor = null;
            videoView.stopPlayback();
            videoContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the container fills the parent. Its translation is reset to 0 so it covers
        // the whole view, and the hidden list cannot scroll underneath.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ptrLayout.setVisibility(View.GONE);
            layoutManager.setScrollable(false);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoContainer.setLayoutParams(params);
            videoContainer.setTranslationY(0);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ptrLayout.setVisibility(View.VISIBLE);
            layoutManager.setScrollable(true);
            FrameLayout.LayoutParams params
                    = (FrameLayout.LayoutParams) videoContainer.getLayoutParams();
            params.height = getResources().getDimensionPixelSize(R.dimen.default_video_height);
            videoContainer.setLayoutParams(params);
            relocateVideoLayout();
        }
    }

    private void loadNews(boolean refresh) {
        // Requests the first page with "init" and empty cursors, and delivers results on the main
        // thread because the callbacks touch views.
        RetrofitManager.getInstance().getNewsApi()
                .getOnlineNews(pageType == 0 ? "103" : "104", "init", "", "")
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<NewsEntity>() {
                    @Override
                    public void accept(NewsEntity result) {
                        entity = result;
                        // The pull spinner is stopped only for refreshes. Initial loads never
                        // started it.
                        if (refresh) ptrLayout.refreshComplete();
                        loaded = true;
                        // Fall back to the cached page when the first load returns nothing
                        if (!refresh && ListUtils.isEmpty(entity.resources)) {
                            entity = pageType == 0
                                    ? PrefUtils.getNewsVideo(getContext())
                                    : PrefUtils.getNewsEvaluation(getContext());
                            loaded = false;
                        }
                        // A null cache result on an empty first load shows the error state with
                        // its retry button.
                        if (entity == null) {
                            multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                        } else {
                            showNews(entity);
                        }
                    }
                }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable error) {
                                // A failed refresh only stops the spinner and leaves the current
                                // list in place. A failed first load falls back to the cache.
                                if (refresh) {
                                    ptrLayout.refreshComplete();
                                } else {
                                    entity = pageType == 0
                                            ? PrefUtils.getNewsVideo(getContext())
                                            : PrefUtils.getNewsEvaluation(getContext());
                                    if (entity == null) {
                                        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                                    } else {
                                        showNews(entity);
                                    }
                                }
                            }
                        });
    }

    private void showNews(NewsEntity entity) {
        // The update time is stamped on every display, including when the content comes from the
        // cache.
        PrefUtils.setUpdateTime(getContext(), pageType == 0 ? 3 : 4);
        ptrLayout.setLastRefreshTime(PrefUtils.getUpdateTime(getContext(), pageType == 0 ? 3 : 4));
        // Empty resources keep the previous news list. For example, a refresh that returns only
        // topNews still shows the old items below them.
        if (!ListUtils.isEmpty(entity.resources)) news = entity.resources;
        List<News> topNews = entity.topNews;
        NewsEntity.Ads adsInfo = entity.ads;
        if (adsInfo != null) ads = adsInfo.newsAd;
        // The error state appears only when news, topNews and ads are all empty.
        if (ListUtils.isEmpty(news) && ListUtils.isEmpty(topNews) && ListUtils.isEmpty(ads)) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        } else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            // The entity just shown is written back to its cache slot, so the next fallback shows
            // this page.
            if (pageType == 0) {
                PrefUtils.setNewsVideo(getContext(), entity);
            } else {
                PrefUtils.setNewsEvaluation(getContext(), entity);
            }
            // The adapter and scroll listener are created once. Later loads pass new data through
            // updateData, so listeners are not added twice.
            if (adapter == null) {
                adapter = new NewsVideosAdapter(pageType, recyclerView, news, topNews, ads);
                adapter.setVideoActionListener(videoActionListener);
                recyclerView.setAdapter(adapter);
                adapter.setOnLoadMoreListener(this);
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    float scrollDistance;

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        scrollDistance += (dy + dy);
                        // Every scroll step moves the player to follow its row.
                        relocateVideoLayout();
                    }
                });
            } else {
                adapter.updateData(news, topNews, ads);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // With no items there is no timestamp cursor, so the load-more state is ended at once.
        if (ListUtils.isEmpty(news)) {
            adapter.loadMoreFinished();
        } else {
            // Asks for "history" older than the last loaded item's timestamp.
            RetrofitManager.getInstance().getNewsApi()
                    .getOnlineNews(pageType == 0 ? "103" : "104",
                            "history", news.get(news.size() - 1).timestamp, "")
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(entity -> {
                                // An empty page tells the adapter there is no more data.
                                if (ListUtils.isEmpty(entity.resources)) {
                                    adapter.setNoMoreData();
                                } else {
                                    adapter.loadMoreFinished();
                                    news.addAll(entity.resources);
                                    adapter.appendItems(entity.resources);
                                }
                            }
                    , error -> {
                        error.printStackTrace();
                        adapter.loadMoreFinished();
                        showToast(R.string.error_message_network);
                    });
        }
    }

    private NewsVideosAdapter.VideoActionListener videoActionListener
            = new NewsVideosAdapter.VideoActionListener() {
        @Override
        public void onPlayClick(FrameLayout anchor, String title, String url) {
            // Tapping the same url while it is playing or preparing is ignored. A different url
            // restarts the player on the new anchor.
            if (videoView.isPlaying() || videoView.isPreparing()) {
                if (TextUtils.equals(url, videoUrl)) return;
            }
            // When not on Wi-Fi, a confirmation dialog is shown, and playback starts only from its
            // positive button.
            if (!NetworkUtils.isWifi(getContext())) {
                new AlertDialog.Builder(getContext())
                        .setMessage("您当前正在使用移动网络,继续播放将消耗流量")
                        .setCancelable(true)
                        .setPositiveButton("确定", (dialog, which)
                                -> playVideo(anchor, title, url))
                        .setNegativeButton("取消", (dialog, which)
                                -> dialog.dismiss())
                        .show();
            } else {
                playVideo(anchor, title, url);
            }
        }

        @Override
        public void onShareClick(String newsId, String title, String content, String shareUrl, String imageUrl) {
            ((BaseActivity) getActivity()).showShareDialog(
                    title, content, shareUrl, imageUrl, "share_news", newsId);
        }
    };

    /**
     * Bound to the error view's retry button. It runs as a first load, so the cache fallback
     * applies.
     */
    @OnClick(R.id.btnRetry)
    void retry() {
        loadNews(false);
    }

    private void playVideo(FrameLayout anchor, String title, String url) {
        // The overlay and progress bar stay visible from here until the prepared callback.
        videoPrepared = false;
        currentAnchor = anchor;
        // tvStatus is looked up in the anchor's parent, so it must be a sibling of the anchor in
        // the row layout.
        statusText = (TextView) ((ViewGroup) this.currentAnchor.getParent())
                .findViewById(R.id.tvStatus);
        videoContainer.findViewById(R.id.overlay).setVisibility(View.VISIBLE);
        videoContainer.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        statusText.setVisibility(View.GONE);
        videoController.setVideoTitle(title);
        // The container is positioned before the video starts. With an empty url it is shown over
        // the anchor but nothing is played.
        relocateVideoLayout();
        if (!TextUtils.isEmpty(url)) {
            videoUrl = url;
            videoView.setVideoPath(url);
            videoView.start();
            // The listeners are set on each play, replacing the previous ones, so they capture
            // this call's statusText.
            videoView.setOnPreparedListener(player -> {
                videoPrepared = true;
                videoContainer.findViewById(R.id.overlay).setVisibility(View.GONE);
                videoContainer.findViewById(R.id.progressBar).setVisibility(View.GONE);
            });
            videoView.setOnCompletionListener(player -> {
                // If playback ends in full screen, the activity is returned to portrait before the
                // player is hidden.
                if (getActivity().getRequestedOrientation()
                        == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    getActivity().setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                currentAnchor = null;
                videoContainer.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText("重新播放");
            });
            // Returns true to report the error as handled after showing the retry text in the row.
            videoView.setOnErrorListener((player, what, extra) -> {
                currentAnchor = null;
                videoContainer.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText("加载失败，点击重试");
                return true;
            });
        }
    }

    // Moves the shared video layout over the current anchor; stops playback once it leaves the list
    private void relocateVideoLayout() {
        // Worked example: the anchor is at screen y 500, and the container is at screen y 200 with
        // translation 150, so its untranslated top is at 50. With scrollOffset 0, the new
        // translation is 500 - 200 + 150 - 0 = 450, which puts its top at 50 + 450 = 500, over the
        // anchor.
        if (currentAnchor != null) {
            currentAnchor.getLocationOnScreen(anchorLocation);
            videoContainer.getLocationOnScreen(videoLocation);
            float translationY = anchorLocation[1] - videoLocation[1]
                    + videoContainer.getTranslationY() - scrollOffset;
            Log.i("", "relocateVideoLayout: --->" + scrollOffset);
            videoContainer.setTranslationY(translationY);
            videoContainer.setVisibility(View.VISIBLE);
            // Stops playback once the container is wholly above the list top, for example height
            // 300 with translation -310 gives -10 < 0, or once its top is within 10 px of the
            // list's bottom edge.
            if (videoContainer.getHeight() + translationY < 0
                    || translationY > recyclerView.getHeight() - 10) {
                videoView.stopPlayback();
                currentAnchor = null;
                videoContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adapts the controller's calls to videoView. Full screen is judged by the activity's
     * requested orientation, not by the actual layout.
     */
    private VideoControllerView.PlayerControl playerControl = new VideoControllerView.PlayerControl() {

        @Override
        public void start() {
            videoView.start();
        }

        @Override
        public void pause() {
            videoView.pause();
        }

        @Override
        public int getDuration() {
            return videoView.getDuration();
        }

        @Override
        public int getCurrentPosition() {
            return videoView.getCurrentPosition();
        }

        @Override
        public void seekTo(int pos) {
            videoView.seekTo(pos);
        }

        @Override
        public boolean isPlaying() {
            return videoView.isPlaying();
        }

        @Override
        public boolean canPause() {
            return videoView.canPause();
        }

        @Override
        public boolean isFullScreen() {
            return getActivity().getRequestedOrientation()
                    == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }

        // Flips only the requested orientation. Any value other than portrait, including
        // unspecified, switches to portrait. The layout change itself happens in
        // onConfigurationChanged.
        @Override
        public void toggleFullScreen() {
            if (getActivity().getRequestedOrientation()
                    == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    };
}
