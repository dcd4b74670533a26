/*
 * Shows a club's news in a load-more RecyclerView with two row layouts: one thumbnail, or up to
 * three when a news item has two or more thumbnail URLs. getItemViewType picks the layout,
 * createNewsViewHolder inflates it, and bindNewsItem fills the shared title, counts and label
 * before loading images with Picasso into whichever holder type arrived. The base adapter owns the
 * item list and the last position, and routes into this class through onCreateItemViewHolder and
 * onBindItem.
 */
package csl.game9h.com.feature.club.clubnews;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.feature.ItemAdapter;
import csl.game9h.com.feature.LoadMoreBaseAdapter;
import csl.game9h.com.rest.entity.news.News;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.utils.NumberFormatUtils;

import java.util.List;

class ClubNewsAdapter extends LoadMoreBaseAdapter {

    ClubNewsAdapter(List items, RecyclerView recyclerView) {
        super(items, recyclerView);
    }

    /**
     * Type 0 inflates the single-picture layout and type 1 the multi-picture one; any other type
     * returns null.
     */
    protected NewsViewHolder createNewsViewHolder(ViewGroup parent,
                                                  LayoutInflater layoutInflater,
                                                  int viewType) {
        switch (viewType) {
            case 0:
                return new SinglePicViewHolder(layoutInflater.inflate(R.layout.item_news_single_pic,
                        parent,
                        false));
            case 1:
                return new MultiPicViewHolder(layoutInflater.inflate(R.layout.item_news_multi_pic,
                        parent,
                        false));
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is left to the base adapter's own type, so it never gets a news
        // layout.
        if (position == getItemCount() - 1) {
            return super.getItemViewType(position);
        }
        News news = (News) ListUtils.getItem(getItems(), position);
        // A position with no news item from ListUtils.getItem also falls back to the base type.
        if (news == null) {
            return super.getItemViewType(position);
        } else {
            // Two or more thumbnail URLs select the multi layout (1); none or one select the
            // single layout (0). Example: 2 URLs give 1 with the third image hidden, 1 URL gives
            // 0, which shows thumbUrl.
            return !ListUtils.isEmpty(news.thumbUrls) && news.thumbUrls.size() >= 2 ? 1 : 0;
        }
    }

    @Override
    protected ItemAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent,
                                                                LayoutInflater layoutInflater,
                                                                int viewType) {
        return createNewsViewHolder(parent, layoutInflater, viewType);
    }

    @Override
    protected void onBindItem(@NonNull Object item,
                              ItemAdapter.ItemViewHolder holderObject,
                              int position) {
        // Both casts rely on the types chosen in getItemViewType and created in
        // createNewsViewHolder.
        bindNewsItem((News) item, (NewsViewHolder) holderObject, position);
    }

    protected void bindNewsItem(@NonNull News item,
                                NewsViewHolder holderObject,
                                int position) {
        bindCommonFields(holderObject, item);
        if (holderObject instanceof SinglePicViewHolder) {
            //单张图片
            SinglePicViewHolder holder = (SinglePicViewHolder) holderObject;
            // The single layout loads thumbUrl, not the thumbUrls list.
            Picasso.with(context)
                    .load(item.thumbUrl)
                    .placeholder(R.drawable.img_news_default)
                    .error(R.drawable.img_news_default)
                    .fit()
                    .into(holder.thumbImage);
        } else if (holderObject instanceof MultiPicViewHolder) {
            //多张图片
            MultiPicViewHolder holder = (MultiPicViewHolder) holderObject;
            // Slots 0 and 1 exist here because this holder is made only for two or more URLs;
            // centerCrop fills each slot.
            Picasso.with(context)
                    .load(ListUtils.getItem(item.thumbUrls, 0))
                    .placeholder(R.drawable.img_news_default)
                    .error(R.drawable.img_news_default)
                    .fit()
                    .centerCrop()
                    .into(holder.firstImage);
            Picasso.with(context)
                    .load(ListUtils.getItem(item.thumbUrls, 1))
                    .placeholder(R.drawable.img_news_default)
                    .error(R.drawable.img_news_default)
                    .fit()
                    .centerCrop()
                    .into(holder.secondImage);
            // INVISIBLE rather than GONE keeps the third slot's space; the else branch sets
            // VISIBLE again because a recycled holder may have hidden it.
            if (item.thumbUrls.size() < 3) {
                holder.thirdImage.setVisibility(View.INVISIBLE);
            } else {
                holder.thirdImage.setVisibility(View.VISIBLE);
                Picasso.with(context)
                        .load(ListUtils.getItem(item.thumbUrls, 2))
                        .placeholder(R.drawable.img_news_default)
                        .error(R.drawable.img_news_default)
                        .fit()
                        .centerCrop()
                        .into(holder.thirdImage);
            }
        }
    }

