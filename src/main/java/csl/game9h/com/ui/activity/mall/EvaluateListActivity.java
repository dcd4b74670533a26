/*
 * Shows the goods of one order as a list in which each row opens EvaluateActivity for that item.
 * The order arrives wrapped by Parceler in the launching intent, and its cart item list backs the
 * adapter directly, so marking an item rated on return changes the order's own list. The chosen
 * item is kept in selectedItem and saved as a list index across recreation. When a returning
 * evaluation leaves every non-null item rated, a CompleteEvaluateEvent carrying the order is
 * posted on the default EventBus.
 */
package csl.game9h.com.ui.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;
import com.jakewharton.rxbinding2.view.RxView;

import csl.game9h.com.eventbus.events.CompleteEvaluateEvent;
import csl.game9h.com.rest.entity.mall.CartItem;
import csl.game9h.com.rest.entity.mall.Order;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.widget.GoodsInfoLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcels;

public class EvaluateListActivity extends SlidingMenuActivity {

    public static void start(Activity activity, Order order) {
        Intent intent = new Intent(activity, EvaluateListActivity.class);
        intent.putExtra("extra_order", Parcels.wrap(order));
        activity.startActivity(intent);
    }

    @Bind(R.id.recyclerView) RecyclerView mRecyclerView;

    private Order order;
    private ArrayList<CartItem> cartItems;
    private EvaluateListAdapter adapter;
    /**
     * Item whose evaluation screen was opened last; onActivityResult updates it, so it has to
     * survive recreation through onSaveInstanceState.
     */
    private CartItem selectedItem;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_evaluate_list;
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "评价清单";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order = Parcels.unwrap(getIntent().getParcelableExtra("extra_order"));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Without an order nothing is attached to the recycler view and the list stays empty.
        if (order != null) {
            cartItems = order.cartItemList;
            if (savedInstanceState != null && cartItems != null) {
                // An index outside the list, including the -1 default when nothing was saved,
                // restores no selection.
                int index = savedInstanceState.getInt("selected_index", -1);
                selectedItem = index >= 0 && index < cartItems.size() ? cartItems.get(index) : null;
            }
            adapter = new EvaluateListAdapter(cartItems);
            adapter.setListener(item -> {
                selectedItem = item;
                // The last argument 1 is the same value onActivityResult accepts as requestCode.
                EvaluateActivity.start(EvaluateListActivity.this, order, item, 1);
            });
            mRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cartItems != null && selectedItem != null) {
            // Stored as a position rather than the object; indexOf yields -1 if the item is no
            // longer in the list, which onCreate turns back into no selection.
            outState.putInt("selected_index", cartItems.indexOf(selectedItem));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled evaluations, other request codes, and results that arrive when no
        // order was loaded or no item was chosen.
        if (resultCode != RESULT_OK || requestCode != 1 || adapter == null || selectedItem == null) {
            return;
        }

        selectedItem.itemType = "rated";
        adapter.updateCartItem(selectedItem);
        if (cartItems != null) {
            boolean allRated = true;
            // Null entries are skipped, so a list like [rated, null, rated] counts as fully rated;
            // the first item with another type stops the scan.
            for (CartItem cartItem : cartItems) {
                if (cartItem != null && !TextUtils.equals(cartItem.itemType, "rated")) {
                    allRated = false;
                    break;
                }
            }

            if (allRated) {
                EventBus.getDefault().post(new CompleteEvaluateEvent(order));
            }
        }
    }

    /**
     * Renders one row per cart item from the list reference it was given and reports button taps
     * through OnEvaluateListener.
     */
    static class EvaluateListAdapter extends RecyclerView.Adapter {

        interface OnEvaluateListener {

            void onEvaluate(CartItem item);
        }

        public void bindItemViewHolder(EvaluateListVH holder, int position) {
            // A null item from ListUtils.getItem hides the button and leaves the goods view
            // untouched.
            CartItem item = ListUtils.getItem(cartItems, position);
            holder.evaluateBtn.setVisibility(item != null ? View.VISIBLE : View.GONE);
            if (item != null) {
                holder.goodsInfoLayout.setData(item);
                // The label switches to the alternate text once the item type is "rated".
                holder.evaluateBtn.setText(TextUtils.equals("rated", item.itemType) ? "追加评价" : "评价");
            }
            RxView.clicks(holder.evaluateBtn).subscribe(v -> {
                listener.onEvaluate(item);
            });
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemViewHolder((EvaluateListVH) holder, position);
        }

        public EvaluateListVH createItemViewHolder(ViewGroup parent, int viewType) {
            return new EvaluateListVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluate_list, parent, false));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public void setListener(OnEvaluateListener listener) {
            this.listener = listener;
        }

        private OnEvaluateListener listener;
        private ArrayList<CartItem> cartItems;

        public EvaluateListAdapter(ArrayList<CartItem> cartItems) {
            this.cartItems = cartItems;
        }

        @Override
        public int getItemCount() {
            return cartItems != null ? cartItems.size() : 0;
        }

        public void updateCartItem(CartItem cartItem) {
            if (cartItems != null && cartItem != null) {
                // Writes the item back at its own position and redraws every row, so the button
                // label reflects the new type.
                cartItems.set(cartItems.indexOf(cartItem), cartItem);
                notifyDataSetChanged();
            }
        }

        static class EvaluateListVH extends RecyclerView.ViewHolder {
            @Bind(R.id.goodsInfoLayout) GoodsInfoLayout goodsInfoLayout;
            @Bind(R.id.btnEvaluate) Button evaluateBtn;

            public EvaluateListVH(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
