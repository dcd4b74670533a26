/*
 * Screen listing the users the current user follows, acting both as the view for
 * MyFollowsPresenter and as the click listener for MyFollowsAdapter. onCreate starts a load whose
 * result switches the MultiStateView to content, empty or error. Row taps open that user's home
 * page, while icon taps go to the presenter, whose success callbacks hand the changed entry back
 * to the adapter.
 */
package csl.game9h.com.feature.user.myfollow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

import csl.game9h.com.feature.user.othershome.OthersHomeActivity;
import csl.game9h.com.model.user.Follows;
import csl.game9h.com.ui.base.SlidingMenuActivity;

import java.util.List;

public class MyFollowsActivity extends SlidingMenuActivity implements MyFollowsAdapter.ItemActionListener,MyFollowsView {
    private MyFollowsPresenter presenter;
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.btnRetry)
    Button btnRetry;
    @Bind(R.id.tvEmptyTip)
    TextView tvEmptyTip;
    /**
     * Null until the first successful load reaches showFollows; the follow and unfollow callbacks
     * use it, and those only start from rows this adapter displays.
     */
    private MyFollowsAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyFollowsActivity.class));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_follows;
    }

    @Override
    protected String getTitleText() {
        return "我的关注";
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts as soon as the presenter exists. Results come back through showFollows,
        // showEmpty or showError.
        presenter = new MyFollowsPresenter(this);
        presenter.loadFollows();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Does nothing; the only loading feedback in this class is the MultiStateView loading state
     * set on retry.
     */
    @Override
    public void setRefreshing(boolean refreshing) {

    }


    @Override
    public void showFollows(List<Follows> follows) {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        // Layout manager, divider and adapter are created here rather than in onCreate, so they
        // exist only once data has arrived.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new MyFollowsAdapter(follows);
        recyclerView.setAdapter(adapter);
        // Rows read the listener at click time, so setting it after setAdapter still takes effect
        // for every row.
        adapter.setListener(this);
    }

    @Override
    public void showEmpty() {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        tvEmptyTip.setText("暂无关注");
    }

    @Override
    public void showError(String message) {
        showTextToast(message);
        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        // Retry shows the loading state and reruns the same load, so its result lands again in
        // showFollows, showEmpty or showError.
        btnRetry.setOnClickListener(v->{
            multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            presenter.loadFollows();
        });
    }

    @Override
    public void onFollowSucceed(Follows follows) {
        // The presenter has already written the new status into this same Follows object before
        // calling back, so the adapter is given the updated entry.
        adapter.updateItem(follows);
    }

    @Override
    public void showMessage(String message) {
        showTextToast(message);
    }

    @Override
    public void onUnfollowSucceed(Follows follows) {
        adapter.updateItem(follows);
    }

    @Override
    public void onItemClick(Follows follows) {
        // Opens the tapped user's home page by id, without involving the presenter.
        OthersHomeActivity.start(this,follows.userId);
    }

    @Override
    public void onFollowClick(Follows follows) {
        presenter.follow(follows);
    }

    @Override
    public void onUnfollowClick(Follows follows) {
        presenter.unfollow(follows);
    }
}
