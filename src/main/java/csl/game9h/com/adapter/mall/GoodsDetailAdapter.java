/*
 * Drives a product detail list with a fixed shape: position 0 is an image gallery, position 1 is
 * the title, price, specification and rating block, and each later position shows one entry of
 * goods.commentsList, so the comment index is the position minus 2. All rows read the single Goods
 * passed to the constructor. Taps go to an optional GoodsDetailListener, which can be set at any
 * time because each click handler checks it only when it fires. Binding the gallery row also
 * stores its GalleryView, which getGalleryView returns.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.rest.entity.mall.Comment;
import csl.game9h.com.rest.entity.mall.Goods;
import csl.game9h.com.rest.entity.mall.Slide;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.utils.NumberFormatUtils;
import csl.game9h.com.widget.GalleryView;

import java.text.NumberFormat;
import java.util.ArrayList;

public class GoodsDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for Picasso image loads in comment rows; the inflater is built from it once.
     */
    private Context          context;
    private LayoutInflater   inflater;

    /**
     * Read on every bind and not replaced by this class, so changes to its fields show only after
     * the caller notifies the adapter.
     */
    private Goods            goods;
    private GoodsDetailListener listener;
    /**
     * Null until the gallery row is bound; after that it holds the most recently bound gallery
     * view.
     */
    private GalleryView      galleryView;
    /**
     * Text for the specification line, starting with a fixed label until setSpecification replaces
     * it.
     */
    private String specification = "规格";

    public GoodsDetailAdapter(Context context, Goods goods) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.goods = goods;
    }

    /**
     * No notify call here, so the new text appears only on the next bind of row 1.
     */
    public void setSpecification(String specification) {
        this.specification = specification;
    }

    /**
     * Returns null while row 0 has not been bound.
     */
    public GalleryView getGalleryView() {
        return galleryView;
    }

    public void setListener(GoodsDetailListener listener) {
        this.listener = listener;
    }

    /**
     * Builds one holder type for each value that getItemViewType returns; each holder binds its
     * fields in its own constructor.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                viewHolder = new GalleryVH(inflater.inflate(R.layout.layout_image_cycle_square, parent, false));
                break;
            case 1:
                viewHolder = new GoodsInfoVH(inflater.inflate(R.layout.layout_goods_detail_info, parent, false));
                break;
            case 2:
                viewHolder = new CommentVH(inflater.inflate(R.layout.item_goods_comment, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class picks the branch, and the final else treats any other holder as a
        // comment row.
        if (holder instanceof GalleryVH) {
            galleryView = ((GalleryVH) holder).galleryView;
            // A new list is built on each bind and captured by the click lambda, so a tap reports
            // the URLs from bind time together with the tapped index.
            ArrayList<String> urls = new ArrayList<>();
            // Slide order is kept, so index i in onImageClick matches entry i of slidesList.
            for (Slide slide : goods.slidesList) {
                urls.add(slide.imgUrl);
            }
            galleryView.setImageUrls(urls);
            galleryView.setOnImageClickListener((index) -> {
                if (listener != null) {
                    listener.onImageClick(urls, index);
                }
            });
        } else if (holder instanceof GoodsInfoVH) {
            GoodsInfoVH goodsInfoVH = (GoodsInfoVH) holder;
            goodsInfoVH.tvTitle.setText(goods.goodsIntro);
            // The grey, struck-through list price comes before the red sale price only when the
            // two display strings differ. For example, showPriceShow "199" and salesPriceShow
            // "149" give "￥199 ￥149", with grey and strikethrough on characters 0–4 and red on
            // 5–9.
            if (!TextUtils.equals(goods.salesPriceShow, goods.showPriceShow)) {
                String showPrice = String.format("￥%s", goods.showPriceShow);
                String salesPrice = String.format("￥%s", goods.salesPriceShow);
                SpannableString spannableString = new SpannableString(showPrice + " " + salesPrice);
                ForegroundColorSpan salesPriceSpan = new ForegroundColorSpan(Color.RED);
                ForegroundColorSpan showPriceSpan = new ForegroundColorSpan(Color.GRAY);
                spannableString.setSpan(new StrikethroughSpan(), 0, showPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(showPriceSpan, 0, showPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The red span starts one past the end of showPrice, which skips the separating
                // space, and runs to the end of the text.
                spannableString.setSpan(salesPriceSpan, showPrice.length() + 1, showPrice.length() + salesPrice.length() + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                goodsInfoVH.tvPrice.setText(spannableString);
            } else {
                goodsInfoVH.tvPrice.setText(String.format("￥%s", goods.salesPriceShow));
            }
            goodsInfoVH.tvSpecification.setText(specification);
            // The fraction is formatted with the default locale's percent pattern, e.g. 45 good of
            // 50 total gives 0.9 and then "90%". The zero check avoids dividing by zero comments,
            // in which case "0%" is shown.
            NumberFormat numberFormat = NumberFormat.getPercentInstance();
            String percent = "0%";
            if (goods.totalComments != 0) {
                percent = numberFormat.format((double) goods.goodComments / goods.totalComments);
            }
            SpannableString praiseAndRatings = new SpannableString(String.format("好评度 %s  %d人评价过", percent, goods.totalComments));
            ForegroundColorSpan percentRedSpan = new ForegroundColorSpan(Color.RED);
            // Index 4 is the length of the label and space in front of the percent, so the red
            // span covers only the percent text, e.g. indexes 4 to 7 for "90%".
            praiseAndRatings.setSpan(percentRedSpan, 4, 4 + percent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            goodsInfoVH.tvRatingAndNumber.setText(praiseAndRatings);

            // With neither URL the arrow is hidden and this bind attaches no click listener to
            // rlIntroduction.
            if (TextUtils.isEmpty(goods.infoUrl) && TextUtils.isEmpty(goods.specUrl)) {
                goodsInfoVH.ivInfoArrow.setVisibility(View.GONE);
            } else {
                goodsInfoVH.ivInfoArrow.setVisibility(View.VISIBLE);
                goodsInfoVH.rlIntroduction.setOnClickListener((view -> {
                    if (listener != null) {
                        // Both URLs are passed as they are; either one may be empty here.
                        listener.onIntroductionClick(goods.infoUrl, goods.specUrl);
                    }
                }));
            }

            goodsInfoVH.tvSpecification.setOnClickListener((view -> {
                if (listener != null) {
                    listener.onSpecificationClick();
                }
            }));

            goodsInfoVH.rlGoodsPraise.setOnClickListener((view -> {
                if (listener != null) {
                    // The five counts come straight from goods; this adapter computes no ratio for
                    // the callback.
                    listener.onRatingsClick(goods.totalComments, goods.goodComments, goods.normalComments, goods.badComments, goods.picComments);
                }
            }));
        } else {
            CommentVH commentVH = (CommentVH) holder;
            // Comment rows start at position 2, so position 2 reads index 0. A null result skips
            // all binding for this row.
            Comment comment = ListUtils.getItem(goods.commentsList, position - 2);
            if (comment != null) {
                commentVH.tvContent.setText(comment.content);
                commentVH.tvNickName.setText(NumberFormatUtils.passThrough(comment.nickName));
                commentVH.tvTime.setText(comment.commentTime);

                setRatingStars(commentVH, comment.rate);

                if (ListUtils.isEmpty(comment.images)) {
                    commentVH.llImageList.setVisibility(View.GONE);
                } else {
                    commentVH.llImageList.setVisibility(View.VISIBLE);
                    // At most three thumbnails are shown: five images give imgSize 3, and two
                    // images give 2.
                    int imgSize = comment.images.size() > 3 ? 3 : comment.images.size();
                    // The loop always visits all three slots so unused ones are reset. A pending
                    // Picasso load is cancelled before the slot is cleared, otherwise a late load
                    // could fill a slot reused from a row with more images.
                    for (int i = 0; i < 3; i++) {
                        ImageView imageView = (ImageView) commentVH.llImageList.getChildAt(i);
                        if (i < imgSize) {
                            imageView.setVisibility(View.VISIBLE);
                            Picasso.with(context).load(comment.images.get(i).imgUrl).fit().into(imageView);
                        } else {
                            Picasso.with(context).cancelRequest(imageView);
                            imageView.setImageDrawable(null);
                            // INVISIBLE rather than GONE keeps the slot's space, so the visible
                            // thumbnails stay in place.
                            imageView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                // Set on every bind of a non-null comment, so a reused row reports this comment's
                // id.
                commentVH.itemView.setOnClickListener(view -> {
                    if (listener != null) {
                        listener.onCommentClick(comment.commentId);
                    }
                });
            }
        }
    }

    /**
     * All five stars are emptied first, so a recycled row does not keep a higher rating. A rate
     * outside 1 to 5 matches no case and lights no star.
     */
    private void setRatingStars(CommentVH holder, int rate) {
        for (ImageView star : new ImageView[]{holder.ivStar0, holder.ivStar1, holder.ivStar2, holder.ivStar3, holder.ivStar4}) {
            star.setImageResource(R.drawable.img_unstared);
        }
        // 依次贯穿，点亮前 rate 颗星
        switch (rate) {
            // No case breaks until case 1. For example, rate 3 enters at case 3 and lights
            // ivStar2, ivStar1 and ivStar0.
            case 5:
                holder.ivStar4.setImageResource(R.drawable.img_stared);
            case 4:
                holder.ivStar3.setImageResource(R.drawable.img_stared);
            case 3:
                holder.ivStar2.setImageResource(R.drawable.img_stared);
            case 2:
                holder.ivStar1.setImageResource(R.drawable.img_stared);
            case 1:
                holder.ivStar0.setImageResource(R.drawable.img_stared);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gives type 0, position 1 gives type 1, and every later position gives type 2,
        // matching the switch in onCreateViewHolder.
        return position == 0 ? 0 : position == 1 ? 1 : 2;
    }

    @Override
    public int getItemCount() {
        // The two fixed rows are always present, so a null or empty comment list gives a count of
        // 2.
        return ListUtils.isEmpty(goods.commentsList) ? 2 : goods.commentsList.size() + 2;
    }

    /**
     * The fields are filled by ButterKnife in the constructor; setRatingStars relies on all five
     * star views being bound.
     */
    static class CommentVH extends RecyclerView.ViewHolder {
        @Bind(R.id.ivStar0)
        ImageView ivStar0;
        @Bind(R.id.ivStar1)
        ImageView ivStar1;
        @Bind(R.id.ivStar2)
        ImageView ivStar2;
        @Bind(R.id.ivStar3)
        ImageView ivStar3;
        @Bind(R.id.ivStar4)
        ImageView ivStar4;
        @Bind(R.id.tvNickName)
        TextView      tvNickName;
        @Bind(R.id.tvTime)
        TextView      tvTime;
        @Bind(R.id.tvContent)
        TextView      tvContent;
        @Bind(R.id.llImageList)
        LinearLayout  llImageList;

        public CommentVH(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class GoodsInfoVH extends RecyclerView.ViewHolder {
        @Bind(R.id.ivInfoArrow)
        ImageView      ivInfoArrow;
        @Bind(R.id.tvTitle)
        TextView       tvTitle;
        @Bind(R.id.tvPrice)
        TextView       tvPrice;
        @Bind(R.id.rlIntroduction)
        RelativeLayout rlIntroduction;
        @Bind(R.id.tvSpecification)
        TextView       tvSpecification;
        @Bind(R.id.tvRatingAndNumber)
        TextView       tvRatingAndNumber;
        @Bind(R.id.rlGoodsPraise)
        RelativeLayout rlGoodsPraise;

        GoodsInfoVH(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class GalleryVH extends RecyclerView.ViewHolder {

        @Bind(R.id.galleryView)
        GalleryView galleryView;

        GalleryVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Tap callbacks from the detail list; every call site skips them when no listener is set.
     */
    public interface GoodsDetailListener {
        /**
         * 查看商品详情
         */
        void onIntroductionClick(String infoUrl, String specUrl);

        /**
         * 点击规格
         */
        void onSpecificationClick();

        /**
         * 好评度被点击
         *  @param totalComments  总数
         * @param goodComments   好评
         * @param normalComments 中等
         * @param badComments    差评
         * @param picComments    晒图
         */
        void onRatingsClick(int totalComments, int goodComments,
                            int normalComments, int badComments,
                            int picComments);

        /**
         * 呈现大图
         *
         * @param images 大图连接
         */
        void onImageClick(ArrayList<String> images, int currentPosition);

        /**
         * 评论被点击
         *
         * @param commentId 评论id
         */
        void onCommentClick(String commentId);
    }
}
