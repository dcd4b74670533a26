/*
 * Shows the current user's topic history in a paging list. onCreate binds views, makes toolbar
 * taps scroll to the top, sends load-more to loadMore and retry to loadData, then calls loadData
 * for the first page with empty filter and cursor arguments. loadData creates the adapter that
 * loadMore later extends. loadMore uses the adapter's last timestamp as the cursor for the next
 * "history" page. Both requests are tied to the activity lifecycle and handled on the main thread.
 */
package csl.game9h.com.feature.user.mydynamics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

import csl.game9h.com.recyclerview.NsgRecyclerView;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.base.SlidingMenuActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 我的动态
 */

public class MyDynamicsActivity extends SlidingMenuActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyDynamicsActivity.class));
    }

    @Bind(R.id.nsgRecyclerView)
    NsgRecyclerView recyclerView;
    @Bind(R.id.tv_promptMessage)
    TextView tvPromptMessage;
    /**
     * Null until the first page arrives; loadData replaces it and loadMore appends to it.
     */
    private MyDynamicsAdapter adapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_mydynamics;
    }

    @Override
    protected String getTitleText() {
        return "我的动态";
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // Tapping the title bar jumps back to the first item.
        this.toolbar.setOnClickListener(view -> recyclerView.scrollToPosition(0, false));
        recyclerView.setOnLoadMoreListener(() -> {
            loadMore();
        });
        recyclerView.setOnRetryListener(() -> {
            loadData();
        });
        loadData();
    }

    private void loadMore() {
        // Cursor for the next page is the timestamp of the last loaded topic, or 0 when there is
        // none; for example, 1500 is sent as the string "1500".
        long lastTime = adapter.getLastTimestamp();
        RetrofitManager.getInstance().getUserApi().getGroupTopics(UserSession.getInstance().getUserId(),
                "history", String.valueOf(lastTime))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> {
                    // Runs after both success and error, so the footer spinner is hidden either
                    // way.
                    recyclerView.hideLoadMore();
                })
                .subscribe(response -> {
                    // A response missing the data, the topics or the list is dropped without
                    // changing the list.
                    if(response.data == null || response.data.topics == null || response.data.topics.topicList == null) {
                        return;
                    }
                    // An empty page makes the list stop asking for more, and adding that empty
                    // page leaves the items unchanged.
                    if (response.data.topics.topicList.isEmpty()) {
                        recyclerView.markNoMoreData();
                    }
                    adapter.addTopics(response.data.topics.topicList);
                }, throwable -> {

                });
    }

    private void loadData() {
        RetrofitManager.getInstance().getUserApi().getGroupTopics(UserSession.getInstance().getUserId(),"","")
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> {
                    // Runs after the response handler, so the state reflects the adapter that
                    // handler left. With no adapter the error state is set; with zero items the
                    // prompt text replaces the state view; otherwise the content is shown.
                    if (adapter == null) {
                        recyclerView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    } else if (adapter.getContentItemCount() == 0) {
                        tvPromptMessage.setVisibility(View.VISIBLE);
                        recyclerView.stateView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    }
                })
                .subscribe(topicsWrapResponse -> {
                    // Without a usable list, the prompt text replaces the state view and no
                    // adapter is created.
                    if(topicsWrapResponse.data == null || topicsWrapResponse.data.topics == null || topicsWrapResponse.data.topics.topicList == null) {
                        tvPromptMessage.setVisibility(View.VISIBLE);
                        recyclerView.stateView.setVisibility(View.GONE);
                        return;
                    }
                    // Each full load builds a new adapter, dropping any pages appended earlier.
                    adapter = new MyDynamicsAdapter(topicsWrapResponse.data.topics.topicList);
                    recyclerView.setAdapter(adapter);
                }, throwable -> {
                });
    }
}
