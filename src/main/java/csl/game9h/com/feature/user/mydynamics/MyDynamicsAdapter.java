/*
 * Feeds a list of topics to a recycler list that can load more pages, drawing each topic with the
 * circle topic view holder. The activity reads the last timestamp to page further and appends each
 * new page through addTopics.
 */
package csl.game9h.com.feature.user.mydynamics;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import csl.game9h.com.feature.circle.main.CircleTopicViewHolder;
import csl.game9h.com.model.circle.Topic;
import csl.game9h.com.recyclerview.LoadMoreRecyclerAdapter;

import java.util.List;

/**
 * 我的主题适配器
 */

class MyDynamicsAdapter extends LoadMoreRecyclerAdapter {

    /**
     * The given list is stored by reference, so addTopics also grows the list the caller passed
     * in.
     */
    @NonNull
    private List<Topic> topics;

    MyDynamicsAdapter(@NonNull List<Topic> topics) {
        this.topics = topics;
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        return CircleTopicViewHolder.create(parent);
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CircleTopicViewHolder) holder).bind(topics.get(position));
    }

    @Override
    public int getContentItemCount() {
        return topics.size();
    }

    /**
     * 获取最后一条动态的时间戳，用于加载更多
     */
    long getLastTimestamp() {
        // With topic timestamps 100 then 90 this returns 90; an empty list returns 0.
        return topics.isEmpty() ? 0 : topics.get(topics.size() - 1).timestamp;
    }

    public void addTopics(@NonNull List<Topic> topics) {
        this.topics.addAll(topics);
        // Redraws all rows rather than only the appended range.
        notifyDataSetChanged();
    }

}
