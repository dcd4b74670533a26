/*
 * Shows the task list under sticky headers inside a MultiStateView, filled by TaskRewardPresenter
 * through TaskRewardView. Tapping a row either explains the task or asks the presenter to claim
 * it. A successful claim updates the row in place and shows the earned coins; a failed one only
 * shows a toast and leaves the list as it was. The retry button reloads from the loading state,
 * and the presenter is detached on destroy.
 */
package csl.game9h.com.feature.user.dragonbean.taskreward;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cymevio.csl.R;
import com.kennyc.view.MultiStateView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import csl.game9h.com.rest.entity.user.UserTask;
import csl.game9h.com.ui.base.SlidingMenuActivity;

import java.util.List;

/**
 * Daily and basic tasks with their bean rewards. A finished task's reward is claimed from its row.
 */
public class TaskRewardActivity extends SlidingMenuActivity implements TaskRewardView {

    private MultiStateView multiStateView;
    private RecyclerView recyclerView;
    private TaskRewardAdapter adapter;
    private TaskRewardPresenter presenter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TaskRewardActivity.class));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_follows;
    }

    @Override
    protected String getTitleText() {
        return "任务奖励";
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Reads presenter only when clicked, by which time it has been assigned below.
        findViewById(R.id.btnRetry).setOnClickListener(v -> {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            presenter.loadTasks();
        });
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        presenter = new TaskRewardPresenter(this);
        presenter.loadTasks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }


    @Override
    public void showTasks(List<UserTask> tasks) {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        adapter = new TaskRewardAdapter(tasks);
        // A task not finished yet tells what it asks for; a finished one is claimed.
        adapter.setOnItemClickListener((TaskRewardAdapter.OnTaskClickListener) task -> {
            // Only achieveStatus 0 shows the description; every other value is sent to claimTask
            // without a check here.
            if (task.achieveStatus == 0) {
                showTextToast(task.description);
            } else {
                presenter.claimTask(task);
            }
        });
        recyclerView.setAdapter(adapter);
        // Headers come from the adapter itself, so the decoration is made from the adapter just
        // set.
        recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));
    }

    @Override
    public void showLoadError(String message) {
        showTextToast(message);
        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
    }

    @Override
    public void showClaimError(String message) {
        // A failed claim leaves the list and the view state unchanged.
        showTextToast(message);
    }

    @Override
    public void onTaskClaimed(UserTask task) {
        // The row is updated before the toast; coins goes in through %s, so coins 20 reads
        // 领取成功，获得20龙豆.
        adapter.updateItem(task);
        showTextToast(String.format("领取成功，获得%s龙豆", task.coins));
    }
}
