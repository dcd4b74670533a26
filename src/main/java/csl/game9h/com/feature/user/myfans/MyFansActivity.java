/*
 * Lists the users who follow the current user, reusing the follows screen's layout, adapter and
 * view contract. onCreate builds a MyFansPresenter and asks it to load; the presenter answers
 * through showFollows, showEmpty or showError. Row taps open that user's home page. Follow and
 * unfollow taps go to the presenter, whose success callbacks redraw that one row through the
 * adapter. onDestroy detaches this view from the presenter.
 */
package csl.game9h.com.feature.user.myfans;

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

import csl.game9h.com.feature.user.myfollow.MyFollowsAdapter;
import csl.game9h.com.feature.user.myfollow.MyFollowsView;
import csl.game9h.com.feature.user.othershome.OthersHomeActivity;
import csl.game9h.com.model.user.Follows;
import csl.game9h.com.ui.base.SlidingMenuActivity;

import java.util.List;

/**
 * 我的粉丝
 *
 */

public class MyFansActivity extends SlidingMenuActivity implements MyFollowsAdapter.ItemActionListener, MyFollowsView {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyFansActivity.class));
    }

    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.btnRetry)
    Button btnRetry;
    @Bind(R.id.tvEmptyTip)
    TextView tvEmptyTip;

    /**
     * Created in onCreate before the first load; the retry button and the row actions both use it.
     */
    private MyFansPresenter presenter;
    /**
     * Set only when showFollows runs, so the follow callbacks depend on a list having been shown.
     */
    private MyFollowsAdapter adapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_follows;
    }

    @Override
    protected String getTitleText() {
        return "我的粉丝";
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new MyFansPresenter(this);
        presenter.loadFollows();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void showFollows(List<Follows> follows) {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // A new adapter is made for each result, and the listener routes row clicks back to this
        // activity.
        adapter = new MyFollowsAdapter(follows);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }

    @Override
    public void showEmpty() {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        tvEmptyTip.setText("暂无粉丝");
    }

    @Override
    public void showError(String message) {
        showTextToast(message);
        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        // The retry listener is replaced each time an error is shown. A tap switches to the
        // loading state and runs the same request again.
        btnRetry.setOnClickListener((v)-> {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            presenter.loadFollows();
        });
    }

    @Override
    public void onFollowSucceed(Follows user) {
        // The presenter has already updated this item's status, so the adapter only needs to
        // redraw it.
        adapter.updateItem(user);
    }

    @Override
    public void showMessage(String message) {
        showTextToast(message);
    }

    @Override
    public void onUnfollowSucceed(Follows user) {
        adapter.updateItem(user);
    }

    public void onLoadFinished() {

    }

    @Override
    public void onItemClick(Follows follows) {
        OthersHomeActivity.start(this, follows.userId);
    }

    @Override
    public void onFollowClick(Follows follows) {
        presenter.followUser(follows);
    }

    @Override
    public void onUnfollowClick(Follows follows) {
        presenter.unfollowUser(follows);
    }
}