    private void bindCommonFields(NewsViewHolder holder, @NonNull News item) {
        holder.titleView.setText(item.title);
        // The read count is always shown and the comment count only when the item allows comments;
        // both are set on every bind because holders are reused.
        holder.readCountView.setVisibility(View.VISIBLE);
        holder.commentCountView.setVisibility(item.useableComment ? View.VISIBLE : View.GONE);

        holder.readCountView.setText(NumberFormatUtils.formatCountString(item.readCount));
        holder.commentCountView.setText(NumberFormatUtils.formatCount(item.commentCount));

        // A fresh drawable per bind keeps label borders from being shared between rows.
        GradientDrawable bgDrawable = new GradientDrawable();
        // A pinned item ("1" in isTop) takes priority over any sticker and gets a fixed colour for
        // its text and a 2-pixel border.
        if (TextUtils.equals("1", item.isTop)) {
            //如果是置顶的新闻，添加“置顶”标签
            int topColor = Color.parseColor("#89000C");
            bgDrawable.setStroke(2, topColor);
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setText("置顶");
            holder.labelView.setTextColor(topColor);
            holder.labelView.setBackgroundDrawable(bgDrawable);
        } else if (!TextUtils.isEmpty(item.stickerName)) {
            //如果新闻有标签名，显示该标签
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setText(item.stickerName);
            // Without a sticker colour the label goes back to labelDefaultColors and a transparent
            // background, undoing colours a recycled holder may carry.
            if (!TextUtils.isEmpty(item.stickerColor)) {
                int stickerColor = Color.parseColor(item.stickerColor);
                bgDrawable.setStroke(2, stickerColor);
                holder.labelView.setBackgroundDrawable(bgDrawable);
                holder.labelView.setTextColor(stickerColor);
            } else {
                holder.labelView.setTextColor(holder.labelDefaultColors);
                holder.labelView.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            // INVISIBLE rather than GONE keeps the label's space in the layout.
            holder.labelView.setVisibility(View.INVISIBLE);
        }
    }

    class NewsViewHolder extends ItemAdapter.ItemViewHolder {
        TextView titleView;
        TextView readCountView;
        TextView commentCountView;
        TextView labelView;
        ColorStateList labelDefaultColors;

        NewsViewHolder(View itemView) {
            super(itemView);
            titleView = ((TextView) itemView.findViewById(R.id.tvTitle));
            readCountView = ((TextView) itemView.findViewById(R.id.tvReadCount));
            commentCountView = ((TextView) itemView.findViewById(R.id.tvCommentCount));
            labelView = ((TextView) itemView.findViewById(R.id.tvLabel));
            // Read once at creation, before any bind changes it, so later binds can restore the
            // layout's original text colours.
            labelDefaultColors = labelView.getTextColors();
        }
    }

    class MultiPicViewHolder extends NewsViewHolder {
        ImageView firstImage;
        ImageView secondImage;
        ImageView thirdImage;

        MultiPicViewHolder(View itemView) {
            super(itemView);
            firstImage = ((ImageView) itemView.findViewById(R.id.image0));
            secondImage = ((ImageView) itemView.findViewById(R.id.image1));
            thirdImage = ((ImageView) itemView.findViewById(R.id.image2));
        }
    }

    class SinglePicViewHolder extends NewsViewHolder {
        ImageView thumbImage;

        SinglePicViewHolder(View itemView) {
            super(itemView);
            thumbImage = ((ImageView) itemView.findViewById(R.id.ivThumb));
        }
    }
}
