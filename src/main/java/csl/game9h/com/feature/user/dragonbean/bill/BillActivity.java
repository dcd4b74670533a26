/*
 * Shows the bill list in a MultiStateView that moves from loading to content, empty or error as
 * BillPresenter calls back through BillView. The first page builds a fresh adapter, and later
 * pages are asked for by the adapter's load-more listener and appended to it. A failed or last
 * page ends paging. The retry button and onCreate both restart from the first page, and the
 * presenter is detached when the screen is destroyed.
 */
package csl.game9h.com.feature.user.dragonbean.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cymevio.csl.R;
import com.kennyc.view.MultiStateView;

import csl.game9h.com.feature.user.dragonbean.DragonBeanIntroActivity;
import csl.game9h.com.rest.entity.user.Bill;
import csl.game9h.com.ui.base.SlidingMenuActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's dragon bean bill, page by page as the list scrolls to its end.
 */
public class BillActivity extends SlidingMenuActivity implements BillView {

    private MultiStateView multiStateView;
    private RecyclerView recyclerView;
    private BillAdapter adapter;
    private BillPresenter presenter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BillActivity.class));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_follows;
    }

    @Override
    protected String getTitleText() {
        return "龙豆明细";
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The text option in the title bar opens the dragon bean explanation.
        addTextOption("龙豆说明", option -> DragonBeanIntroActivity.start(this));
        multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        ((TextView) findViewById(R.id.tvEmptyTip)).setText("暂无龙豆明细");
        // The lambda reads presenter only when clicked, by which time onCreate has assigned it
        // below.
        findViewById(R.id.btnRetry).setOnClickListener(v -> {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            presenter.loadFirstPage();
        });
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        presenter = new BillPresenter(this);
        presenter.loadFirstPage();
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
    public void showBills(List<Bill> billList) {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        // Copies the list so the adapter's own additions never change the presenter's list; each
        // first page replaces the adapter and its load-more listener.
        adapter = new BillAdapter(new ArrayList<>(billList), recyclerView);
        adapter.setLoadMoreListener(() -> presenter.loadMore());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showLoadError(String msg) {
        showTextToast(msg);
        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
    }

    @Override
    public void appendBills(List<Bill> bills) {
        // Needs an adapter from an earlier showBills; called before it, adapter is null.
        adapter.addItems(bills);
    }

    @Override
    public void showLoadMoreError(String msg) {
        showTextToast(msg);
        // A failed next page ends the same way as the last page, through showNoMore, after the
        // toast.
        adapter.showNoMore();
    }

    @Override
    public void showEmpty() {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
    }

    @Override
    public void showNoMoreData() {
        adapter.showNoMore();
    }
}
