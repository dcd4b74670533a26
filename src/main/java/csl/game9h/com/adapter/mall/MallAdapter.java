/*
 * Drives the mall list: one header row showing a slide gallery, then one row per goods item. Every
 * row after the header is offset by one, so content position p shows goodsList entry p - 1, and
 * getContentItemCount, getContentItemViewType and onCreateContentViewHolder all treat position 0
 * as the header. Binding the header stores its GalleryView for getGalleryView and attaches gallery
 * click and touch listeners built around this adapter. Goods rows load a sized image with Picasso
 * and show either one price or a struck-through shown price beside a red sale price.
 */
package csl.game9h.com.adapter.mall;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.util.ImageUrlBuilder;
import csl.game9h.com.util.ListUtils;
import csl.game9h.com.rest.entity.mall.Goods;
import csl.game9h.com.rest.entity.mall.Slide;
import csl.game9h.com.widget.GalleryView;
import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;
import csl.game9h.com.widget.recyclerview.LoadMoreAdapter;

import java.util.ArrayList;

public class MallAdapter extends LoadMoreAdapter {
    ArrayList<Slide> slides;
    private ArrayList<Goods> goodsList;
    Context context;
    PtrCslFrameLayout refreshLayout;

    /**
     * The three spans are created once in the constructor and attached to every discounted row's
     * text, not allocated per bind.
     */
    private final ForegroundColorSpan redPriceSpan;
    private final ForegroundColorSpan grayPriceSpan;
    private StrikethroughSpan strikethroughSpan;

    public MallAdapter(RecyclerView recyclerView, Context context, ArrayList<Slide> slides, ArrayList<Goods> goodsList, PtrCslFrameLayout refreshLayout) {
        super(recyclerView);
        this.slides = slides;
        this.goodsList = goodsList;
        this.context = context;
        redPriceSpan = new ForegroundColorSpan(Color.RED);
        grayPriceSpan = new ForegroundColorSpan(Color.GRAY);
        strikethroughSpan = new StrikethroughSpan();

        this.refreshLayout = refreshLayout;
    }

    /**
     * Gallery of the most recently bound header; it stays null until the header row has been bound
     * at least once.
     */
    private GalleryView galleryView;

    public GalleryView getGalleryView() {
        return galleryView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is the header, as returned by getContentItemViewType; every other type
        // inflates a goods row.
        return viewType == 0 ?
                new HeaderVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_image_cycle, parent, false)) :
                new GoodsVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mall_goods, parent, false));
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof HeaderVH) {

            HeaderVH headerHolder = (HeaderVH) holder;

            ArrayList<String> urls = new ArrayList<>();
            // Only the image URLs go to the gallery, in slide order.
            for (Slide item : slides) {
                urls.add(item.imgUrl);
            }
            galleryView = headerHolder.galleryView;
            galleryView.setImageUrls(urls);
            galleryView.setOnImageClickListener(new MallGalleryClickListener(this));
            galleryView.setOnTouchingListener(new MallGalleryTouchListener(this));

        } else {
            GoodsVH vh = (GoodsVH) holder;
            // Odd positions are shaded: position 1, the first goods row because of the header,
            // gets the tinted background and position 2 is white.
            vh.llGoods.setBackgroundColor(position % 2 == 1 ? Color.parseColor("#F2F2F2") : Color.WHITE);
            // Subtracting one skips the header; if no goods comes back the row's views keep
            // whatever they showed before.
            Goods goods = ListUtils.safeGet(goodsList, position - 1);
            if (goods != null) {
                // The requested image size comes from the icon's measured width and height at bind
                // time.
                Picasso.with(context)
                        .load(ImageUrlBuilder.build(goods.mainPicUrl, vh.ivIcon.getMeasuredWidth(), vh.ivIcon.getMeasuredHeight()))
                        .into(vh.ivIcon);
                vh.tvDescription.setText(goods.goodsIntro);

                // TextUtils.equals compares the two price strings and also treats two nulls as
                // equal, in which case only the sale price is shown.
                if (!TextUtils.equals(goods.salesPriceShow, goods.showPriceShow)) {
                    // original price struck through in gray, followed by the sale price in red
                    String left = String.format("￥%s", goods.showPriceShow);
                    String right = String.format("￥%s", goods.salesPriceShow);
                    String text = left + " " + right;
                    SpannableString spannableString = new SpannableString(text);
                    spannableString.setSpan(strikethroughSpan, 0, left.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(grayPriceSpan, 0, left.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Worked example: shown 99 and sale 79 give "￥99 ￥79"; strikethrough and gray
                    // cover [0,3), the space at index 3 is skipped, and red covers [4,7).
                    spannableString.setSpan(redPriceSpan, left.length() + 1, left.length() + right.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    vh.tvPrice.setText(spannableString);
                } else {
                    vh.tvPrice.setText(String.format("￥%s", goods.salesPriceShow));
                }

                // Each bind installs a fresh listener carrying this row's goods, replacing the one
                // left from the holder's previous item.
                vh.itemView.setOnClickListener(new GoodsClickListener(this, goods));
            }
        }
    }

    @Override
    public int getContentItemCount() {
        // A null list still yields one item so the header row is present.
        return goodsList == null ? 1 : goodsList.size() + 1;
    }

    @Override
    public int getContentItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    static class HeaderVH extends RecyclerView.ViewHolder {
        @Bind(R.id.galleryView)
        GalleryView galleryView;


        public HeaderVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class GoodsVH extends RecyclerView.ViewHolder {
        @Bind(R.id.ivIcon)
        ImageView ivIcon;
        @Bind(R.id.tvDescription)
        TextView tvDescription;
        @Bind(R.id.tvPrice)
        TextView tvPrice;
        @Bind(R.id.llGoods)
        LinearLayout llGoods;

        public GoodsVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
