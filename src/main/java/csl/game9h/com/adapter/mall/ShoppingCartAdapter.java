/*
 * Shows shopping cart entries in a RecyclerView, one row per CartItem in the list passed to the
 * constructor. createGoodsVH inflates a row and attaches click, count and check listeners once per
 * holder, and each forwards the holder's current adapter position to the CartActionListener.
 * bindGoods then fills the row from the CartItem at that position. The adapter keeps the caller's
 * list reference rather than building its own, so the caller changes the data and must notify the
 * adapter afterwards.
 */
package csl.game9h.com.adapter.mall;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.rest.entity.mall.CartItem;
import csl.game9h.com.rest.entity.mall.Comment;
import csl.game9h.com.rest.entity.mall.Goods;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.widget.SelectCountLayout;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ShoppingCartAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<CartItem> cartItems;
    private CartActionListener listener;

    public ShoppingCartAdapter(Context context, ArrayList<CartItem> cartItemList, CartActionListener l) {
        this.context = context;
        listener = l;
        cartItems = cartItemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGoodsVH(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGoods((GoodsVH) holder, position);
    }

    public GoodsVH createGoodsVH(ViewGroup parent, int viewType) {
        final GoodsVH holder =
                new GoodsVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopping_cart, parent, false));
        // Listeners are set here rather than in bindGoods so each holder gets them only once.
        // getAdapterPosition is read when the event happens, so it follows the row after moves,
        // and it can be RecyclerView.NO_POSITION (-1) when the holder has no current position.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) listener.onItemClick(holder.getAdapterPosition());
        });
        holder.selectCountLayout.setOnCountChangedListener(count -> {
            if (listener != null) listener.onCountChanged(holder.getAdapterPosition(), count);
        });
        holder.cbSelect.setOnCheckedChangeListener((button, checked) -> {
            if (listener != null) listener.onCheckedChanged(holder.getAdapterPosition(), checked);
        });
        return holder;
    }

    public void bindGoods(GoodsVH holder, int position) {
        // The checkbox is set before the goods null test. Because the check listener is already
        // attached, setChecked can fire onCheckedChanged when a recycled row's state differs from
        // this item's.
        holder.cbSelect.setChecked(cartItems.get(position).isChecked);
        CartItem cartItem = cartItems.get(position);
        Goods goods = cartItem.goods;

        // With null goods only the checkbox is updated, and the other views keep what they showed
        // before.
        if (goods == null) return;

        holder.tvGoodsTitle.setText(goods.goodsIntro);

        // A false state greys the title and shows tvDisable; a true state gives black text and
        // hides tvDisable.
        int color = cartItem.state ? Color.BLACK : ContextCompat.getColor(context, R.color.gray);

        holder.tvGoodsTitle.setTextColor(color);
        holder.tvDisable.setVisibility(cartItem.state ? View.GONE : View.VISIBLE);
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.CHINA);
        holder.tvPrice.setText(format.format(cartItem.salesPriceShow));
        ArrayList<Comment.Sku> skus = goods.skuAttrs;
        StringBuilder sb = new StringBuilder();

        // The description is each SKU attrValue followed by a space, so Red and XL give "Red XL ".
        // A null list gives a single space and an empty list gives an empty string.
        if (skus == null) {
            sb.append(" ");
        } else {
            for (Comment.Sku sku : skus) {
                sb.append(sku.attrValue);
                sb.append(" ");
            }
        }
        holder.tvGoodsDescription.setText(sb.toString());
        holder.selectCountLayout.setEditText(cartItem.buyNum);
        Picasso.with(context).load(goods.mainPicUrl).fit().into(holder.ivGoods);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(cartItems) ? 0 : cartItems.size();
    }

    static class GoodsVH extends RecyclerView.ViewHolder {
        @Bind(R.id.cbSelect)
        CheckBox cbSelect;
        @Bind(R.id.ivGoods)
        ImageView ivGoods;
        @Bind(R.id.tvGoodsName)
        TextView tvGoodsTitle;
        @Bind(R.id.tvPrice)
        TextView tvPrice;
        @Bind(R.id.tvGoodsDescription)
        TextView tvGoodsDescription;
        @Bind(R.id.selectCountLayout)
        SelectCountLayout selectCountLayout;
        @Bind(R.id.tvDisable)
        TextView tvDisable;

        public GoodsVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface CartActionListener {
        void onItemClick(int position);

        void onCountChanged(int position, int count);

        void onCheckedChanged(int position, boolean checked);
    }

}
