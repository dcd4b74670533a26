/*
 * Shows the circle topic feed inside a sliding-menu screen and serves as the view that
 * CircleMainPresenter drives. onCreate connects pull-to-refresh, retry and load-more on the
 * recycler view to the presenter's loadTopics and loadMore, then creates the presenter and starts
 * the first load. The presenter answers through showAllTopics, showTopics and the error methods.
 * The first showAllTopics builds CircleTopicAdapter and later calls refill it. EventBus handlers
 * edit that adapter in place, and onDestroy detaches the presenter.
 */
package csl.game9h.com.feature.circle.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.Bind;

import com.cymevio.csl.R;
import com.kennyc.view.MultiStateView;

import csl.game9h.com.eventbus.TopicEvent;
import csl.game9h.com.eventbus.TopicUpdateEvent;
import csl.game9h.com.eventbus.TopicSelectEvent;
import csl.game9h.com.feature.circle.module.CircleModuleActivity;
import csl.game9h.com.feature.circle.write.WriteTopicActivity;
import csl.game9h.com.model.circle.Topic;
import csl.game9h.com.recyclerview.NsgRecyclerView;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.utils.DateUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CircleActivity extends SlidingMenuActivity implements CircleMainView {

    public static void start(Context context) {
        context.startActivity(new Intent(context, CircleActivity.class));
    }

    @Bind(R.id.nsgRecyclerView)
    NsgRecyclerView recyclerView;

    private CircleMainPresenter presenter;
    private CircleTopicAdapter adapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_circle_main;
    }

    @Override
    protected String getTitleText() {
        return "圈子";
    }

    @Override
    protected boolean shouldShowFloatingMenu() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Puts tvCircle in its selected state once super.onCreate has set up the layout.
        findViewById(R.id.tvCircle).setSelected(true);
        addIconOption(R.drawable.ic_write_topic, p -> WriteTopicActivity.start(this));
        addIconOption(R.drawable.ic_circle_module, p -> CircleModuleActivity.start(this));
        recyclerView.setHasFixedSize(true);

        // Both a pull-down and a tap on retry reload from scratch; load-more asks the presenter
        // for further topics, which come back through showTopics.
        recyclerView.setOnRefreshListener(() -> presenter.loadTopics());
        recyclerView.setOnRetryListener(() -> presenter.loadTopics());
        recyclerView.setOnLoadMoreListener(() -> presenter.loadMore());

        // Tapping the toolbar scrolls the list back to position 0, the header row.
        toolbar.setOnClickListener(v -> recyclerView.scrollToPosition(0, false));

        // The lambdas above read presenter only when they fire, so they can be set before it
        // exists; it must be built before loadTopics is called here.
        presenter = new CircleMainPresenter(this);
        presenter.loadTopics();
    }

    @Override
    public void onBackPressed() {
        // getCallingActivity is non-null only when this screen was started for a result. In that
        // case the caller is brought back to the front instead of finishing, so this activity
        // stays in the back stack.
        ComponentName caller = getCallingActivity();
        if (caller != null) {
            Intent intent = new Intent();
            intent.setComponent(caller);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * All three handlers act only after the first showAllTopics has built the adapter; events that
     * arrive earlier are ignored.
     */
    @Subscribe
    public void onEvent(TopicUpdateEvent event) {
        if (adapter != null) {
            adapter.addTopic(event.topic);
        }
    }

    @Subscribe
    public void onEvent(TopicEvent event) {
        if (adapter != null) {
            adapter.removeTopic(event.topic);
        }
    }

    @Subscribe
    public void onEvent(TopicSelectEvent event) {
        if (adapter != null) {
            adapter.updateTopic(event.topic);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }

    public void hideLoading() {

    }

    @Override
    public void showAllTopics(List<Topic> topics, List<Topic> top, List<Topic> hot) {
        // Ends any pull-to-refresh, switches to the content state and stamps the refresh time
        // before filling the list.
        recyclerView.finishRefresh();
        recyclerView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        recyclerView.setRefreshTime(DateUtils.todayClockText());

        if (adapter == null) {
            adapter = new CircleTopicAdapter(topics, top, hot);
            // While a finger is down on the header, pull-to-refresh is off, so dragging the header
            // pager does not start a refresh; UP or CANCEL turns it back on.
            adapter.setTouchListener(new CircleHeaderView.OnTouchingListener() {
                @Override
                public void onTouchDown() {
                    recyclerView.setPullToRefreshEnabled(false);
                }

                @Override
                public void onTouchUp() {
                    recyclerView.setPullToRefreshEnabled(true);
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            // Later full loads reuse the adapter and replace all three lists at once.
            adapter.updateAll(topics, top, hot);
        }
    }

    @Override
    public void showError(String msg) {
        showTextToast(msg);
        // The error state is where the retry listener set in onCreate can reload.
        recyclerView.setViewState(MultiStateView.VIEW_STATE_ERROR);
    }

    @Override
    public void showRefreshError(String msg) {
        recyclerView.finishRefresh();
        showTextToast(msg);
    }

    @Override
    public void showTopics(List<Topic> topics) {
        // A non-null page is appended after the existing topics; a null list only hides the
        // load-more indicator.
        recyclerView.hideLoadMore();
        if (topics != null) {
            adapter.addTopics(topics);
        }
    }

    @Override
    public void showLoadMoreError(String msg) {
        showTextToast(msg);
    }
}
