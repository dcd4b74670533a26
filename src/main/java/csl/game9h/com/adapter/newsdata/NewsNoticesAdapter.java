/*
 * Supplies notice rows to a RecyclerView through the LoadMoreAdapter base, listing pinned notices
 * ahead of normal ones. rebuildDisplayList merges the two input lists into a new displayList,
 * which appendNews extends with further items; the content hooks read only displayList. Each row
 * shows the title, the time, an icon chosen by announcement type and a top marker, and tapping it
 * opens the notice detail screen.
 */
package csl.game9h.com.adapter.newsdata;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.util.ListUtils;
import csl.game9h.com.rest.entity.news.News;
import csl.game9h.com.ui.activity.news.newsdetailnocomment.NewsDetailNoCommentActivity;
import csl.game9h.com.widget.recyclerview.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewsNoticesAdapter extends LoadMoreAdapter {

    private final List<News> normalList;
    private final List<News> topList;
    private List<News> displayList;

    public NewsNoticesAdapter(RecyclerView recyclerView, List<News> normalList, List<News> topList) {
        super(recyclerView);
        this.normalList = normalList;
        this.topList = topList;
        rebuildDisplayList();
    }

    /**
     * Builds a new list, so later appends never alter the caller's normalList or topList. topList
     * is inserted at index 0 and so comes first, and a null list adds nothing. It does not notify,
     * and it drops items added by appendNews because those lived only in the old displayList.
     */
    public void rebuildDisplayList() {
        List<News> rebuildList = new ArrayList<>();
        if (normalList != null) {
            rebuildList.addAll(normalList);
        }
        if (topList != null) {
            rebuildList.addAll(0, topList);
        }
        displayList = rebuildList;
    }

    /**
     * appendNews must be non-null. Items are added only to the end of displayList, then the whole
     * list is redrawn.
     */
    public void appendNews(List<News> appendNews) {
        displayList.addAll(appendNews);
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.item_news_noticelist, parent, false);

        return new CommonNewsVH(view);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        News news = displayList.get(position);
        CommonNewsVH vh = (CommonNewsVH) holder;
        vh.tvTitle.setText(news.title);
        vh.tvTime.setText(news.onlinedAt);
        // An isTop of "1" shows the top marker. Visibility is set both ways because holders are
        // recycled.
        vh.ivBottomTag.setVisibility("1".equals(news.isTop) ? View.VISIBLE : View.GONE);
        //1为公告，2为处罚公告，其他无图标
        if ("1".equals(news.annType)) {
            vh.ivTopTag.setImageResource(R.drawable.ic_notice);
        } else if ("2".equals(news.annType)) {
            vh.ivTopTag.setImageResource(R.drawable.ic_notice_punish);
        } else {
            vh.ivTopTag.setImageDrawable(null);
        }
        // Even positions get #f2f2f2 and odd positions get white.
        vh.itemView.setBackgroundColor(position % 2 == 0? Color.parseColor("#f2f2f2") : Color.WHITE);
        // news is captured on each bind, so a recycled holder opens the notice it is currently
        // showing.
        vh.itemView.setOnClickListener(v -> NewsDetailNoCommentActivity.start(vh.itemView.getContext(), news, "公告详情"));
    }

    @Override
    public int getContentItemCount() {
        // displayList is assigned in the constructor and never set to null, so an empty list is
        // the only case that gives zero rows.
        return ListUtils.isEmpty(displayList) ? 0 : displayList.size();
    }


    static class CommonNewsVH extends RecyclerView.ViewHolder {
        @Bind(R.id.news_notice_tv)
        TextView tvTitle;
        @Bind(R.id.news_notice_iv1)
        ImageView ivTopTag;
        @Bind(R.id.news_notice_time_tv)
        TextView tvTime;
        @Bind(R.id.news_top_iv)
        ImageView ivBottomTag;

        public CommonNewsVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
