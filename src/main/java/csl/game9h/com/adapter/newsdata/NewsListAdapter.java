/*
 * Feeds a ListView with one list that mixes news cards and ad cards, the ads sitting at positions
 * 0, 6, 12 and so on, each followed by up to five news items. computeItemLayout, run by the
 * constructor and by updateEntity, derives the total row count and the ad positions from the
 * entity. getCount, getItem and getView then turn a row position into either an ad index (position
 * / 6) or a resource index. getView reuses one inflated layout holding all card variants, and
 * bindNewsItem shows only the one that matches the news type. updateReadCount patches a visible
 * row's read count in place.
 */
package csl.game9h.com.adapter.newsdata;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;
import com.squareup.a.af;

import csl.game9h.com.util.DisplayUtils;
import csl.game9h.com.util.ImageUrlBuilder;
import csl.game9h.com.rest.entity.news.News;
import csl.game9h.com.rest.entity.news.NewsEntity;

import java.util.ArrayList;

/**
 * 新闻列表适配器
 *
 */
public class NewsListAdapter extends BaseAdapter {

    /**
     * Used by getItem to subtract header rows before mapping a position to data.
     */
    ListView listView;

    private Context context;

    /**
     * resources holds the news cards and ads.newsAd the ads. computeItemLayout replaces this
     * reference on every update.
     */
    private NewsEntity entity;
    //列表条目总数（含广告）
    private int itemCount;
    //实际的资讯卡片数量
    private int resourceCount;
    //广告数量
    private int adCount;
    //保存固定的广告位置
    private ArrayList<Integer> adPositions;


