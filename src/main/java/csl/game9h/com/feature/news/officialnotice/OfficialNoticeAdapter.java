/*
 * Binds official notice items into rows of a load-more list. Each row shows a title, a read count
 * and an outlined label, with a title color that marks notices already read and alternating row
 * backgrounds. The base adapter calls onCreateItemViewHolder and onBindItem, which forward to the
 * typed create and bind methods. The read set is fetched from preferences on each bind.
 */
package csl.game9h.com.feature.news.officialnotice;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.cymevio.csl.R;

import csl.game9h.com.feature.ItemAdapter;
import csl.game9h.com.feature.LoadMoreBaseAdapter;
import csl.game9h.com.rest.entity.news.News;
import csl.game9h.com.utils.NumberFormatUtils;
import csl.game9h.com.utils.PrefUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class OfficialNoticeAdapter extends LoadMoreBaseAdapter {

    /**
     * Ids of read notices, replaced from preferences on every bindNotice call.
     */
    private Set<String> readNoticeIds = new HashSet<>();
    private static final int defaultLabelColor = Color.parseColor("#7eba19");

    OfficialNoticeAdapter(List items, RecyclerView recyclerView) {
        super(items, recyclerView);
    }

    @Override
    protected ItemAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        return createNoticeViewHolder(parent, inflater, viewType);

    }

    /**
     * Inflates without attaching to the parent; the RecyclerView attaches the row itself.
     */
    protected NoticeVH createNoticeViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        View itemView = inflater.inflate(R.layout.item_official_notice, parent, false);
        return new NoticeVH(itemView);
    }

    @Override
    protected void onBindItem(@NonNull Object item, ItemAdapter.ItemViewHolder holder, int position) {
        bindNotice((News) item, (NoticeVH) holder, position);
    }

    protected void bindNotice(@NonNull News news, NoticeVH holder, int position) {
        holder.tvTitle.setText(news.title);
        // Reread on every bind, so a change to the stored set shows the next time a row is bound.
        readNoticeIds = PrefUtils.getNewsSet(context);
        if (readNoticeIds.contains(news.newPublishId)) {
            holder.tvTitle.setTextColor(0xff999999);
        }else {
            holder.tvTitle.setTextColor(0xff000000);
        }
        holder.tvReadCount.setText(NumberFormatUtils.formatCountString(news.readCount));
        GradientDrawable drawable = new GradientDrawable();
        // With no sticker name the label uses the fixed default text and color. Otherwise it takes
        // the item's sticker name and parses its stickerColor. Both branches give the label a
        // background with a 2-pixel stroke in the label color.
        if(TextUtils.isEmpty(news.stickerName)) {
            drawable.setStroke(2, defaultLabelColor);
            holder.tvLabel.setVisibility(View.VISIBLE);
            holder.tvLabel.setText("公告");
            holder.tvLabel.setTextColor(defaultLabelColor);
            holder.tvLabel.setBackgroundDrawable(drawable);
        } else {
            int labelColor = Color.parseColor(news.stickerColor);
            drawable.setStroke(2, labelColor);
            holder.tvLabel.setVisibility(View.VISIBLE);
            holder.tvLabel.setText(news.stickerName);
            holder.tvLabel.setTextColor(labelColor);
            holder.tvLabel.setBackgroundDrawable(drawable);
        }

        // Even positions get the fixed #f8f8f8 background and odd ones get white. For example,
        // rows 0 and 2 share one color, and row 1 is white.
        holder.itemView.setBackgroundColor(position % 2 == 0 ? Color.parseColor("#f8f8f8") : Color.WHITE);
    }

    class NoticeVH extends ItemAdapter.ItemViewHolder {
        @Bind(R.id.tvTitle)
        TextView tvTitle;
        @Bind(R.id.tvLabel)
        TextView tvLabel;
        @Bind(R.id.tvReadCount)
        TextView tvReadCount;

        NoticeVH(View itemView) {
            super(itemView);
        }
    }
}
