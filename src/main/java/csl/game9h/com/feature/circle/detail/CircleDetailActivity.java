/*
 * Shows one circle: a collapsing header with logo, name and topic count, over a pull-to-refresh
 * list of pinned and normal topics that loads more pages on demand. onCreate unwraps the Circle
 * from the intent, loads a background color from CircleRepository and asks CircleDetailPresenter
 * for details and admins; the presenter answers through the CircleDetailView callbacks. The
 * adapter is built on the first showTopics call, and later refreshes only notify it. EventBus
 * subscribers for added, deleted and updated topics patch the adapter and the locally kept topic
 * count so the header stays current without reloading.
 */
package csl.game9h.com.feature.circle.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.data.repository.CircleRepository;
import csl.game9h.com.eventbus.SelectionEvent;
import csl.game9h.com.eventbus.TopicEvent;
import csl.game9h.com.eventbus.TopicSelectEvent;
import csl.game9h.com.eventbus.TopicUpdateEvent;
import csl.game9h.com.feature.circle.topic.TopicDetailActivity;
import csl.game9h.com.feature.circle.write.WriteTopicActivity;
import csl.game9h.com.feature.user.othershome.OthersHomeActivity;
import csl.game9h.com.model.circle.Circle;
import csl.game9h.com.model.circle.Topic;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.base.BaseActivity;
import csl.game9h.com.utils.DensityUtils;
import csl.game9h.com.utils.DateUtils;
import csl.game9h.com.utils.StatusBarUtils;
import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;
import csl.game9h.com.widget.recyclerview.LoadMoreAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.parceler.Parcels;

