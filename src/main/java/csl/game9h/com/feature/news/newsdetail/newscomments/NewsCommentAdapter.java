/*
 * Feeds a RecyclerView with news comments and groups them under sticky section headers through
 * StickyRecyclerHeadersAdapter, with hot comments expected first. Each row is a NewsCommentUIView,
 * and its reference-click and load-past taps are passed to listeners the activity installs, so the
 * adapter makes no requests itself. getHeaderId gives hot comments id 1 and the rest id 2, and the
 * sticky-header decoration draws one header per run of equal ids, labelled by
 * bindHeaderViewHolder. addComment puts a newly posted comment right after the hot block, using a
 * hot count that is worked out on first use and kept in hotCount.
 */
package csl.game9h.com.feature.news.newsdetail.newscomments;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymevio.csl.R;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import csl.game9h.com.feature.ItemAdapter;
import csl.game9h.com.feature.LoadMoreBaseAdapter;
import csl.game9h.com.feature.news.newsdetail.NewsCommentUIView;
import csl.game9h.com.model.news.NewsComment;
import csl.game9h.com.utils.DensityUtils;
import csl.game9h.com.utils.ListUtils;

import java.util.List;

class NewsCommentAdapter extends LoadMoreBaseAdapter implements StickyRecyclerHeadersAdapter {

    /**
     * -1 means not yet counted; getHotCount fills this on its first call and returns the stored
     * value on every later call.
     */
    private int hotCount = -1;
    private RefClickListener refClickListener;
    private LoadPastListener loadPastListener;

    NewsCommentAdapter(List list, RecyclerView recyclerView) {
        super(list, recyclerView);
    }

    void setRefClickListener(RefClickListener listener) {
        refClickListener = listener;
    }

    void setLoadPastListener(LoadPastListener listener) {
        loadPastListener = listener;
    }

    @Override
    public long getHeaderId(int position) {
        // The last position gets id -1 before any lookup, so it never joins the hot (1) or latest
        // (2) header group.
        if (position == getItemCount() - 1) {
            return -1;
        }
        NewsComment commentAtPos = (NewsComment) ListUtils.getItem(getItems(), position);
        // A null item also maps to -1. For example, a hot comment at position 0 gives 1 and a
        // regular comment at position 5 gives 2.
        return commentAtPos != null ? (commentAtPos.isHot ? 1 : 2) : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    /**
     * Builds the header in code with 16dp left padding, 4dp top and bottom padding and 4dp between
     * the icon and the text. The text size is passed as pixels because getDimensionPixelSize has
     * already converted the dimension, so it is not scaled a second time.
     */
    public NewsCommentAdapter.HeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        int paddingLeft = DensityUtils.dpToPx(parent.getContext(), 16.f);
        int paddingTopBottom = DensityUtils.dpToPx(parent.getContext(), 4.f);
        view.setPadding(paddingLeft, paddingTopBottom, 0, paddingTopBottom);
        view.setCompoundDrawablePadding(DensityUtils.dpToPx(parent.getContext(), 4.f));
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.white_background));
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) context.getResources().getDimensionPixelSize(R.dimen.size_14));
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeaderViewHolder((HeaderViewHolder) holder, position);
    }

    public void bindHeaderViewHolder(HeaderViewHolder holder, int position) {
        NewsComment commentAtPos = (NewsComment) ListUtils.getItem(getItems(), position);
        if (commentAtPos != null) {
            TextView headerTV = (TextView) holder.itemView;
            // Label and left icon both follow isHot of the comment at this header's position,
            // which matches the id chosen in getHeaderId.
            headerTV.setText(commentAtPos.isHot ? "热门评论" : "最新评论");
            headerTV.setCompoundDrawablesWithIntrinsicBounds(commentAtPos.isHot ? R.drawable.ic_hot_comments : R.drawable.ic_news_comment_header, 0, 0, 0);
        }
    }

    @Override
    protected ItemAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        return createCommentViewHolder(parent, inflater, viewType);
    }

    protected CommentViewHolder createCommentViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        // Every holder gets a fresh NewsCommentUIView built in code, and viewType and inflater are
        // ignored, so all rows share one view type.
        NewsCommentUIView commentUIView = new NewsCommentUIView(context);
        return new CommentViewHolder(commentUIView);
    }

    @Override
    protected void onBindItem(@NonNull Object item, ItemAdapter.ItemViewHolder holder, int position) {
        bindCommentViewHolder((NewsComment) item, (CommentViewHolder) holder, position);
    }

    protected void bindCommentViewHolder(@NonNull NewsComment item, CommentViewHolder holder, int position) {
        NewsCommentUIView commentUIView = (NewsCommentUIView) holder.itemView;
        commentUIView.setData(item);
        // Listeners are set again on each bind because holders are recycled. The lambdas read the
        // adapter fields at tap time, so listeners set after binding still apply, and a null
        // listener makes the tap do nothing.
        commentUIView.setOnCommentRefClickListener((refCommentId, refName) -> {
            if (refClickListener != null) {
                refClickListener.onRefClick(refCommentId, refName);
            }
        });
        commentUIView.setOnLoadPastClickListener(() -> {
            if (loadPastListener != null) {
                // Uses the newsId of the comment bound to this row, captured when it was bound.
                loadPastListener.onLoadPast(item.newsId);
            }
        });
    }

    void addComment(@NonNull NewsComment comment) {
        // Example: with hot comments at indexes 0 and 1, getHotCount returns 2 and the new comment
        // is inserted at index 2, ahead of the older regular comments.
        insertItem(comment, getHotCount());
    }

    // New comments are inserted right after the hot ones; the count is computed once and cached.
    private int getHotCount() {
        if (hotCount != -1) return hotCount;
        List<NewsComment> currentItems = getItems();
        // A null list leaves the count at 0, so a comment added then goes to index 0. A
        // placeholder the presenter marks isHot is counted like a real hot comment.
        hotCount = 0;
        if (currentItems != null) {
            for (NewsComment comment : currentItems) {
                if (comment.isHot) {
                    hotCount++;
                }
            }
        }

        return hotCount;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class CommentViewHolder extends ItemAdapter.ItemViewHolder {
        CommentViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Carries the quoted comment's id and the name that the activity shows in the reply hint.
     */
    interface RefClickListener {
        void onRefClick(String refCommentId, String refName);
    }

    /**
     * Carries the news id whose full comment list should be reloaded.
     */
    interface LoadPastListener {
        void onLoadPast(String newsId);
    }
}
