/*
 * Feeds the circle list: one header row at adapter position 0, followed by one row per topic, with
 * layout resource ids used as view type values. It builds on LoadMoreRecyclerAdapter and supplies
 * the content count, view types and holders through its content methods. The lists passed in are
 * kept without copying, and the add and remove methods change them in place before notifying the
 * RecyclerView.
 */
package csl.game9h.com.feature.circle.main;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cymevio.csl.R;

import csl.game9h.com.model.circle.Topic;
import csl.game9h.com.recyclerview.LoadMoreRecyclerAdapter;

import java.util.List;

class CircleTopicAdapter extends LoadMoreRecyclerAdapter {

    @NonNull
    private List<Topic> topics;
    @NonNull
    private List<Topic> topTopics;
    @NonNull
    private List<Topic> hotTopics;

    private CircleHeaderView.OnTouchingListener touchListener;

    CircleTopicAdapter(@NonNull List<Topic> topics, @NonNull List<Topic> top, @NonNull List<Topic> hot) {
        this.topics = topics;
        this.topTopics = top;
        this.hotTopics = hot;
    }

    void setTouchListener(CircleHeaderView.OnTouchingListener listener) {
        this.touchListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case R.layout.item_circle_topic_new:
                return CircleTopicViewHolder.create(parent);
            case R.layout.layout_circle_header_view:
                return CircleHeaderViewHolder.create(parent);
            default:
                throw new IllegalArgumentException("Illegal viewType: " + viewType);
        }
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder vh, int position) {
        switch (getItemViewType(position)) {
            case R.layout.item_circle_topic_new:
                ((CircleTopicViewHolder) vh).bind(topics.get(position - 1));
                break;
            case R.layout.layout_circle_header_view:
                ((CircleHeaderViewHolder) vh).bind(topTopics, hotTopics, touchListener);
                break;
        }
    }

    @Override
    public int getContentItemCount() {
        // The extra 1 is the header, so an empty topic list still gives one row.
        return topics.size() + 1;
    }

    @Override
    public int getContentItemViewType(int position) {
        if (position == 0) {
            return R.layout.layout_circle_header_view;
        } else if (getContentItemCount() != 0 && position - 1 < getContentItemCount()) {
            return R.layout.item_circle_topic_new;
        }

        return super.getContentItemViewType(position);
    }

    void updateAll(@NonNull List<Topic> topics, @NonNull List<Topic> top, @NonNull List<Topic> hot) {
        this.topics = topics;
        this.topTopics = top;
        this.hotTopics = hot;
        notifyDataSetChanged();
    }

    void updateTopic(@NonNull Topic topic) {
        // indexOf matches by Topic.equals. If nothing matches, the list is left unchanged but is
        // still redrawn.
        int index = topics.indexOf(topic);
        if (index >= 0) {
            topics.set(index, topic);
        }
        notifyDataSetChanged();
    }

    void addTopic(@NonNull Topic topic) {
        topics.add(0, topic);
        // Topic index 0 sits at adapter position 1, below the header. For example, adding c to [a,
        // b] gives [c, a, b], and c appears at position 1.
        notifyItemInserted(1);
    }

    void addTopics(@NonNull List<Topic> newTopics) {
        topics.addAll(newTopics);
        notifyDataSetChanged();
    }

    void removeTopic(@NonNull Topic topic) {
        // remove drops only the first topic equal to the given one; a missing topic leaves the
        // list as it is.
        topics.remove(topic);
        notifyDataSetChanged();
    }
}
