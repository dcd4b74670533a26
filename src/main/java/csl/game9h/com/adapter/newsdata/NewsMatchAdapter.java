/*
 * Turns lists of news and news ads into the rows of a RecyclerView feed. buildItemList merges top
 * news, common news and interleaved ads into items. The data position methods put a carousel
 * header at 0 and an empty spacer at 1 ahead of them, so data position p shows items index p - 2.
 * getDataItemViewType chooses a header, spacer, single-picture or multi-picture row,
 * createDataViewHolder inflates the holder for that type, and bindDataViewHolder fills it, passing
 * news rows to bindNewsItem for the title, counts and label. Titles whose ids are stored through
 * PrefUtils are greyed, and a click on a news row refetches its read count and redraws the row.
 */
package csl.game9h.com.adapter.newsdata;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.news.News;
import csl.game9h.com.rest.entity.news.NewsAd;
import csl.game9h.com.rest.entity.news.NewsEntity;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.utils.NumberFormatUtils;
import csl.game9h.com.utils.PrefUtils;
import csl.game9h.com.widget.GalleryView;
import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;
import csl.game9h.com.widget.recyclerview.LoadMoreAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsMatchAdapter extends LoadMoreAdapter {

    private final Context context;
    private final List<NewsAd> carouselAds;
    private final List<NewsAd> marqueeAds;
    private final List<NewsAd> newsAds;
    private final List<News> topNews;
    private final List<News> commonNews;
    private final PtrCslFrameLayout ptrLayout;
    private CharSequence marqueeText;
    /**
     * Holds News and NewsAd objects in display order; index i is shown at data position i + 2.
     */
    private ArrayList<Object> items;
    private OnNewsItemClickListener listener;
    private GalleryView headerGalleryView;
    /**
     * Replaced on every bindNewsItem call by PrefUtils.getNewsSet; titles whose newPublishId is in
     * it are drawn grey.
     */
    private Set<String> readIds = new HashSet<>();

    public NewsMatchAdapter(Context context, RecyclerView recyclerView, PtrCslFrameLayout ptrLayout,
            List<NewsAd> carouselAds, List<NewsAd> marqueeAds,
            List<NewsAd> newsAds, List<News> topNews,
            List<News> commonNews) {
        super(recyclerView);
        this.context = context;
        this.ptrLayout = ptrLayout;
        this.carouselAds = carouselAds;
        this.marqueeAds = marqueeAds;
        this.newsAds = newsAds;
        this.topNews = topNews;
        this.commonNews = commonNews;
        // initData must run here, because getDataItemCount and getDataItemViewType dereference
        // items.
        initData();
    }

    public void setOnNewsClickListener(OnNewsItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds marqueeText and items from the list references given to the constructor. It does
     * not notify the adapter, so callers that change those lists call it and then a notify method.
     */
    public void initData() {
        marqueeText = buildMarqueeText();
        items = buildItemList();
    }

    /**
     * Appended news go straight to the end with no ads woven in, and the whole list is redrawn.
     */
    public void appendNews(List<News> newsList) {
        items.addAll(newsList);
        notifyDataSetChanged();
    }

    private CharSequence buildMarqueeText() {
        CharSequence text = "";

        if (!ListUtils.isEmpty(marqueeAds)) {
            StringBuilder sb = new StringBuilder();

            // Each ad becomes a ✪ marker, its content and two spaces. For example, two ads A and B
            // give "✪A  ✪B  ", with markers at indexes 0 and 4.
            for (NewsAd ad : marqueeAds) {
                sb.append("✪");
                sb.append(ad.adContent);
                sb.append("  ");
            }
            text = buildMarqueeSpans(sb);
        }
        return text;
    }

    @NonNull
    private SpannableStringBuilder buildMarqueeSpans(StringBuilder sb) {
        final SpannableStringBuilder style = new SpannableStringBuilder(sb);
        Pattern pattern = Pattern.compile("✪");
        Matcher matcher = pattern.matcher(sb);

        // Each marker character is covered by an ImageSpan of news_marquee_icon, so it is drawn as
        // that icon. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
        while (matcher.find()) {
            style.setSpan(new ImageSpan(context, R.drawable.news_marquee_icon), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return style;
    }

    private ArrayList<Object> buildItemList() {
        ArrayList<Object> itemList = new ArrayList<>();

        if (topNews != null) itemList.addAll(topNews);
        if (commonNews != null) itemList.addAll(commonNews);

        // Ad i goes to index 6i + 5, so two ads land at 5 and 11. Ad i and later ads are left out
        // when fewer than 5(i + 1) news are already in the list.
        if (newsAds != null) {
            // an ad follows every five news items
            for (int i = 0; i < newsAds.size(); i++) {
                // Example with 12 news and 3 ads: ad 0 goes in at 5 (size becomes 13) and ad 1 at
                // 11 (size 14), while ad 2 would need index 17 > 14, so the loop stops. Because
                // the test is > rather than >=, an ad can land exactly at the end: 5 news and 1 ad
                // put the ad at index 5.
                if (i * 6 + 5 > itemList.size()) break;
                itemList.add(i * 6 + 5, newsAds.get(i));
            }
        }
        return itemList;
    }

    /**
     * Null until a header row has been bound with non-null carouselAds.
     */
    public GalleryView getHeaderGalleryView() {
        return headerGalleryView;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(parent.getContext());

        // These view types match getDataItemViewType: 0 is the header, 1 the spacer and 3 the
        // multi-picture row. Type 2 and any other value fall through to the single-picture layout,
        // which serves both news and ads.
        if (viewType == 0) {
            return new HeaderVH(li.inflate(R.layout.layout_image_cycle, parent, false));
        } else if (viewType == 1) {
            // The spacer is a bare View built in code, with no layout inflated.
            return new EmptyVH(new View(context));
        } else if (viewType == 3) {
            return new ThreePicVH(li.inflate(R.layout.item_news_multi_pic, parent, false));
        }
        return new SinglePicVH(li.inflate(R.layout.item_news_single_pic, parent, false));
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderVH) {
            HeaderVH h = (HeaderVH) holder;

            // With null carouselAds the header is left unbound and headerGalleryView keeps its
            // previous value.
            if (carouselAds != null) {
                final ArrayList<String> imageUrls = new ArrayList<>();
                final ArrayList<String> titles = new ArrayList<>();

                for (NewsAd ad : carouselAds) {
                    imageUrls.add(ad.localUrl);
                    titles.add(ad.title);
                }
                // Stored so that getHeaderGalleryView can hand the gallery to callers.
                headerGalleryView = h.galleryView;
                h.galleryView.setIndicatorStyle(false);
                h.galleryView.setData(imageUrls, titles);
                // index is a position in carouselAds, because imageUrls and titles were built from
                // it in the same order.
                h.galleryView.setOnImageClickListener(index -> {
                    if (listener != null) listener.onAdClick(carouselAds.get(index));
                });
                // ptrLayout is disabled from the start to the end of a touch on the gallery, so it
                // does not act on gestures made on the gallery.
                h.galleryView.setOnTouchingListener(new GalleryView.OnGalleryTouchingListener() {
                    @Override
                    public void onTouchingStart() {
                        ptrLayout.setEnabled(false);
                    }

                    @Override
                    public void onTouchingEnd() {
                        ptrLayout.setEnabled(true);
                    }
                });
            }
        } else if (!(holder instanceof EmptyVH)) {
            if (holder instanceof ThreePicVH) {
                ThreePicVH h = (ThreePicVH) holder;
                // A multi-picture row is chosen only for News items with two or more thumbUrls,
                // and the cast and the first two image loads rely on that.
                News news = (News) ListUtils.getItem(items, position - 2);

                if (news == null) return;
                bindNewsItem(h, news, position);
                Picasso.with(context)
                        .load(ListUtils.getItem(news.thumbUrls, 0))
                        .placeholder(R.drawable.img_news_default)
                        .error(R.drawable.img_news_default)
                        .fit().centerCrop()
                        .into(h.firstImage);
                Picasso.with(context)
                        .load(ListUtils.getItem(news.thumbUrls, 1))
                        .placeholder(R.drawable.img_news_default)
                        .error(R.drawable.img_news_default)
                        .fit().centerCrop()
                        .into(h.secondImage);

                // Visibility is set in both branches because holders are reused. INVISIBLE keeps
                // the third slot's space in the layout.
                if (news.thumbUrls.size() < 3) {
                    h.thirdImage.setVisibility(View.INVISIBLE);
                } else {
                    h.thirdImage.setVisibility(View.VISIBLE);
                    Picasso.with(context)
                            .load(ListUtils.getItem(news.thumbUrls, 2))
                            .placeholder(R.drawable.img_news_default)
                            .error(R.drawable.img_news_default)
                            .fit().centerCrop()
                            .into(h.thirdImage);
                }
            } else {
                SinglePicVH h = (SinglePicVH) holder;
                Object item = ListUtils.getItem(items, position - 2);

                if (item instanceof News) {
                    News news = (News) item;

                    bindNewsItem(h, news, position);
                    if (!TextUtils.isEmpty(news.thumbUrl)) {
                        Picasso.with(context)
                                .load(news.thumbUrl)
                                .placeholder(R.drawable.img_news_default)
                                .error(R.drawable.img_news_default)
                                .fit().centerCrop()
                                .into(h.thumbImage);
                    } else {
                        // Loading null still applies the placeholder, so a recycled view does not
                        // keep the previous row's picture.
                        Picasso.with(context)
                                .load((String) null)
                                .placeholder(R.drawable.img_news_default)
                                .error(R.drawable.img_news_default)
                                .fit().centerCrop()
                                .into(h.thumbImage);
                    }
                } else {
                    // Any item that is not a News is a NewsAd, since buildItemList and appendNews
                    // only add those two types.
                    NewsAd newsAd = (NewsAd) item;
                    int labelColor;

                    if (newsAd == null) return;
                    // Ad rows report through onNewsClick with the NewsAd, not through onAdClick,
                    // and they fetch no read count.
                    h.itemView.setOnClickListener(v -> {
                        if (listener != null) listener.onNewsClick(newsAd);
                    });
                    // Counts are hidden for ads; bindNewsItem makes the read count visible again
                    // when the holder is reused for news.
                    h.readCountView.setVisibility(View.GONE);
                    h.commentCountView.setVisibility(View.GONE);
                    // Ad labels get a fixed colour for both border and text, and the 2 in
                    // setStroke is a width in pixels.
                    if (!TextUtils.isEmpty(newsAd.label)) {
                        h.labelView.setVisibility(View.VISIBLE);
                        labelColor = Color.parseColor("#89000C");
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setStroke(2, labelColor);
                        h.labelView.setBackgroundDrawable(drawable);
                        h.labelView.setTextColor(labelColor);
                        h.labelView.setText(newsAd.label);
                    } else {
                        h.labelView.setVisibility(View.INVISIBLE);
                    }
                    h.titleView.setText(newsAd.title);
                    Picasso.with(context)
                            .load(newsAd.localUrl)
                            .error(R.drawable.img_news_default)
                            .placeholder(R.drawable.img_news_default)
                            .fit().centerCrop()
                            .into(h.thumbImage);
                }
            }
            int itemPosition = position - 2;

            // Rows alternate colours starting from the first item: items index 0 (position 2) is
            // #f2f2f2, index 1 is white and index 2 is grey again. The header and spacer never
            // reach this branch.
            holder.itemView.setBackgroundColor(itemPosition % 2 == 0 ? Color.parseColor("#f2f2f2") : Color.WHITE);
        }
    }

    static class HeaderVH extends RecyclerView.ViewHolder {
        @Bind(R.id.galleryView)
        GalleryView galleryView;

        public HeaderVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Fetches the read count for news.newPublishId, then on the main thread stores it on the News
     * and redraws the row at position; errors are only printed. position is the one captured at
     * bind time, so it points at whatever row sits there when the response arrives.
     */
    private void loadReadCount(News news, int position) {
        RetrofitManager.getInstance()
                .getNewsApi()
                .getNewsReadCount(news.newPublishId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    news.readCount = entity.readCount;
                    notifyItemChanged(position);
                }, Throwable::printStackTrace);
    }

    private void bindNewsItem(NewsVH holder, News news, int position) {
        // The click callback runs before the read count refresh, and without a listener no refresh
        // happens.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onNewsClick(news);
                loadReadCount(news, position);
            }
        });
        holder.titleView.setText(news.title);
        // Reloaded on each bind so that ids saved after a click show as read the next time the row
        // binds.
        readIds = PrefUtils.getNewsSet(context);
        if (readIds.contains(news.newPublishId)) {
            holder.titleView.setTextColor(0xff999999);
        } else {
            holder.titleView.setTextColor(Color.BLACK);
        }
        holder.readCountView.setVisibility(View.VISIBLE);
        holder.commentCountView.setVisibility(news.useableComment ? View.VISIBLE : View.GONE);
        holder.readCountView.setText(NumberFormatUtils.formatCountString(news.readCount));
        holder.commentCountView.setText(NumberFormatUtils.formatCount(news.commentCount));
        int labelColor;
        GradientDrawable drawable = new GradientDrawable();

        // An isTop value of "1" takes precedence over any sticker and shows a fixed label in a
        // fixed colour.
        if (TextUtils.equals("1", news.isTop)) {
            labelColor = Color.parseColor("#89000C");
            drawable.setStroke(2, labelColor);
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setText("置顶");
            holder.labelView.setTextColor(labelColor);
            holder.labelView.setBackgroundDrawable(drawable);
        } else if (TextUtils.isEmpty(news.stickerName)) {
            holder.labelView.setVisibility(View.INVISIBLE);
        } else {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setText(news.stickerName);
            // stickerColor goes through Color.parseColor, which accepts forms such as "#RRGGBB"
            // and throws IllegalArgumentException on text it cannot parse.
            if (!TextUtils.isEmpty(news.stickerColor)) {
                labelColor = Color.parseColor(news.stickerColor);
                drawable.setStroke(2, labelColor);
                holder.labelView.setBackgroundDrawable(drawable);
                holder.labelView.setTextColor(labelColor);
            } else {
                // Without a sticker color the label gets its default text color and a
                // transparent background.
                holder.labelView.setBackgroundColor(Color.TRANSPARENT);
                holder.labelView.setTextColor(holder.labelDefaultColors);
            }
        }
    }

    // the first two positions are the gallery header and an empty spacer
    @Override
    public int getDataItemCount() {
        return items.size() + 2;
    }

    @Override
    public int getDataItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            return 1;
        }
        // Ads and news with fewer than two thumbUrls get type 2, and news with two or more get
        // type 3. For example, three thumbs give 3 and one thumb gives 2.
        Object item = items.get(position - 2);

        if (item instanceof NewsAd) return 2;

        News news = (News) item;

        return !ListUtils.isEmpty(news.thumbUrls) && news.thumbUrls.size() >= 2 ? 3 : 2;
    }

    /**
     * Shared base for both news layouts, so bindNewsItem can fill the title, counts and label
     * whatever picture layout the row uses.
     */
    static class NewsVH extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView commentCountView;
        TextView readCountView;
        TextView labelView;
        ColorStateList labelDefaultColors;

        NewsVH(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            readCountView = (TextView) itemView.findViewById(R.id.tvReadCount);
            commentCountView = (TextView) itemView.findViewById(R.id.tvCommentCount);
            labelView = (TextView) itemView.findViewById(R.id.tvLabel);
            // Captured at construction, before any bind recolours the label, so the layout's own
            // text colours can be restored for stickers without a colour.
            labelDefaultColors = labelView.getTextColors();
        }
    }

    static class SinglePicVH extends NewsVH {
        ImageView thumbImage;

        SinglePicVH(View itemView) {
            super(itemView);
            thumbImage = (ImageView) itemView.findViewById(R.id.ivThumb);
        }
    }

    static class ThreePicVH extends NewsVH {
        ImageView firstImage;
        ImageView secondImage;
        ImageView thirdImage;

        ThreePicVH(View itemView) {
            super(itemView);
            firstImage = (ImageView) itemView.findViewById(R.id.image0);
            secondImage = (ImageView) itemView.findViewById(R.id.image1);
            thirdImage = (ImageView) itemView.findViewById(R.id.image2);
        }
    }

    /**
     * Used only for the spacer at position 1, for which bindDataViewHolder binds nothing.
     */
    static class EmptyVH extends RecyclerView.ViewHolder {
        EmptyVH(View itemView) {
            super(itemView);
        }
    }

    /**
     * onNewsClick takes an Object: a News from bindNewsItem or a NewsAd from an ad row.
     */
    public interface OnNewsItemClickListener {
        void onNewsClick(Object object);

        /**
         * Called from carousel image clicks with the ad at the clicked index.
         */
        void onAdClick(NewsAd newsAd);
    }

}
