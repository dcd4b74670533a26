/*
 * Lists one club's news: the club id travels through the arguments bundle, onCreateView binds the
 * views and starts the first page through ClubNewsPresenter, and the presenter answers through the
 * ClubNewsView methods. The adapter is created only when the first page arrives, and it reports
 * end-of-list scrolling and item taps back here. Opening an item starts the detail screen and asks
 * the presenter for a fresh read count, which returns through showNewsDetail to update that row.
 */
package csl.game9h.com.feature.club.clubnews;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

import csl.game9h.com.feature.ItemAdapter;
import csl.game9h.com.feature.LoadMoreBaseAdapter;
import csl.game9h.com.feature.news.newsdetail.NewsDetailActivity;
import csl.game9h.com.rest.entity.news.News;
import csl.game9h.com.ui.base.BaseFragment;

import java.util.List;

public class ClubNewsFragment extends BaseFragment
        implements LoadMoreBaseAdapter.LoadMoreListener,
        ItemAdapter.ItemClickListener, ClubNewsView {

    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.btnRetry)
    Button btnRetry;
    @Bind(R.id.tvEmptyTip)
    TextView tvEmptyTip;
    private ClubNewsAdapter adapter;
    private ClubNewsPresenter presenter;
    private String clubId;

    public void openNewsDetail(News news) {
        NewsDetailActivity.start(getContext(), news);
        presenter.refreshReadCount(news);
    }

    /**
     * onCreate reads the club id back from these arguments, so the fragment should be built
     * through this factory.
     */
    public static ClubNewsFragment newInstance(String clubId) {
        ClubNewsFragment fragment = new ClubNewsFragment();
        Bundle args = new Bundle();
        args.putString("bundle_club_id", clubId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clubId = getArguments().getString("bundle_club_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_news_club, container, false);
        // Binding happens before the presenter starts loading, since its callbacks touch the bound
        // views.
        ButterKnife.bind(this, contentView);
        // A new presenter is made each time the view is created, and it requests page 1 at once.
        presenter = new ClubNewsPresenter(this);
        presenter.loadFirstPage(clubId);
        return contentView;
    }

    @Override
    public void showNews(List<News> newsList) {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        // Layout manager, adapter and divider are set up here because the list appears only once
        // data exists; the new adapter replaces any earlier one.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ClubNewsAdapter(newsList, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration
                .VERTICAL));
        adapter.setLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void showEmpty() {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
    }

    @Override
    public void showError(String errorMsg) {
        // A failed next page keeps the news already shown; the footer can be tapped to try again.
        if (adapter != null && multiStateView.getViewState() == MultiStateView.VIEW_STATE_CONTENT) {
            showTextToast(errorMsg);
            adapter.showNoMore();
            return;
        }
        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        // Retry shows the loading state and asks for page 1 again, which also resets the
        // presenter's page.
        btnRetry.setOnClickListener(v -> {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            presenter.loadFirstPage(clubId);
        });
    }

    @Override
    public void appendNews(List<News> newsList) {
        adapter.addItems(newsList);
        adapter.showNoMore();
    }

    @Override
    public void showNoMoreData() {
        adapter.showNoMore();
    }

    @Override
    public void showNewsDetail(News news) {
        // Called after refreshReadCount updates the news object, so its row redraws with the new
        // read count.
        adapter.updateItem(news);
    }

    @Override
    public void onItemClick(Object item) {
        News news = (News) item;
        openNewsDetail(news);
    }

    @Override
    public void onLoadMore() {
        // The base adapter calls this at the end of the list; the presenter decides whether
        // another page exists.
        presenter.loadNextPage(clubId);
    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }

    @Override
    public void hideLoading() {

    }
}
