/*
 * Feeds a load-more RecyclerView with a mixed list of video news and ads. `rebuildItems` merges
 * the top news, then the common news, into one `items` list and slots ads in after every five
 * entries. Each position's type picks the row: news of type "2" use a playable-video card whose
 * play and share taps go to a `VideoActionListener`. Every other news item and every ad uses a
 * thumbnail row, and tapping it opens a detail or ad screen. For news rows, the tap also refreshes
 * the read count through the REST API. `context` is taken from the first parent passed to
 * `createDataViewHolder`, so binding relies on a holder having been created before it.
 */
package csl.game9h.com.adapter.newsdata;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.squareup.picasso.Picasso;

import csl.game9h.com.feature.news.newsdetail.NewsDetailActivity;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.news.News;
import csl.game9h.com.rest.entity.news.NewsAd;
import csl.game9h.com.rest.entity.news.NewsEntity;
import csl.game9h.com.ui.activity.news.NewsAdActivity;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.utils.NumberFormatUtils;
import csl.game9h.com.widget.recyclerview.LoadMoreAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class NewsVideosAdapter extends LoadMoreAdapter {

    /**
     * These view types are passed through `getDataItemViewType` to `createDataViewHolder`, which
     * uses them to choose the layout and holder.
     */
    private static final int VIEW_TYPE_PLAYABLE_VIDEO = 1;
    private static final int VIEW_TYPE_VIDEO_NEWS = 2;

    private Context context;

    /**
     * A value of 0 hides the comment count on thumbnail rows; any other value shows it.
     */
    private final int pageType;

    private List<News> topNewsList;
    private List<News> commonNewsList;
    private List<NewsAd> newsAdList;

    /**
     * This holds `News` and `NewsAd` objects in display order. Every position lookup, the item
     * count and the view type come from this list.
     */
    private ArrayList<Object> items;

    private VideoActionListener listener;

    /**
     * `rebuildItems` runs here without a notify call, because no rows have been laid out yet.
     */
    public NewsVideosAdapter(int pageType, RecyclerView recyclerView, List<News> commonNewsList, List<News> topNewsList, List<NewsAd> newsAdList) {
        super(recyclerView);
        this.pageType = pageType;
        this.commonNewsList = commonNewsList;
        this.topNewsList = topNewsList;
        this.newsAdList = newsAdList;
        rebuildItems();
    }

    /**
     * This replaces all three source lists, rebuilds `items` from scratch, and then redraws every
     * row.
     */
    public void updateData(List<News> commonNewsList, List<News> topNewsList, List<NewsAd> newsAdList) {
        this.commonNewsList = commonNewsList;
        this.topNewsList = topNewsList;
        this.newsAdList = newsAdList;
        rebuildItems();
        notifyDataSetChanged();
    }

    /**
     * The merge goes into a new list, so inserting ads never changes the lists passed in by the
     * caller.
     */
    private void rebuildItems() {
        ArrayList<Object> filteredItems = new ArrayList<>();
        if (!ListUtils.isEmpty(topNewsList)) {
            filteredItems.addAll(topNewsList);
        }
        if (!ListUtils.isEmpty(commonNewsList)) {
            filteredItems.addAll(commonNewsList);
        }
        // Trace with 12 news and 3 ads: ad 0 goes in at index 5, making the size 13. Ad 1 goes in
        // at 11, making the size 14. For ad 2, 17 is greater than 14, so the loop stops there. The
        // check uses the size after earlier insertions, and the loop ends at the first ad that
        // does not fit.
        if (!ListUtils.isEmpty(newsAdList)) {
            // One ad after every five news items
            for (int i = 0; i < newsAdList.size() && i * 6 + 5 <= filteredItems.size(); i++) {
                // Ad i goes to index i*6+5, so ads land at 5, 11 and 17. Ads whose index lies past
                // the end of the list are left out.
                filteredItems.add(i * 6 + 5, newsAdList.get(i));
            }
        }
        // `items` is swapped in whole, so the adapter sees either the old list or the new one.
        this.items = filteredItems;
    }

    /**
     * Appended news go after everything already present, with no ads interleaved. `topNewsList`
     * and `commonNewsList` are not updated, so a later `updateData` rebuilds without these items
     * unless the caller includes them.
     */
    public void appendItems(List<News> newComings) {
        this.items.addAll(newComings);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        // This is cached for Picasso and for starting activities in `bindDataViewHolder` and in
        // click handlers.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Any view type other than `VIEW_TYPE_PLAYABLE_VIDEO` gets the thumbnail row.
        return viewType == VIEW_TYPE_PLAYABLE_VIDEO
                ? new PlayableVideoVH(inflater.inflate(R.layout.item_video, parent, false))
                : new VideoNewsVH(inflater.inflate(R.layout.item_news_videos, parent, false));
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PlayableVideoVH) {
            bindPlayableVideo(ListUtils.getItem(items, position), (PlayableVideoVH) holder);
        } else {
            VideoNewsVH viewHolder = (VideoNewsVH) holder;
            final Object item = items.get(position);
            // Rows are recycled, so every visibility and text that either branch changes is set
            // again on each bind.
            viewHolder.tvCommentCount.setVisibility(pageType == 0 ? View.GONE : View.VISIBLE);
            if (item instanceof News) {
                News news = (News) item;
                // The ad branch hides this view, so a recycled row must show it again for news.
                viewHolder.tvCount.setVisibility(View.VISIBLE);
                viewHolder.ivVideoFlag.setVisibility(TextUtils.equals("2", news.newsType) ? View.VISIBLE : View.GONE);
                viewHolder.tvTitle.setText(news.title);
                viewHolder.tvFrom.setText(news.originalFrom);
                viewHolder.tvCommentCount.setText(NumberFormatUtils.formatCount(news.commentCount));
                viewHolder.tvCount.setText(NumberFormatUtils.formatCountString(news.readCount));
                // This uses `INVISIBLE` rather than `GONE`, so the label keeps its space on rows
                // that are not marked top.
                viewHolder.ivLabel.setVisibility(TextUtils.equals(news.isTop, "1") ? View.VISIBLE : View.INVISIBLE);
                viewHolder.ivLabel.setImageResource(R.drawable.ic_news_top);

                Picasso.with(context).load(news.thumbUrl).placeholder(R.drawable.img_news_default).fit().into(viewHolder.ivThumb);
            } else {
                NewsAd ad = (NewsAd) item;
                // These fields are cleared because a recycled row may still show a previous news
                // item's source, counts and video flag.
                viewHolder.tvCount.setVisibility(View.GONE);
                viewHolder.ivVideoFlag.setVisibility(View.GONE);
                viewHolder.tvFrom.setText("");
                viewHolder.tvCommentCount.setText("");
                viewHolder.tvTitle.setText(ad.title);

                Picasso.with(context).load(ad.localUrl).placeholder(R.drawable.img_news_default).fit().into(viewHolder.ivThumb);

                int labelResId = 0;
                // `ad.label` must be non-null, since a switch on a null String throws a
                // NullPointerException. Four known labels each map to their own icon, and any
                // other label falls back to `ic_guanggao`.
                switch (ad.label) {
                    case "推荐":
                        labelResId = R.drawable.ic_tuijian;
                        break;
                    case "赞助":
                        labelResId = R.drawable.ic_zanzhu;
                        break;
                    case "公益":
                        labelResId = R.drawable.ic_gongyi;
                        break;
                    case "活动":
                        labelResId = R.drawable.ic_huodong;
                        break;
                    default:
                        labelResId = R.drawable.ic_guanggao;
                        break;
                }

                viewHolder.ivLabel.setVisibility(View.VISIBLE);
                viewHolder.ivLabel.setImageResource(labelResId);
            }

            // Rows alternate by position: position 0 is grey (`#f2f2f2`), position 1 is white,
            // position 2 is grey again.
            viewHolder.itemView.setBackgroundColor(position % 2 == 0 ?
                    Color.parseColor("#f2f2f2") : Color.WHITE);

            // The lambda captures `item` and `position` from this bind. A new listener is set on
            // every bind, so a recycled row acts on its current item.
            viewHolder.itemView.setOnClickListener(view -> {
                if (item instanceof NewsAd) {
                    NewsAdActivity.start(context, (NewsAd) item);
                } else {
                    final News news = (News) item;
                    NewsDetailActivity.start(context, news, "评球详情");
                    // The read-count refresh starts after the detail screen is launched, so the
                    // list shows the new count on return.
                    loadReadCount(news, position);
                }
            });
        }
    }

    /**
     * Items that are not `News` leave the holder as it was bound before. `statusTV` is always
     * hidden here.
     */
    private void bindPlayableVideo(Object item, PlayableVideoVH holder) {
        if (item instanceof News) {
            final News news = (News) item;

            holder.statusTV.setVisibility(View.GONE);
            holder.titleTV.setText(news.title);
            holder.readCountTV.setText(news.readCount);
            Picasso.with(holder.itemView.getContext())
                    .load(news.thumbUrl).fit().into(holder.coverIV);

            // Each bind subscribes to new click streams on the play and share views. `listener`
            // must be set through `setVideoActionListener` before the user taps, because these
            // lambdas call it directly.
            RxView.clicks(holder.playIV).subscribe(o ->
                    listener.onPlayClick(holder.playingAreaLayout, news.title, news.contentUrl)
            );
            RxView.clicks(holder.shareIV).subscribe(o ->
                    listener.onShareClick(news.newPublishId, news.title, news.outline, news.contentUrl, news.thumbUrl)
            );
        }
    }

    /**
     * The request runs on whatever scheduler the API call uses, and the result is delivered on the
     * main thread so the view update happens there. Errors are only printed.
     */
    private void loadReadCount(News news, int position) {
        RetrofitManager.getInstance().getNewsApi().getNewsReadCount(news.newPublishId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newsEntity -> {
                    // The count is written into the same `News` object that `items` holds, so
                    // rebinding `position` displays it. If `items` was rebuilt in the meantime,
                    // `position` may point to a different row.
                    news.readCount = newsEntity.readCount;
                    notifyItemChanged(position);
                }, Throwable::printStackTrace);
    }

    @Override
    public int getDataItemCount() {
        return items.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        // `ListUtils.getItem` is used here, while the thumbnail branch of `bindDataViewHolder`
        // reads `items` directly.
        final Object item = ListUtils.getItem(items, position);
        // This is the only rule that produces a playable-video row: a `News` whose `newsType` is
        // "2". Ads and other news fall through.
        if (item instanceof News && TextUtils.equals("2", ((News) item).newsType)) {
            return VIEW_TYPE_PLAYABLE_VIDEO;
        }
        return VIEW_TYPE_VIDEO_NEWS;
    }

    /**
     * Sets the play and share callbacks.
     */
    public void setVideoActionListener(VideoActionListener listener) {
        this.listener = listener;
    }

    /**
     * The fields are filled by the generated `PlayableVideoVH` ViewBinder when the constructor
     * calls `ButterKnife.bind`.
     */
    static class PlayableVideoVH extends RecyclerView.ViewHolder {
        @Bind(R.id.tvTitle)
        TextView titleTV;
        @Bind(R.id.flPlayingArea)
        FrameLayout playingAreaLayout;
        @Bind(R.id.ivCover)
        ImageView coverIV;
        @Bind(R.id.ivShare)
        ImageView shareIV;
        @Bind(R.id.tvReadCount)
        TextView readCountTV;
        @Bind(R.id.ivPlay)
        ImageView playIV;
        @Bind(R.id.tvStatus)
        TextView statusTV;

        PlayableVideoVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * This holder serves both news and ad rows, so `bindDataViewHolder` resets each field it
     * changes in either case.
     */
    static class VideoNewsVH extends RecyclerView.ViewHolder {
        @Bind(R.id.ivThumb)
        ImageView ivThumb;
        @Bind(R.id.ivVideoFlag)
        ImageView ivVideoFlag;
        @Bind(R.id.tvTitle)
        TextView tvTitle;
        @Bind(R.id.ivShow)
        ImageView ivShow;
        @Bind(R.id.tvFrom)
        TextView tvFrom;
        @Bind(R.id.tvCommentCount)
        TextView tvCommentCount;
        @Bind(R.id.tvReadCount)
        TextView tvCount;
        @Bind(R.id.ivLabel)
        ImageView ivLabel;

        VideoNewsVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The adapter calls this only from playable-video rows. `onPlayClick` receives the frame where
     * playback should be shown.
     */
    public interface VideoActionListener {
        void onPlayClick(FrameLayout playingArea, String title, String contentUrl);

        void onShareClick(String newsId, String title, String summary, String url, String thumb);
    }


}
