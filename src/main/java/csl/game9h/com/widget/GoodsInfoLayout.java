/*
 * Custom FrameLayout that shows either one cart item in detail or a summary of several. Each
 * constructor leads to the three-argument one, which inflates layout_goods_info into this view and
 * binds the child fields through ButterKnife, so the fields are set before any setData call.
 * setData for one item wraps it in a list and hands it to the list version. That version picks the
 * single or the multiple panel by list size and hides the other.
 */
package csl.game9h.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.rest.entity.mall.CartItem;
import csl.game9h.com.rest.entity.mall.Comment;
import csl.game9h.com.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsInfoLayout extends FrameLayout {

    @Bind(R.id.rlSingleGoodsInfo)
    RelativeLayout singleGoodsInfoRL;

    @Bind(R.id.ivGoodsThumb)
    ImageView goodsThumbIV;

    @Bind(R.id.tvGoodsName)
    TextView goodsNameTV;

    @Bind(R.id.tvGoodsDescription)
    TextView goodsDesTV;

    @Bind(R.id.rlMultipleGoodsInfo)
    RelativeLayout multiGoodsInfoRL;

    @Bind(R.id.ivFirstGoodsThumb)
    ImageView firstGoodsThumbIV;

    @Bind(R.id.ivSecondGoodsThumb)
    ImageView secondGoodsThumbIV;

    @Bind(R.id.ivRightArrow)
    ImageView rightArrowIV;

    @Bind(R.id.tvCartItemCount)
    TextView cartItemCountTV;

    @Bind(R.id.tvGoodsPrice)
    TextView goodsPriceTV;

    @Bind(R.id.tvEllipsis)
    TextView ellipsisTV;

    public GoodsInfoLayout(Context context) {
        this(context, null);
    }

    public GoodsInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout's children here. This must happen before
        // bind so the id lookups can find them.
        View.inflate(getContext(), R.layout.layout_goods_info, this);
        ButterKnife.bind(this);
    }

    public void setData(CartItem cartItem) {
        // A null item is ignored, leaving whatever the view showed before.
        if (cartItem != null) {
            List<CartItem> cartItems = new ArrayList<>();
            cartItems.add(cartItem);
            setData(cartItems);
        }
    }

    public void setData(List<CartItem> cartItemList) {

        // A null or empty list also leaves the current display untouched.
        if ((cartItemList != null) && (!cartItemList.isEmpty())) {

            if (cartItemList.size() == 1) {
                singleGoodsInfoRL.setVisibility(VISIBLE);
                multiGoodsInfoRL.setVisibility(GONE);

                CartItem item = ListUtils.getItem(cartItemList, 0);

                if (item != null && item.goods != null) {
                    // A salesPriceShow of "12.50" gives the text ¥12.50.
                    goodsPriceTV.setText(String.format("¥%s", item.salesPriceShow));
                    goodsNameTV.setText(item.goods.goodsName);
                    Picasso.with(getContext()).load(item.goods.mainPicUrl)
                            .fit().into(goodsThumbIV);
                    List<Comment.Sku> skuAttrs = item.goods.skuAttrs;

                    // When the goods has no attribute list, the description text is not changed.
                    if (skuAttrs != null) {
                        StringBuilder stringBuilder = new StringBuilder();

                        for (Comment.Sku skuAttr : skuAttrs) {
                            stringBuilder
                                    .append(skuAttr.attrName)
                                    .append(":")
                                    .append(skuAttr.attrValue)
                                    .append(" ");
                        }

                        // With attributes color/red and size/L and a buyNum of 2, the text becomes
                        // "color:red size:L 数量：X2", where 数量 reads as quantity.
                        stringBuilder.append("数量：").append("X").append(item.buyNum);

                        goodsDesTV.setText(stringBuilder.toString());
                    }
                }
            } else {
                singleGoodsInfoRL.setVisibility(GONE);
                multiGoodsInfoRL.setVisibility(VISIBLE);
                // Three items give 共3件, a label with the total count.
                cartItemCountTV.setText(String.format("共%s件", cartItemList.size()));
                // The ellipsis shows for any list of two or more, even when exactly two thumbnails
                // cover every item.
                ellipsisTV.setVisibility(VISIBLE);

                CartItem item = ListUtils.getItem(cartItemList, 0);

                if (item != null && item.goods != null) {
                    Picasso.with(getContext()).load(item.goods.mainPicUrl)
                            .fit().into(firstGoodsThumbIV);
                }

                // The list has at least two entries here, so index 1 is within range.
                item = ListUtils.getItem(cartItemList, 1);

                if (item != null && item.goods != null) {
                    Picasso.with(getContext()).load(item.goods.mainPicUrl)
                            .fit().into(secondGoodsThumbIV);
                }
            }
        }
    }
}
