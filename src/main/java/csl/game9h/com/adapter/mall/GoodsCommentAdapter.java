/*
 * Shows a product's buyer comments inside a LoadMoreAdapter, supplying that base class with the
 * data rows through its createDataViewHolder, bindDataViewHolder and getDataItemCount hooks. Each
 * row shows the comment text, nickname, avatar, times, the purchased SKU attributes, a five-star
 * rating and up to three images. One click listener per holder reports the row's current adapter
 * position to the optional ItemClickListener.
 */
package csl.game9h.com.adapter.mall;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

import csl.game9h.com.rest.entity.mall.Comment;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.utils.NumberFormatUtils;
import csl.game9h.com.utils.image.CircleTransformation;
import csl.game9h.com.widget.recyclerview.LoadMoreAdapter;

import java.util.List;

public class GoodsCommentAdapter extends LoadMoreAdapter{

    private final Context context;
    /**
     * Held by reference, not copied, so the caller's list and this adapter share the same items.
     */
    private final List<Comment> comments;

    public interface ItemClickListener{
        void onItemClick(int position);
    }

    private ItemClickListener listener;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        // Delegates to createCommentViewHolder; viewType is passed along, but every data row uses
        // the same comment layout.
        return createCommentViewHolder(parent,viewType);
    }

    public GoodsCommentAdapter(RecyclerView recyclerView, Context context, List<Comment> comments) {
        super(recyclerView);
        this.context=context;
        this.comments=comments;
    }

    public CommentVH createCommentViewHolder(ViewGroup parent, int viewType) {
        CommentVH holder=new CommentVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_detail_comment,parent,false));
        // The click handler is attached once per holder, so it reads getAdapterPosition at tap
        // time instead of capturing a bound position. That keeps it correct after items move, but
        // it may be NO_POSITION (-1) while a change is pending.
        holder.itemView.setOnClickListener(view -> {
            if(listener!=null)listener.onItemClick(holder.getAdapterPosition());
        });
        return holder;
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentVH vh=(CommentVH)holder;
        // A null comment returns before any view is set.
        Comment comment= ListUtils.getItem(comments,position);
        if(comment==null)return;
        vh.tvContent.setText(comment.content);
        vh.tvNickName.setText(NumberFormatUtils.passThrough(comment.nickName));
        // The avatar is resized to the view and passed through CircleTransformation, with the
        // default avatar drawable shown until it loads.
        Picasso.with(context)
                .load(comment.avatar)
                .fit()
                .transform(new CircleTransformation())
                .placeholder(R.drawable.ic_default_avatar)
                .into(vh.ivAvatar);
        vh.tvTime.setText(comment.commentTimeShow);
        // The purchase time is shown after a fixed label prefix.
        vh.tvDealDate.setText("购买时间:".concat(comment.purchaseTimeShow));
        if(ListUtils.isEmpty(comment.skuAttrs)){
            vh.tvSpecification.setVisibility(View.GONE);
        }else{
            vh.tvSpecification.setVisibility(View.VISIBLE);
            // Each attribute becomes name, colon, value and a space: two attributes Color=Red and
            // Size=L give "Color:Red Size:L " with a trailing space.
            StringBuilder sb=new StringBuilder();
            for (Comment.Sku sku:comment.skuAttrs){
                sb.append(sku.attrName);
                sb.append(":");
                sb.append(sku.attrValue);
                sb.append(" ");
            }
            vh.tvSpecification.setText(sb.toString());
        }

        // Called for every non-null comment; setStarRating resets all five stars before filling
        // them.
        setStarRating(vh,comment.rate);

        if(ListUtils.isEmpty(comment.images)){
            vh.llImageList.setVisibility(View.GONE);
        }else{
            vh.llImageList.setVisibility(View.VISIBLE);
            // at most three image views in the list
            int size=comment.images.size()>3?3:comment.images.size();
            // The loop always visits three children, so unused slots are hidden too. With 2
            // images, slots 0 and 1 load and slot 2 turns INVISIBLE, keeping its space; 5 images
            // are cut to 3.
            for(int i=0;i<3;i++){
                ImageView imageView=(ImageView)vh.llImageList.getChildAt(i);
                imageView.setVisibility(i<size?View.VISIBLE:View.INVISIBLE);
                if(i>=size)continue;
                Picasso.with(context)
                        .load(comment.images.get(i).imgUrl)
                        .fit()
                        .into(imageView);
            }
        }
    }

    // falls through so that every star up to the rating is filled
    private void setStarRating(CommentVH vh, int rating) {
        // A rating of 3 fills ivStar2, ivStar1 and ivStar0. All five are emptied first, so a
        // recycled row does not keep the stars of a higher rating.
        for (ImageView star : new ImageView[]{vh.ivStar0, vh.ivStar1, vh.ivStar2, vh.ivStar3, vh.ivStar4}) {
            star.setImageResource(R.drawable.img_unstared);
        }
        // Ratings outside 1 to 5, such as 0 or 6, match no case and leave all five stars empty.
        switch (rating){
            case 5:vh.ivStar4.setImageResource(R.drawable.img_stared);
            case 4:vh.ivStar3.setImageResource(R.drawable.img_stared);
            case 3:vh.ivStar2.setImageResource(R.drawable.img_stared);
            case 2:vh.ivStar1.setImageResource(R.drawable.img_stared);
            case 1:vh.ivStar0.setImageResource(R.drawable.img_stared);
        }
    }

    @Override
    public int getDataItemCount() {
        // A null list counts as zero data rows.
        return comments==null?0:comments.size();
    }

    static class CommentVH extends RecyclerView.ViewHolder{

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
        @Bind(R.id.tvTime)
        TextView tvTime;
        @Bind(R.id.tvContent)
        TextView tvContent;
        @Bind(R.id.llImageList)
        LinearLayout llImageList;
        @Bind(R.id.ivFirst)
        ImageView ivFirst;
        @Bind(R.id.ivSecond)
        ImageView ivSecond;
        @Bind(R.id.ivThird)
        ImageView ivThird;
        @Bind(R.id.tvSpecification)
        TextView tvSpecification;
        @Bind(R.id.tvDealDate)
        TextView tvDealDate;
        @Bind(R.id.ivAvatar)
        ImageView ivAvatar;
        @Bind(R.id.tvNickName)
        TextView tvNickName;

        CommentVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

}
