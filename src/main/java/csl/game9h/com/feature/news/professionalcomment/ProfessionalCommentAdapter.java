/*
 * Renders a mixed list of News and NewsAd objects in a load-more RecyclerView. Ads and news with
 * fewer than two thumbnails use a single-image row, and other news uses a row of up to three
 * images. Both row types share bindNewsInfo for the title, counts and a bordered label, and a news
 * title is greyed when its publish id is in a set kept in preferences. A row tap passes the item
 * to the listener and, for news, fetches a fresh read count and redraws that row. The item list is
 * kept as given, not copied, and the context is taken from the parent when a view holder is
 * created.
 */
package csl.game9h.com.feature.news.professionalcomment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevio.csl.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.squareup.picasso.Picasso;

import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.news.News;
import csl.game9h.com.rest.entity.news.NewsAd;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.utils.NumberFormatUtils;
import csl.game9h.com.utils.PrefUtils;
import csl.game9h.com.widget.recyclerview.LoadMoreAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ProfessionalCommentAdapter extends LoadMoreAdapter {

    /**
     * Set from the parent in createDataViewHolder and used by every later bind for Picasso and
     * preference reads, so binding relies on a holder having been created first.
     */
    private Context context;
    private final List<Object> items;
    private ItemClickListener listener;
    /**
     * Replaced with the set read from preferences on each bindNewsInfo call; the empty set only
     * stands until the first news row binds.
     */
    private Set<String> readPublishIds = new HashSet<>();

    ProfessionalCommentAdapter(RecyclerView recyclerView, List<Object> items) {
        super(recyclerView);
        this.items = items;
    }

    void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // 1: 单图新闻或广告, 2: 多图新闻
        if (viewType == 1) {
            return new SinglePicViewHolder(LayoutInflater.from(context).inflate(R.layout.item_news_single_pic, parent, false));
        } else if (viewType == 2) {
            return new MultiPicViewHolder(LayoutInflater.from(context).inflate(R.layout.item_news_multi_pic, parent, false));
        }
        // Any view type other than 1 or 2 gets no holder.
        return null;
    }

    @Override
    public void bindDataViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MultiPicViewHolder) {
            MultiPicViewHolder multiPicViewHolder = (MultiPicViewHolder) holder;
            // Only News items with at least two thumbnail URLs get view type 2, so this cast
            // matches what getDataItemViewType chose.
            News news = (News) ListUtils.getItem(items, position);
            if (news == null) {
                return;
            }
            bindNewsInfo(multiPicViewHolder, news, position);
            // Indexes 0 and 1 exist here because view type 2 needs at least two URLs.
            Picasso.with(context)
                    .load(ListUtils.getItem(news.thumbUrls, 0))
                    .placeholder(R.drawable.img_news_default)
                    .error(R.drawable.img_news_default)
                    .fit()
                    .centerCrop()
                    .into(multiPicViewHolder.firstThumb);
            Picasso.with(context)
                    .load(ListUtils.getItem(news.thumbUrls, 1))
                    .placeholder(R.drawable.img_news_default)
                    .error(R.drawable.img_news_default)
                    .fit()
                    .centerCrop()
                    .into(multiPicViewHolder.secondThumb);
            // With exactly two URLs the third slot is hidden but keeps its space. It must be made
            // visible again in the other branch because recycled holders keep the last state.
            if (news.thumbUrls.size() < 3) {
                multiPicViewHolder.thirdThumb.setVisibility(View.INVISIBLE);
            } else {
                multiPicViewHolder.thirdThumb.setVisibility(View.VISIBLE);
                Picasso.with(context)
                        .load(ListUtils.getItem(news.thumbUrls, 2))
                        .placeholder(R.drawable.img_news_default)
                        .error(R.drawable.img_news_default)
                        .fit()
                        .centerCrop()
                        .into(multiPicViewHolder.thirdThumb);
            }
        } else {
            // Reached by a News item with fewer than two thumbnails or by a NewsAd, since both map
            // to view type 1.
            SinglePicViewHolder singlePicViewHolder = (SinglePicViewHolder) holder;
            Object item = ListUtils.getItem(items, position);
            if (item instanceof News) {
                News news = (News) item;
                bindNewsInfo(singlePicViewHolder, news, position);
                Picasso.with(context)
                        .load(TextUtils.isEmpty(news.thumbUrl) ? null : news.thumbUrl)
                        .placeholder(R.drawable.img_news_default)
                        .error(R.drawable.img_news_default)
                        .fit().centerCrop()
                        .into(singlePicViewHolder.thumb);
            } else {
                NewsAd newsAd = (NewsAd) item;
                // Casting null succeeds, so a missing item is caught here instead of at the cast.
                if (newsAd == null) return;
                // Ads have no counts. Hiding them clears what a recycled news row showed, and
                // bindNewsInfo makes them visible again for news.
                singlePicViewHolder.readCount.setVisibility(View.GONE);
                singlePicViewHolder.commentCount.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(newsAd.label)) {
                    singlePicViewHolder.label.setVisibility(View.VISIBLE);
                    // Ad labels always use this fixed colour for both the 2-pixel outline and the
                    // text.
                    int color = Color.parseColor("#89000C");
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setStroke(2, color);
                    singlePicViewHolder.label.setBackgroundDrawable(drawable);
                    singlePicViewHolder.label.setTextColor(color);
                    singlePicViewHolder.label.setText(newsAd.label);
                } else {
                    singlePicViewHolder.label.setVisibility(View.INVISIBLE);
                }
                singlePicViewHolder.title.setText(newsAd.title);
                // Resets a grey title left on a recycled holder by a read news item.
                singlePicViewHolder.title.setTextColor(Color.BLACK);
                Picasso.with(context)
                        .load(newsAd.localUrl)
                        .error(R.drawable.img_news_default)
                        .placeholder(R.drawable.img_news_default)
                        .fit()
                        .centerCrop()
                        .into(singlePicViewHolder.thumb);
            }
        }
        //隔行设置背景色
        if ((position - 2) % 2 == 0) {
            holder.itemView.setBackgroundColor(Color.parseColor("#f2f2f2"));
        } else {
            holder.itemView.setBackgroundColor(Color.WHITE);
        }
        // The lambda uses the position from this bind, not the holder's current adapter position.
        holder.itemView.setOnClickListener(v -> {
            // Without a listener a tap does nothing at all, including the read-count refresh.
            if (listener != null) {
                listener.onItemClick(items.get(position));
                if (items.get(position) instanceof News) {
                    // Only news has a read count to refresh, so ads are skipped.
                    refreshReadCount((News) items.get(position), position);
                }
            }
        });
    }

    /**
     * Fills the parts that single-image and multi-image rows share through their common
     * NewsViewHolder base.
     */
    private void bindNewsInfo(NewsViewHolder holder, News news, int position) {
        holder.title.setText(news.title);
        // Read again on every bind, so ids added to the stored set show as grey the next time a
        // row is rebound.
        readPublishIds = PrefUtils.getNewsSet(context);
        //已读新闻标题置灰
        if (readPublishIds.contains(news.newPublishId)) {
            // Opaque mid-grey marks news already read.
            holder.title.setTextColor(0xFF999999);
        } else {
            holder.title.setTextColor(Color.BLACK);
        }
        holder.readCount.setVisibility(View.VISIBLE);
        holder.commentCount.setVisibility(View.VISIBLE);
        // Read and comment counts go through two different formatting helpers.
        holder.readCount.setText(NumberFormatUtils.formatCountString(news.readCount));
        holder.commentCount.setText(NumberFormatUtils.formatCount(news.commentCount));
        // A new drawable each bind keeps the outline of one row from being shared with another.
        GradientDrawable drawable = new GradientDrawable();
        // A top-pinned item always shows the fixed pinned text and colour, and any sticker is
        // ignored.
        if (TextUtils.equals("1", news.isTop)) {
            int color = Color.parseColor("#89000C");
            drawable.setStroke(2, color);
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setText("置顶");
            holder.label.setTextColor(color);
            holder.label.setBackgroundDrawable(drawable);
        } else if (TextUtils.isEmpty(news.stickerName)) {
            holder.label.setVisibility(View.INVISIBLE);
        } else {
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setText(news.stickerName);
            if (!TextUtils.isEmpty(news.stickerColor)) {
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse,
                // such as one missing its leading '#'.
                int color = Color.parseColor(news.stickerColor);
                drawable.setStroke(2, color);
                holder.label.setBackgroundDrawable(drawable);
                holder.label.setTextColor(color);
            } else {
                // With no sticker color, the outline is replaced by a transparent background and
                // the label gets its default text color back.
                holder.label.setBackgroundColor(Color.TRANSPARENT);
                holder.label.setTextColor(holder.labelDefaultColors);
            }
        }
    }

    /**
     * Fetches the count by publish id, writes it into the same News object on the main thread, and
     * then rebinds the row at position. On error it only prints the stack trace.
     */
    private void refreshReadCount(News news, int position) {
        RetrofitManager.getInstance()
                .getNewsApi()
                .getNewsReadCount(news.newPublishId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newsEntity -> {
                    news.readCount = newsEntity.readCount;
                    notifyItemChanged(position);
                }, ThrowableExtension::printStackTrace);
    }

    @Override
    public int getDataItemCount() {
        // Returns 0 when ListUtils reports the list empty, otherwise the plain size.
        return ListUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        Object o = ListUtils.getItem(items, position);
        if (o != null && o instanceof News) {
            News item = (News) o;
            // For example, three URLs give type 2, while one URL or none gives type 1.
            return !ListUtils.isEmpty(item.thumbUrls) && item.thumbUrls.size() >= 2 ? 2 : 1;
        }
        if (o != null && o instanceof NewsAd) {
            // Ads always take the single-image layout.
            return 1;
        }
        // Null or any other object falls back to the base class's type.
        return super.getDataItemViewType(position);
    }

    /**
     * Receives the raw item, which may be a News or a NewsAd.
     */
    interface ItemClickListener {
        void onItemClick(Object o);
    }

    class NewsViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView readCount;
        TextView commentCount;
        TextView label;
        /**
         * Captured in the constructor before any bind changes the label colour, so bindNewsInfo
         * can restore the layout's own colours for stickers that have no colour.
         */
        ColorStateList labelDefaultColors;

        NewsViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tvTitle);
            readCount = (TextView) itemView.findViewById(R.id.tvReadCount);
            commentCount = (TextView) itemView.findViewById(R.id.tvCommentCount);
            label = (TextView) itemView.findViewById(R.id.tvLabel);
            labelDefaultColors = label.getTextColors();
        }
    }

    /**
     * Row with one thumbnail, used for ads and for news with fewer than two images.
     */
    private class SinglePicViewHolder extends NewsViewHolder {
        ImageView thumb;

        SinglePicViewHolder(View itemView) {
            super(itemView);
            thumb = (ImageView) itemView.findViewById(R.id.ivThumb);
        }
    }

    /**
     * Row with three image slots, used for news with two or more thumbnails.
     */
    private class MultiPicViewHolder extends NewsViewHolder {
        ImageView firstThumb;
        ImageView secondThumb;
        ImageView thirdThumb;

        MultiPicViewHolder(View itemView) {
            super(itemView);
            firstThumb = (ImageView) itemView.findViewById(R.id.image0);
            secondThumb = (ImageView) itemView.findViewById(R.id.image1);
            thirdThumb = (ImageView) itemView.findViewById(R.id.image2);
        }
    }
}
