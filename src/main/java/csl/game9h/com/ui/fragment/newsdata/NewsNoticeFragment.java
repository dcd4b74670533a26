/*
 * Shows the notice list for channel "102", working the same way as the analysis list. onCreateView
 * binds the views, registers the fragment as the pull listener and sets refreshTime from
 * AppLaunchUtil with the argument 2. It then clears canLoadMore and sends the "init" request to
 * NoticeInitCallback. A pull down sends "refresh" to NoticeRefreshCallback, and a pull up sends
 * "history" to NoticeHistoryCallback. Both are anchored on timestamps taken from newsEntity.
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

public class NewsNoticeFragment extends BaseFragment implements OnRefreshListener {

    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.news_notice_lv)
    NewsListLayout news_notice_lv;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout pullToRefreshLayout;

    NewsListAdapter adapter;
    /**
     * Holds the loaded notices that the pull requests anchor on. It stays null until assigned, and
     * onRefresh tests for that.
     */
    NewsEntity newsEntity;

    public static NewsNoticeFragment newInstance() {
        NewsNoticeFragment fragment = new NewsNoticeFragment();
        return fragment;
    }

    /**
     * Refresh uses the first item's timestamp, or repeats the first load when nothing is loaded
     * yet, and load-more the last one's. For load-more, newsEntity must already hold at least one
     * resource.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        if (newsEntity == null || newsEntity.resources == null || newsEntity.resources.isEmpty()) {
            // Nothing to anchor a refresh on: end the pull and repeat the first load.
            pullToRefreshLayout.showRefreshResult(0);
            // NoticeInitCallback receives no layout, so the pull is closed here before the request
            // is sent.
            ApiClient.getInstance().newsService().getNews("102", "init", "", "", new NoticeInitCallback(this));
            return;
        }
        ApiClient.getInstance().newsService().getNews("102", "refresh", newsEntity.resources.get(0).timestamp, "", new NoticeRefreshCallback(this, pullToRefreshLayout));
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The same channel and empty last argument as the other calls; only "history" and the
        // anchor timestamp differ.
        ApiClient.getInstance().newsService().getNews("102", "history", newsEntity.resources.get(newsEntity.resources.size() - 1).timestamp, "", new NoticeHistoryCallback(this, pullToRefreshLayout));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The update only applies for request code 1 with result code 0, which is
        // Activity.RESULT_CANCELED. The row position defaults to 0 when the extra is absent, and
        // adapter must already exist.
        if (requestCode == 1 && resultCode == 0 && data != null) {
            adapter.updateItem(data.getIntExtra("position", 0), news_notice_lv, data.getStringExtra("count"), "count");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_notice, container, false);
        ButterKnife.bind(this, view);
        pullToRefreshLayout.setOnRefreshListener(this);
        pullToRefreshLayout.refreshTime = AppLaunchUtil.getRefreshTime(getActivity(), 2);
        news_notice_lv.canLoadMore = false;
        ApiClient.getInstance().newsService().getNews("102", "init", "", "", new NoticeInitCallback(this));
        return view;
    }

}
