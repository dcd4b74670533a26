/*
 * Lists the items of an order in a RecyclerView, with one GoodsInfoLayout row per CartItem. start
 * wraps the list with Parceler and adds a clickable flag. onCreate unwraps both, leaves with a
 * toast when the list is null or empty, and otherwise hands the list and flag to
 * CartItemListAdapter. When the flag is set, tapping a row opens that item's goods detail screen,
 * and each click is read at tap time from the adapter's itemClickable.
 */
package csl.game9h.com.ui.activity.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;
import com.jakewharton.rxbinding2.view.RxView;

import csl.game9h.com.rest.entity.mall.CartItem;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.widget.GoodsInfoLayout;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.parceler.Parcels;

public class OrderGoodListActivity extends SlidingMenuActivity {

    @Bind(R.id.recyclerView) RecyclerView mRecyclerView;

    public static void start(Activity activity, List<CartItem> cartItemList, boolean itemClickable) {
        Intent intent = new Intent(activity, OrderGoodListActivity.class);
        intent.putExtra("extra_cart_item_list", Parcels.wrap(cartItemList));
        intent.putExtra("extra_item_clickable", itemClickable);
        activity.startActivity(intent);
    }

    @Override protected int getContentLayoutId() {
        return R.layout.activity_order_good_list;
    }

    @Override protected String getTitleText() {
        return "商品清单";
    }

    @Override protected boolean isMenuEnabled() {
        return false;
    }

    @Override protected boolean shouldShowFloatingMenu() {
        return false;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // The list is read before super.onCreate. The early-exit path still calls super.onCreate,
        // because an Activity must call it before returning, and the base class sets up the toast
        // used next.
        List<CartItem> cartItems = Parcels.unwrap(getIntent().getParcelableExtra("extra_cart_item_list"));
        if (cartItems == null || cartItems.isEmpty()) {
            super.onCreate(savedInstanceState);
            showTextToast("商品数据异常");
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        boolean itemClickable = getIntent().getBooleanExtra("extra_item_clickable", false);

        // Without a LayoutManager the RecyclerView lays out no rows. The decoration draws a
        // divider between vertically stacked items.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The option shows the item count; for example, three items give 共3件.
        addTextOption(String.format("共%s件", cartItems.size()), o -> {

        });
        mRecyclerView.setAdapter(new CartItemListAdapter(this, cartItems, itemClickable));
    }

    /**
     * Static, so it holds no implicit reference to the activity. It receives the Context
     * explicitly for inflating rows and starting the detail screen.
     */
    static class CartItemListAdapter extends RecyclerView.Adapter {

        private List<CartItem> cartItems;
        private Context context;
        private boolean itemClickable;

        public CartItemListAdapter(Context context, List<CartItem> cartItems, boolean itemClickable) {
            this.context = context;
            this.cartItems = cartItems;
            this.itemClickable = itemClickable;
        }

        public GoodsVH createGoodsViewHolder(ViewGroup parent, int viewType) {
            return new GoodsVH(LayoutInflater.from(context).inflate(R.layout.item_order_goods, parent, false));
        }

        public void bindGoodsViewHolder(GoodsVH holder, int position) {
            CartItem cartItem = ListUtils.getItem(cartItems, position);
            holder.goodsInfoLayout.setData(cartItem);
            RxView.clicks(holder.goodsInfoLayout)
                .subscribe((Consumer<Object>) o -> {
                    // The flag is checked inside the click rather than when subscribing, so rows
                    // stay tappable but do nothing when itemClickable is false.
                    if (itemClickable) {
                        // A null item or null goods still opens the detail screen, but with an
                        // empty goodsId.
                        String goodsId = "";
                        if (cartItem != null && cartItem.goods != null) {
                            goodsId = cartItem.goods.goodsId + "";
                        }
                        GoodsDetailActivity.start(context, goodsId);
                    }
                });
        }

        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createGoodsViewHolder(parent, viewType);
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindGoodsViewHolder((GoodsVH) holder, position);
        }

        @Override public int getItemCount() {
            // A null list yields zero rows instead of throwing.
            return cartItems != null ? cartItems.size() : 0;
        }

        static class GoodsVH extends RecyclerView.ViewHolder {

            @Bind(R.id.goodsInfoLayout) GoodsInfoLayout goodsInfoLayout;

            public GoodsVH(View itemView) {
                super(itemView);
                // Binding with the holder as target fills goodsInfoLayout from this row's view.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
