/*
 * Wraps a CircleHeaderView as the RecyclerView header row. bind hands it the top and hot topic
 * lists and the touch listener, and makes a tapped header topic open TopicDetailActivity with that
 * topic's id and circle id.
 */
package csl.game9h.com.feature.circle.main;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import csl.game9h.com.feature.circle.topic.TopicDetailActivity;
import csl.game9h.com.model.circle.Topic;

import java.util.List;

class CircleHeaderViewHolder extends RecyclerView.ViewHolder {

    public static CircleHeaderViewHolder create(@NonNull ViewGroup parent) {
        return new CircleHeaderViewHolder(new CircleHeaderView(parent.getContext()));
    }

    private CircleHeaderView header;

    private CircleHeaderViewHolder(View view) {
        super(view);
        header = (CircleHeaderView) view;
    }

    /**
     * Each bind calls setTopics, which creates a new pager adapter, so rebinding after a data
     * change rebuilds the header pages.
     */
    public void bind(@NonNull List<Topic> topTopics,
                     @Nullable List<Topic> hotTopics, CircleHeaderView.OnTouchingListener touchListener) {
        header.setTopics(topTopics, hotTopics);
        header.setOnTouchingListener(touchListener);
        header.setOnItemClickListener(topic -> TopicDetailActivity.start(itemView.getContext(), topic.topicId, topic.circleId));
    }
}