    /**
     * entity.resources must be non-null. ads may be null, which means no ad rows.
     */
    public NewsListAdapter(Context context, NewsEntity entity, ListView listView) {
        this.entity = entity;
        this.context = context;
        this.listView = listView;
        computeItemLayout(entity);
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    /**
     * Maps a ListView position to its data object after removing header rows. Ad rows return the
     * ad entry, news rows the News, and header rows or positions past the data return null.
     * Example with ads at 0 and 6: position 7 gives 7 - 1 - 1 = 5, resource 5.
     */
    @Override
    public Object getItem(int position) {
        int pos = position - listView.getHeaderViewsCount();
        if (pos >= 0) {
            if (adPositions.contains(pos)) {
                // Ad positions are multiples of 6, so pos / 6 is the ad's index; for example,
                // position 12 gives ad 2.
                return entity.ads.newsAd.get(pos / 6);
            } else {
                // Without ads, the position is the resource index directly.
                if (adPositions.size() == 0) {
                    return pos >= entity.resources.size() ? null : entity.resources.get(pos);
                }
                // From the last ad onward every ad lies before the row, so subtracting the ad
                // count gives the resource index. For example, with ads at 0, 6 and 12, position
                // 13 gives 13 - 3 = 10, and past the end the result is null.
                if (pos >= adPositions.get(adPositions.size() - 1)) {
                    return pos - adPositions.size() >= entity.resources.size()
                            ? null : entity.resources.get(pos - adPositions.size());
                } else {
                    // Before the last ad, the ads at 0 through 6 * (pos / 6) all precede the row,
                    // which is pos / 6 + 1 ads to skip.
                    return entity.resources.get(pos - pos / 6 - 1);
                }
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are recycled through the holder stored as the view's tag, so every branch sets the
     * visibility of each variant layout. Otherwise a recycled row would keep showing its previous
     * variant.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_news_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Odd positions (1, 3, 5 and so on) get #f2f2f2 and even positions get white.
        holder.news_rl.setBackgroundColor((position + 1) % 2 == 0 ? Color.parseColor("#f2f2f2") : Color.WHITE);
        if (adPositions.contains(position)) {
            holder.news_ad_rl.setVisibility(View.VISIBLE);
            holder.news_normal_rl.setVisibility(View.GONE);
            holder.news_notice_rl.setVisibility(View.GONE);
            holder.news_video_rl.setVisibility(View.GONE);
            holder.news_adtitle_tv.setText(entity.ads.newsAd.get(position / 6).title);
            // Builds the ad image URL for 110 by 75 dp, passes it to the af chain with
            // img_ad_default given twice, and targets news_ad_iv.
            af.a(context).a(ImageUrlBuilder.build(entity.ads.newsAd.get(position / 6).localUrl, DisplayUtils.dpToPx(context, 110.0F), DisplayUtils.dpToPx(context, 75.0F)))
                    .b(context.getResources().getDrawable(R.drawable.img_ad_default)).a(context.getResources().getDrawable(R.drawable.img_ad_default)).b()
                    .a(holder.news_ad_iv);
        } else {
            // Uses the same resource-index mapping as getItem, but without bounds checks, so
            // position must be below getCount.
            if (adPositions.size() == 0) {
                bindNewsItem(entity.resources.get(position), holder);
            } else {
                if (position >= adPositions.get(adPositions.size() - 1)) {
                    bindNewsItem(entity.resources.get(position - adPositions.size()), holder);
                } else {
                    bindNewsItem(entity.resources.get(position - position / 6 - 1), holder);
                }
            }
        }
        return convertView;
    }

    /**
     * Picks the variant by newsType: "2" shows the video card, "3" the notice card, and any other
     * value, null included, the normal card. A null news leaves the row's widgets as they were.
     */
    private void bindNewsItem(News news, ViewHolder holder) {
        if (news != null) {
            if ("2".equals(news.newsType)) {
                holder.news_ad_rl.setVisibility(View.GONE);
                holder.news_notice_rl.setVisibility(View.GONE);
                holder.news_normal_rl.setVisibility(View.GONE);
                holder.news_video_rl.setVisibility(View.VISIBLE);
                holder.news_vtitle_tv.setText(news.title);
                holder.news_vdata_tv.setText(news.originalFrom);
                holder.news_vcount_tv.setText("阅读数:" + news.readCount);
                af.a(context).a(ImageUrlBuilder.build(news.thumbUrl, DisplayUtils.dpToPx(context, 110.0F), DisplayUtils.dpToPx(context, 75.0F))).b(context.getResources().getDrawable(R.drawable.img_video_default))
                        .a(context.getResources().getDrawable(R.drawable.img_video_default)).b()
                        .a(holder.news_video_thumb_iv);
            } else if ("3".equals(news.newsType)) {
                holder.news_ad_rl.setVisibility(View.GONE);
                holder.news_normal_rl.setVisibility(View.GONE);
                holder.news_video_rl.setVisibility(View.GONE);
                holder.news_notice_rl.setVisibility(View.VISIBLE);
                holder.news_notice_tv.setText(news.title);
                holder.news_notice_time_tv.setText(news.onlinedAt);

                //1为公告，2为处罚公告，其他无图标
                if ("1".equals(news.annType)) {
                    holder.news_notice_iv1.setImageResource(R.drawable.ic_notice);
                } else if ("2".equals(news.annType)) {
                    holder.news_notice_iv1.setImageResource(R.drawable.ic_notice_punish);
                } else {
                    // The icon is cleared because the holder may come from a recycled row that
                    // showed one.
                    holder.news_notice_iv1.setImageDrawable(null);
                }
            } else {
                holder.news_ad_rl.setVisibility(View.GONE);
                holder.news_notice_rl.setVisibility(View.GONE);
                holder.news_normal_rl.setVisibility(View.VISIBLE);
                holder.news_video_rl.setVisibility(View.GONE);
                holder.news_title_tv.setText(news.title);
                // A single-line title leaves room for two outline lines; a wrapped title limits
                // the outline to one line.
                holder.news_outline_tv.setMaxLines(holder.news_title_tv.getLineCount() == 1 ? 2 : 1);
                holder.news_outline_tv.setText(news.outline);
                // Normal cards hide the date text and show only the read count.
                holder.news_data_tv.setVisibility(View.GONE);
                holder.news_count_tv.setText("阅读数:" + news.readCount);
                af.a(context).a(ImageUrlBuilder.build(news.thumbUrl, DisplayUtils.dpToPx(context, 110.0F), DisplayUtils.dpToPx(context, 75.0F))).b(context.getResources().getDrawable(R.drawable.img_news_default)).
                        a(context.getResources().getDrawable(R.drawable.img_news_default)).b().
                        a(holder.news_thumb_iv);
            }
        }
    }

    /**
     * Recomputes the counts and ad positions before notifying, so getCount and getItem already
     * reflect the new data when the list redraws.
     */
    public void updateEntity(NewsEntity entity) {
        computeItemLayout(entity);
        notifyDataSetChanged();
    }

    /**
     * Holds the widgets of every card variant for one row; the constructor fills them from the
     * inflated view.
     */
    class ViewHolder {
        @Bind(R.id.news_ad_iv)
        ImageView news_ad_iv;
        @Bind(R.id.news_thumb_iv)
        ImageView news_thumb_iv;
        @Bind(R.id.news_video_thumb_iv)
        ImageView news_video_thumb_iv;
        @Bind(R.id.news_title_tv)
        TextView news_title_tv;
        @Bind(R.id.news_vtitle_tv)
        TextView news_vtitle_tv;
        @Bind(R.id.news_outline_tv)
        TextView news_outline_tv;
        @Bind(R.id.news_data_tv)
        TextView news_data_tv;
        @Bind(R.id.news_count_tv)
        TextView news_count_tv;
        @Bind(R.id.news_vdata_tv)
        TextView news_vdata_tv;
        @Bind(R.id.news_vcount_tv)
        TextView news_vcount_tv;
        @Bind(R.id.news_notice_tv)
        TextView news_notice_tv;
        @Bind(R.id.news_notice_time_tv)
        TextView news_notice_time_tv;
        @Bind(R.id.news_normal_rl)
        RelativeLayout news_normal_rl;
        @Bind(R.id.news_notice_rl)
        RelativeLayout news_notice_rl;
        @Bind(R.id.news_video_rl)
        RelativeLayout news_video_rl;
        @Bind(R.id.news_rl)
        RelativeLayout news_rl;
        @Bind(R.id.news_ad_rl)
        RelativeLayout news_ad_rl;
        @Bind(R.id.news_adtitle_tv)
        TextView news_adtitle_tv;
        @Bind(R.id.news_notice_iv1)
        ImageView news_notice_iv1;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * position is in ListView coordinates, headers included. Only a row on screen is touched: the
     * child index is position minus the first visible position, and an off-screen row yields null.
     * The itemCount parameter is the new read-count text, not the field of the same name.
     */
    public void updateReadCount(int position, ListView listView, String itemCount, String type) {
        View view = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (view != null) {
            ViewHolder holder = (ViewHolder) view.getTag();
            if ("count".equals(type)) {
                // Stores the count in the News so it survives when the row is rebound later. Ad
                // rows are not News and are skipped.
                if (getItem(position) instanceof News) {
                    ((News) getItem(position)).readCount = itemCount;
                }
                // Both text views are set because the row may be showing either the normal card or
                // the video card.
                holder.news_count_tv.setText("阅读数:" + itemCount);
                holder.news_vcount_tv.setText("阅读数:" + itemCount);
            } else if ("time".equals(type)) {

            }
        }
    }

    /**
     * With fewer than six resources, one ad is placed, even with zero resources, where the lone ad
     * is the only row. Otherwise the ad count is resourceCount / 5 rounded up, capped by adCount.
     * Example: 12 resources and 5 ads give min(5, 3) = 3 ads, itemCount 15 and positions 0, 6 and
     * 12.
     */
    private void computeItemLayout(NewsEntity entity) {
        // Starts a fresh list so ad positions from the previous entity do not carry over.
        adPositions = new ArrayList<>();
        this.entity = entity;
        this.resourceCount = entity.resources.size();
        this.adCount = entity.ads != null ? entity.ads.newsAd.size() : 0;
        if (adCount == 0) {
            this.itemCount = this.resourceCount;
        } else {
            if (this.resourceCount <= 5) {
                this.itemCount = 1 + this.resourceCount;
            } else {
                if (this.resourceCount % 5 == 0) {
                    this.itemCount = (adCount > this.resourceCount / 5
                            ? this.resourceCount / 5 : adCount) + this.resourceCount;
                } else {
                    this.itemCount = (adCount > this.resourceCount / 5 + 1
                            ? this.resourceCount / 5 + 1 : adCount) + this.resourceCount;
                }
            }
            // itemCount - resourceCount is the number of ads placed, one every six rows.
            for (int i = 0; i < itemCount - resourceCount; i++) {
                adPositions.add(6 * i);
            }
        }
    }
}
