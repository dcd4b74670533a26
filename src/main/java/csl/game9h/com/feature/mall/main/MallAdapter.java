/*
 * Draws each goods row for the mall list: it alternates row backgrounds, loads the picture with
 * Picasso, and builds the price text. The base adapter handles header and load-more rows and calls
 * onBindItem only for goods. When the shown and sales prices differ, both appear with different
 * styling.
 */
package csl.game9h.com.feature.mall.main;

import android.graphics.Color;
import android.support.annotation.NonNull;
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
import android.widget.TextView;

import butterknife.Bind;

import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.feature.ItemAdapter;
import csl.game9h.com.feature.LoadMoreBaseAdapter;
import csl.game9h.com.rest.entity.mall.Goods;

import java.util.List;

class MallAdapter extends LoadMoreBaseAdapter<Goods, MallAdapter.GoodsVH> {

    /**
     * One instance of each span is shared by every row.
     */
    private final ForegroundColorSpan priceHighlightSpan = new ForegroundColorSpan(Color.RED);
    private final ForegroundColorSpan grayPriceSpan = new ForegroundColorSpan(Color.GRAY);
    private final StrikethroughSpan strikeSpan = new StrikethroughSpan();

    MallAdapter(List<Goods> itemList, RecyclerView recyclerView) {
        super(itemList, recyclerView);
    }

    @Override
    protected GoodsVH onCreateItemViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        return new GoodsVH(inflater.inflate(R.layout.item_mall_goods, parent, false));
    }

    @Override
    protected void onBindItem(@NonNull Goods goods, GoodsVH holder, int position) {
        // Odd positions get light gray and even ones white, giving striped rows.
        if (position % 2 == 1) {
            holder.itemView.setBackgroundColor(0xfff2f2f2);
        } else {
            holder.itemView.setBackgroundColor(0xffffffff);
        }
        // fit() scales the picture to the ImageView's measured size.
        Picasso.with(context).load(goods.mainPicUrl).fit().into(holder.ivIcon);
        holder.tvDesc.setText(goods.goodsIntro);
        // A discounted item shows the struck-through original price before the sales price
        if (!TextUtils.equals(goods.salesPriceShow, goods.showPriceShow)) {
            String originPrice = String.format("￥%s", goods.showPriceShow);
            String highlightPrice = String.format("￥%s", goods.salesPriceShow);
            SpannableString spannablePrice = new SpannableString(originPrice + " " + highlightPrice);
            spannablePrice.setSpan(strikeSpan, 0, originPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannablePrice.setSpan(grayPriceSpan, 0, originPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Red covers the sales price after the space. For example, "￥99" and "￥79" give "￥99
            // ￥79": strike and gray cover 0 to 3, the space is at 3, and red covers 4 to 7.
            spannablePrice.setSpan(priceHighlightSpan, originPrice.length() + 1, originPrice.length() + highlightPrice.length() + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvPrice.setText(spannablePrice);
        } else {
            // Equal prices, including both null, show just the sales price with no spans.
            holder.tvPrice.setText(String.format("￥%s", goods.salesPriceShow));
        }
    }

    class GoodsVH extends ItemAdapter.ItemViewHolder {
        @Bind(R.id.ivIcon)
        ImageView ivIcon;
        @Bind(R.id.tvDescription)
        TextView tvDesc;
        @Bind(R.id.tvPrice)
        TextView tvPrice;

        public GoodsVH(View view) {
            super(view);
        }
    }
}
