/*
 * Lists one club's news, page by page. onCreateView requests page "1" with NewsListCallback. After
 * that, either scrolling to the bottom (loadNextPage) or a pull-up (onLoadMore) asks for the page
 * after newsEntity.pageInfo.pageNo, each with its own callback. When no further page exists,
 * scrolling adds a "no more" footer once. Pull-down refresh does nothing. A result from a started
 * activity updates one item's read count through the adapter.
 */
package csl.game9h.com.ui.fragment.clubdata;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.adapter.newsdata.NewsListAdapter;
import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.entity.news.NewsEntity;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.ui.fragment.newsdata.NewsListLayout;
import csl.game9h.com.ui.myview.pullableview.PullToRefreshLayout;

public class ClubNewsFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

    @Bind(R.id.refresh_view)
    PullToRefreshLayout pullToRefreshLayout;
    @Bind(R.id.club_news_lv)
    NewsListLayout club_news_lv;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.club_nonews_tv)
    TextView club_nonews_tv;

    private View footerView;
    private String clubId;
    private boolean footerAdded = false;
    NewsListAdapter newsAdapter;
    NewsEntity newsEntity;
    boolean loadingMore = false;

    public static ClubNewsFragment newInstance(String clubId) {
        ClubNewsFragment pf1 = new ClubNewsFragment();
        Bundle args = new Bundle();
        args.putString("extra_club_id", clubId);
        pf1.setArguments(args);

        return pf1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // clubId is read again in onCreateView because onDestroyView nulls it and the view can be
        // recreated.
        clubId = getArguments().getString("extra_club_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club_news,container,false);
        ButterKnife.bind(this, view);
        clubId = getArguments().getString("extra_club_id");
        footerView = View.inflate(getActivity(), R.layout.layout_nomore, null);
        pullToRefreshLayout.setOnRefreshListener(this);

        club_news_lv.enabled = false;
        // The third argument is the page number as text; "1" is the first page.
        ApiClient.getInstance().getNewsService().getClubNews(clubId, "", "1",
                new NewsListCallback(this));
        club_news_lv.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // This fires only when scrolling stops with the last row visible. For example,
                // with a count of 20 (which includes any header or footer views), it fires when
                // the last visible position is 19.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view
                        .getCount() - 1) {
                    loadNextPage();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });

        return view;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The next page number is pageNo parsed and incremented, so "3" becomes "4".
        if (newsEntity.pageInfo.hasNext) {
            ApiClient.getInstance().getNewsService().getClubNews(clubId, "",
                    String.valueOf(Integer.valueOf(newsEntity.pageInfo.pageNo) + 1),
                    new LoadMoreCallback(this, pullToRefreshLayout));
        } else {
            pullToRefreshLayout.showLoadResult(2);
        }
    }

    public void loadNextPage() {
        // Nothing happens until a page has been received into newsEntity.
        if (newsEntity == null) {
            return;
        }
        // loadingMore blocks a second request while one is pending. This method sets it but never
        // clears it.
        if (newsEntity.pageInfo.hasNext && !loadingMore) {
            loadingMore = true;
            progressBar.setVisibility(View.VISIBLE);
            ApiClient.getInstance().getNewsService().getClubNews(clubId, "",
                    String.valueOf(Integer.valueOf(newsEntity.pageInfo.pageNo) + 1),
                    new NextPageCallback(this));
        } else {
            // footerAdded keeps the "no more" footer from being added twice on repeated scrolls to
            // the bottom.
            if (!footerAdded) {
                club_news_lv.addFooterView(footerView);
                footerAdded = true;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 combined with result code 0 (the value of Activity.RESULT_CANCELED)
        // is handled.
        if (requestCode == 0 && resultCode == 0) {
            if (data != null) {
                Intent intent = data;
                // A missing extra defaults the position to 0.
                int position = intent.getIntExtra("position", 0);
                String changeCount = intent.getStringExtra("count");
                newsAdapter.updateReadCount(position, club_news_lv, changeCount, "count");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clubId = null;
        // The refresh timer is cancelled before the layout reference is dropped, so it does not
        // keep running after the view is gone.
        pullToRefreshLayout.refreshTimer.cancel();
        pullToRefreshLayout = null;
    }
}