public class CircleDetailActivity extends BaseActivity implements CircleDetailAdapter.TopicActionListener,
        CircleDetailView, LoadMoreAdapter.OnLoadMoreListener {
    public static void start(Context context, Circle circle) {
        Intent intent = new Intent(context, CircleDetailActivity.class);
        // The key says id but carries the whole parcel-wrapped Circle, which onCreate unwraps
        // under the same key.
        intent.putExtra("extra_circle_id", Parcels.wrap(circle));
        context.startActivity(intent);
    }

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Bind(R.id.ptrLayout)
    PtrCslFrameLayout ptrLayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @Bind(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @Bind(R.id.ivCircleBackground)
    ImageView ivCircleBackground;
    @Bind(R.id.rlContainer)
    RelativeLayout rlContainer;
    @Bind(R.id.ivCircleLogo)
    ImageView ivCircleLogo;
    @Bind(R.id.tvCircleName)
    TextView tvCircleName;
    @Bind(R.id.tvTopicCount)
    TextView tvTopicCount;

    private CircleDetailPresenter presenter;
    private CircleDetailAdapter adapter;
    private Circle circle;
    private String circleId;
    /**
     * Baseline set from circle.topicCount in showCircle, then raised or lowered by topic events so
     * the header text tracks local changes.
     */
    private int topicCount;
    private Disposable backgroundColorDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_circle_details;
    }

    /**
     * True only while the vertical offset is 0, meaning the header is fully expanded;
     * pull-to-refresh depends on it.
     */
    private boolean isAppBarExpanded;
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        circle = Parcels.unwrap(getIntent().getParcelableExtra("extra_circle_id"));
        // Without a circle the screen finishes immediately and skips all setup, which leaves
        // presenter and the disposable null for onDestroy.
        if (circle == null) {
            finish();
            return;
        }
        circleId = circle.id;
        StatusBarUtils.setStatusBarColor(this, Color.BLACK, 88);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        // The collapsing title is disabled because the circle name is shown in its own TextView.
        collapsingToolbarLayout.setTitleEnabled(false);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            isAppBarExpanded = verticalOffset == 0;
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener());
        // The color string is parsed with Color.parseColor; an unparseable value throws, is caught
        // and printed, and the background is left unchanged, while a failed load is ignored.
        // showCircle later also loads circle.bgImage into this same view.
        backgroundColorDisposable = new CircleRepository().loadBackgroundColor(circleId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(color -> {
                    try {
                        ivCircleBackground.setImageDrawable(new ColorDrawable(Color.parseColor(color)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, throwable -> {
                });
        presenter = new CircleDetailPresenter(this, circleId);
        presenter.loadCircleDetail();
        presenter.loadAdmins();
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                presenter.loadCircleDetail();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when the first list item is fully visible and the header
                // is fully expanded; with position 0 visible but the header half collapsed, the
                // pull scrolls the header instead.
                return layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && isAppBarExpanded;
            }
        });
    }

    @OnClick(R.id.btnRetry)
    void retry() {
        // The loading state stays until the presenter answers with showTopics, which shows
        // content, or showError.
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        presenter.loadCircleDetail();
    }

    /**
     * The write item is added with a title only, so it has no distinct id and is recognised in
     * onOptionsItemSelected by comparing titles.
     */
    private static final String WRITE_TOPIC = "WriteTopic";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(WRITE_TOPIC).setIcon(R.drawable.ic_write_topic).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (TextUtils.equals(item.getTitle(), WRITE_TOPIC)) {
            // Opening the editor is handed to UserSession.login as the action to run.
            UserSession.getInstance().login(this, () -> {
                WriteTopicActivity.startWritingInCircle(this, circle);
            });
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both null checks cover the early finish in onCreate, where neither object was created.
        if (presenter != null) presenter.detachView();
        if (backgroundColorDisposable != null) backgroundColorDisposable.dispose();
    }

    @Subscribe
    public void onEvent(TopicUpdateEvent event) {
        // A new topic is added only once the adapter exists; it then broadcasts a SelectionEvent
        // for this circle and raises the count, e.g. 12 becomes "帖子: 13".
        if (adapter != null && event.topic != null) {
            adapter.addTopic(event.topic);
            EventBus.getDefault().post(new SelectionEvent(circleId, true));
            tvTopicCount.setText(String.format("帖子: %d", ++topicCount));
        }
    }

    @Subscribe
    public void onEvent(TopicEvent deleteTopicEvent) {
        Topic topic = deleteTopicEvent.topic;
        if (adapter != null) {
            adapter.removeTopic(topic);
        }
        // The count is lowered and redisplayed even while the adapter does not exist yet.
        tvTopicCount.setText(String.format("帖子: %d", --topicCount));
    }

    @Subscribe
    public void onEvent(TopicSelectEvent updateReplyEvent) {
        Topic topic = updateReplyEvent.topic;
        if (adapter != null) adapter.updateTopic(topic);
    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }

    public void hideLoading() {

    }

    @Override
    public void showCircle(Circle circle) {
        Picasso.with(this).load(circle.logo).fit().into(ivCircleLogo);
        Picasso.with(this).load(circle.bgImage).fit().into(ivCircleBackground);
        tvCircleName.setText(circle.title);
        tvTopicCount.setText(String.format("帖子: %d", circle.topicCount));
        // Stores the count that the topic events later increment or decrement.
        topicCount = circle.topicCount;
    }

    @Override
    public void showTopics(ArrayList<Topic> topedTopics, ArrayList<Topic> normalTopics) {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        ptrLayout.setLastRefreshTime(DateUtils.formatRelativeTime(System.currentTimeMillis()));
        // The first result builds the adapter from the two lists; later results do not pass new
        // lists in, they only notify the existing adapter and end the pull-to-refresh animation.
        if (adapter == null) {
            adapter = new CircleDetailAdapter(recyclerView, circleId, normalTopics, topedTopics);
            recyclerView.setAdapter(adapter);
            adapter.setTopicActionListener(this);
            adapter.setOnLoadMoreListener(this);
        } else {
            adapter.notifyDataSetChanged();
            ptrLayout.refreshComplete();
        }
    }

    @Override
    public void showRefreshError(String message) {
        // A failed refresh just ends the pull animation and keeps the content already shown.
        ptrLayout.refreshComplete();
    }

    @Override
    public void onMoreTopicsLoaded() {
        adapter.notifyDataSetChanged();
        // loadMoreFinished is called both here and in onMoreTopicsFailed, so the adapter leaves
        // its loading state whether the page arrived or not.
        adapter.loadMoreFinished();
    }

    @Override
    public void showError(String message) {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
    }

    @Override
    public void onMoreTopicsFailed() {
        adapter.loadMoreFinished();
    }

    @Override
    public void onAvatarClick(String userId) {
        OthersHomeActivity.start(this, userId);
    }

    @Override
    public void onTopicClick(Topic topic, int position) {
        UserSession.getInstance().deleteContent(topic.topicId);
        TopicDetailActivity.start(this, topic.topicId, topic.circleId);
    }

    @Override
    public void onTopedTopicClick(String topicId) {
        UserSession.getInstance().deleteContent(topicId);
        // Pinned topics only supply an id, so this screen's circleId is passed instead of one read
        // from a topic.
        TopicDetailActivity.start(this, topicId, circleId);
    }

    @Override
    public void onLoadMore() {
        presenter.loadMoreTopics();
    }

    // Moves the logo to the center and shrinks/fades the header texts while the app bar collapses
    private class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

        /**
         * The distance the offset travels between fully expanded and collapsed: app bar height
         * minus toolbar height; for 240 and 56 that is 184.
         */
        private float scrollRange = getResources().getDimension(R.dimen.detail_circle_activity_app_bar_height)
                - getResources().getDimension(R.dimen.tool_bar_height);
        private float logoScaleRatio;
        private float logoTranslation;
        private int paddingStart;

        AppBarOffsetListener() {
            float logoSize = getResources().getDimension(R.dimen.detail_circle_activity_logo_size);
            // Fraction by which the logo shrinks at full collapse; with a 160 logo and a 64
            // collapsed size it is 1 - 64/160 = 0.6, so the scale reaches 0.4.
            logoScaleRatio = 1 - getResources().getDimension(R.dimen.detail_circle_activity_logo_size_collapse) / logoSize;
            float screenWidth = DensityUtils.getScreenWidth(getApplicationContext());
            paddingStart = rlContainer.getPaddingLeft();
            // Horizontal shift that centres the logo: with screen 1080, padding 48 and logo 160 it
            // is 540 - 48 - 80 = 412.
            logoTranslation = screenWidth / 2 - paddingStart - logoSize / 2;
        }

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // ratio runs from 0 when expanded to 1 when collapsed; an offset of -92 with a range
            // of 184 gives 0.5, shifting the logo by 206.
            float ratio = Math.abs(verticalOffset) / scrollRange;
            ViewCompat.setTranslationX(ivCircleLogo, logoTranslation * ratio);

            ViewCompat.setTranslationX(tvCircleName, logoTranslation * ratio);
            ViewCompat.setTranslationX(tvTopicCount, logoTranslation * ratio);

            // Name and count shrink at 1.5 times the collapse rate, so their scale and alpha reach
            // 0 at two thirds of the way.
            ViewCompat.setScaleX(tvCircleName, 1 - 1.5f * ratio);
            ViewCompat.setScaleY(tvCircleName, 1 - 1.5f * ratio);
            ViewCompat.setScaleX(tvTopicCount, 1 - 1.5f * ratio);
            ViewCompat.setScaleY(tvTopicCount, 1 - 1.5f * ratio);

            ViewCompat.setScaleX(ivCircleLogo, 1 - logoScaleRatio * ratio);
            ViewCompat.setScaleY(ivCircleLogo, 1 - logoScaleRatio * ratio);

            // The left padding stays fixed while the bottom padding shrinks from paddingStart to 0
            // as the header collapses.
            rlContainer.setPadding(paddingStart, 0, 0, (int) (paddingStart * (1 - ratio)));
            tvCircleName.setAlpha(1 - 1.5f * ratio);
            tvTopicCount.setAlpha(1 - 1.5f * ratio);
            // The toolbar background fades in from alpha 0 to 255; mutate keeps the change from
            // affecting other users of the same drawable.
            toolbar.getBackground().mutate().setAlpha((int) (255 * ratio));
        }
    }
}
