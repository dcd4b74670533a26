/*
 * Shows a paged news list for one section, with pull-to-refresh for newer items and load-more for
 * older ones. onCreate reads the section type and name from the arguments. onCreateView binds the
 * views, wires the refresh handler and the load-more listener, and requests the first page. The
 * initial response reaches bindNews, which stores the entity, counts the top news and installs the
 * adapter. refreshNews and loadHistory both rely on that stored entity and take their timestamps
 * from its resources list.
 */
package csl.game9h.com.ui.fragment.newsdata;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kennyc.view.MultiStateView;

import csl.game9h.com.R;
import csl.game9h.com.adapter.newsdata.NewsListAdapter;
import csl.game9h.com.rest.RestClient;
import csl.game9h.com.rest.entity.news.News;
import csl.game9h.com.rest.entity.news.NewsEntity;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.util.NewsListHelper;
import csl.game9h.com.widget.LoadMoreListView;
import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;

public class SoccerEvaluationFragment extends BaseFragment {
    String sectionType;
    @Bind(R.id.list_view)
    LoadMoreListView mListView;
    @Bind(R.id.multi_state_view)
    MultiStateView mMultiStateView;
    @Bind(R.id.list_ptr_frame)
    PtrCslFrameLayout mPtrLayout;
    NewsListAdapter adapter;
    NewsEntity newsEntity;
    int pageSize;
    int topNewsCount;
    private String sectionName;

    /**
     * pageSize is parsed before the resources check, and a non-numeric value is only logged, so
     * the previous pageSize is kept. When resources is null nothing else changes, so the old
     * entity and adapter stay in place.
     */
    private void bindNews(NewsEntity newsEntity) {
        try {
            pageSize = Integer.valueOf(newsEntity.pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (newsEntity.resources != null) {
            if (newsEntity.topNews != null) {
                topNewsCount = newsEntity.topNews.size();
            }
            this.newsEntity = newsEntity;
            adapter = new NewsListAdapter(getContext(), newsEntity, mListView);
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(new NewsItemClickListener(this));
        }
    }

    // Loads news newer than the first entry after the top news.
    final void refreshNews() {
        if (newsEntity != null && newsEntity.resources != null) {
            // With topNewsCount 3 this reads index 3. When getItemAt returns null, the refresh
            // header is closed without sending a request.
            News first = NewsListHelper.getItemAt(newsEntity.resources, topNewsCount);
            if (first != null) {
                RestClient.getInstance().getNewsService().getNews(sectionType, "refresh", first.timestamp, "", new RefreshNewsCallback(this));
            } else {
                mPtrLayout.finishRefresh();
            }
        } else {
            mPtrLayout.finishRefresh();
        }
    }

    private void loadHistory() {
        if (newsEntity != null && newsEntity.resources != null) {
            // The index is size minus one, so an empty list asks for index -1. A null result means
            // no history request is sent.
            News last = NewsListHelper.getItemAt(newsEntity.resources, (newsEntity.resources != null ? newsEntity.resources.size() : 0) - 1);
            if (last != null) {
                RestClient.getInstance().getNewsService().getNews(sectionType, "history", last.timestamp, "", new HistoryNewsCallback(this));
            }
        }
    }

    private void loadInitial() {
        RestClient.getInstance().getNewsService().getNews(sectionType, "init", "", "", new InitNewsCallback(this));
    }

    final void loadMore() {
        loadHistory();
    }

    @OnClick(R.id.retry)
    void retry() {
        loadInitial();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 3 with result code 0 and non-null data is handled. The returned count
        // string updates the item at the given position, which defaults to 0.
        if (requestCode == 3 && resultCode == 0) {
            if(data != null) {
                int pos = data.getIntExtra("position", 0);
                String count = data.getStringExtra("count");
                adapter.updateItem(pos, mListView, count, "count");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The defaults apply when the keys are absent, but getArguments itself must be non-null
        // here.
        sectionType = getArguments().getString("extra_section_type", "101");
        sectionName = getArguments().getString("extra_section_name", "\u8d5b\u4e8b\u65b0\u95fb");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sport_news, container, false);
        ButterKnife.bind(this, root);
        mPtrLayout.setKeepHeaderWhenRefresh(true);
        mPtrLayout.setPtrHandler(new NewsPtrHandler(this));
        mListView.setOnLoadMoreListener(this::loadMore);
        loadInitial();
        return root;
    }
}
