/*
 * Shows a pull-to-refresh news list like the tournament fragment but without a header, carousel or
 * timer, passing "103" as the first request argument. onCreateView binds the views and requests
 * the first page, pulls anchor on the first or last loaded resource's timestamp, and results
 * arrive through callbacks that receive this fragment.
 */
package csl.game9h.com.ui.fragment.newsdata;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import csl.game9h.com.R;
import csl.game9h.com.adapter.newsdata.NewsListAdapter;
import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.entity.news.NewsEntity;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.ui.myview.pullableview.OnRefreshListener;
import csl.game9h.com.ui.myview.pullableview.PullToRefreshLayout;
import csl.game9h.com.util.AppLaunchUtil;

public class NewsVideoFragment extends BaseFragment implements OnRefreshListener {

    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.news_video_lv)
    NewsListLayout news_video_lv;
    @Bind(R.id.pullToRefreshLayout)
    PullToRefreshLayout pullToRefreshLayout;

    NewsEntity newsEntity;
    NewsListAdapter newsAdapter;

    public static NewsVideoFragment newInstance() {
        return new NewsVideoFragment();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        if (newsEntity == null || newsEntity.resources == null || newsEntity.resources.isEmpty()) {
            // Nothing to anchor a refresh on: end the pull and repeat the first load.
            pullToRefreshLayout.showRefreshResult(0);
            ApiClient.getInstance().getNewsService().getNewsList("103", "init", "", "", new VideoInitCallback(this));
            return;
        }
        // Asks for items newer than the first resource's timestamp; the callback also receives the
        // layout passed in.
        ApiClient.getInstance().getNewsService().getNewsList("103", "refresh", newsEntity.resources.get(0).timestamp, "",
                new VideoRefreshCallback(this, pullToRefreshLayout));
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Anchors on the last resource's timestamp and has no empty check, so it needs a non-empty
        // resources list from an earlier load.
        ApiClient.getInstance().getNewsService().getNewsList("103", "history", newsEntity.resources.get(newsEntity.resources.size() - 1).timestamp, "",
                new VideoHistoryCallback(this, pullToRefreshLayout));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2 with result code 0 and a non-null Intent is handled; the "position"
        // extra (default 0) and the "count" extra go to the adapter.
        if (requestCode == 2 && resultCode == 0 && data != null) {
            newsAdapter.updateItem(data.getIntExtra("position", 0), news_video_lv, data.getStringExtra("count"), "count");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news_video, container,false);
        ButterKnife.bind(this, rootView);

        news_video_lv.pullUpEnabled =false;
        pullToRefreshLayout.setOnRefreshListener(this);
        // Passes 3 to AppLaunchUtil, where the tournament list passes 1.
        pullToRefreshLayout.refreshTag = AppLaunchUtil.getRefreshTag(getActivity(), 3);

        // newsEntity is not set here. Load-more relies on the init callback having filled it, and
        // refresh repeats this load until it has.
        ApiClient.getInstance().getNewsService().getNewsList("103", "init", "", "", new VideoInitCallback(this));
        return rootView;
    }
}
