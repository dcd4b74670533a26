/*
 * Drives a RecyclerView of shop orders from a list shared with the caller. Each row shows the
 * first goods, a second thumbnail and an ellipsis when an order has several goods, the amount
 * paid, a status label, and only the action buttons the order's type allows. Click handlers are
 * attached once per holder and look up the order from the holder's adapter position at click time,
 * then pass it to an OrderActionListener. removeOrder, updateOrder, addOrders and insertOrder
 * change the list and send the matching RecyclerView change notice. getLoadMorePosition reports
 * the last order's creation time.
 */
package csl.game9h.com.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.imageloader.ImageUtils;
import csl.game9h.com.recyclerview.LoadMoreRecyclerAdapter;
import csl.game9h.com.rest.entity.mall.CartItem;
import csl.game9h.com.rest.entity.mall.Comment;
import csl.game9h.com.rest.entity.mall.Order;
import csl.game9h.com.rest.entity.mall.OrderType;
import csl.game9h.com.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class MyOrdersAdapter extends LoadMoreRecyclerAdapter {
    /**
     * Kept by reference, not copied, so the caller's list and this adapter see the same changes.
     */
    private List<Order> orders;
    /**
     * Not checked for null; every click handler calls it directly.
     */
    private OrderActionListener listener;

    public MyOrdersAdapter(@NonNull List<Order> orderList, OrderActionListener l) {
        orders = orderList;
        listener = l;
    }

    /**
     * contains and indexOf use equals, so only the first order equal to the argument is removed.
     * Its index is read before it leaves the list, because afterwards it can no longer be found.
     */
    public void removeOrder(Order order){
        if (orders != null && orders.contains(order)){
            notifyItemRemoved(orders.indexOf(order));
            orders.remove(order);
        }
    }

    /**
     * Replaces the first element equal to order with the instance passed in, so a newer copy that
     * equals the stored order can refresh its row. Does nothing when no element is equal.
     */
    public void updateOrder(Order order){
        if (orders != null && orders.contains(order)) {
            notifyItemChanged(orders.indexOf(order));
            orders.set(orders.indexOf(order), order);
        }
    }

    /**
     * Appends the whole page and refreshes every row instead of notifying a range. A null list, or
     * a null order list, is ignored.
     */
    public void addOrders(List<Order> list){
        if (orders != null && list != null){
            orders.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * New orders go to position 0, the top of the list. A null order is ignored, and a missing
     * list is created first.
     */
    public void insertOrder(Order order){
        if (order != null){
            if (orders == null)
                orders = new ArrayList<>();
            notifyItemInserted(0);
            orders.add(0, order);
        }
    }

    /**
     * Takes the last element at size - 1; for three orders that is index 2. Returns an empty
     * string when the list is null or the lookup yields no order.
     */
    public String getLoadMorePosition() {
        if (orders != null) {
            Order order = ListUtils.getItem(orders, orders.size() - 1);
            if (order != null) {
                return order.createTime;
            }
        }
        return "";
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        return createOrderViewHolder(parent, viewType);
    }

    /**
     * Listeners are attached once per holder instead of on every bind. They read
     * getAdapterPosition when clicked, so a row that has moved after inserts or removals still
     * reports its current order.
     */
    public OrderVH createOrderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
        OrderVH vh = new OrderVH(view);
        vh.cancelOrderBtn.setOnClickListener(v -> listener.onCancel(ListUtils.getItem(orders, vh.getAdapterPosition())));
        vh.completeOrderBtn.setOnClickListener(v -> listener.onComplete(ListUtils.getItem(orders, vh.getAdapterPosition())));
        vh.viewLogisticsBtn.setOnClickListener(v -> listener.onViewLogistics(ListUtils.getItem(orders, vh.getAdapterPosition())));
        vh.deleteOrderBtn.setOnClickListener(v -> listener.onDelete(ListUtils.getItem(orders, vh.getAdapterPosition())));
        vh.getCustomerServiceBtn.setOnClickListener(v -> listener.onCustomerService(ListUtils.getItem(orders, vh.getAdapterPosition())));
        vh.payBtn.setOnClickListener(v -> listener.onPay(ListUtils.getItem(orders, vh.getAdapterPosition())));
        vh.evaluateBtn.setOnClickListener(v -> listener.onEvaluate(ListUtils.getItem(orders, vh.getAdapterPosition())));
        // A click anywhere else on the row goes to onItemClick.
        vh.itemView.setOnClickListener(v -> listener.onItemClick(ListUtils.getItem(orders, vh.getAdapterPosition())));
        return vh;
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderVH vh = (OrderVH) holder;

        vh.secondGoodThumbIV.setVisibility(View.GONE);
        vh.ellipsisV.setVisibility(View.GONE);
        vh.operationLL.setVisibility(View.VISIBLE);
        vh.goodsNameTV.setText("");
        vh.goodsDesTV.setText("");
        vh.firstGoodThumbIV.setImageDrawable(null);
        vh.orderStatusTV.setText("");

        // All actions start hidden. The switch below reveals only those that the order's type
        // allows.
        vh.cancelOrderBtn.setVisibility(View.GONE);
        vh.completeOrderBtn.setVisibility(View.GONE);
        vh.deleteOrderBtn.setVisibility(View.GONE);
        vh.evaluateBtn.setVisibility(View.GONE);
        // The label is reset because RATED orders change it.
        vh.evaluateBtn.setText("评价");
        vh.getCustomerServiceBtn.setVisibility(View.GONE);
        vh.payBtn.setVisibility(View.GONE);
        vh.viewLogisticsBtn.setVisibility(View.GONE);

        // Without an order, the row stays in the cleared state set above.
        Order order = ListUtils.getItem(orders, position);
        if (order != null) {

            ArrayList<CartItem> cartItemList = order.cartItemList;
            // A null or empty cart leaves the name, description and both thumbnails blank.
            if (cartItemList != null && !cartItemList.isEmpty()) {
                // With more than one item, the name and description are hidden and the two
                // thumbnails and the ellipsis stand in. For example, three items show items 0 and
                // 1 and the ellipsis, while one item shows item 0 with its name and description.
                vh.goodsNameTV.setVisibility(cartItemList.size() > 1 ? View.GONE : View.VISIBLE);
                vh.goodsDesTV.setVisibility(cartItemList.size() > 1 ? View.GONE : View.VISIBLE);
                if (cartItemList.size() > 1) {
                    vh.secondGoodThumbIV.setVisibility(View.VISIBLE);
                    CartItem secondCartItem = ListUtils.getItem(cartItemList, 1);
                    if (secondCartItem != null && secondCartItem.goods != null) {
                        ImageUtils.request(secondCartItem.goods.mainPicUrl).into(vh.secondGoodThumbIV);
                    }
                }
                if (cartItemList.size() > 1) {
                    vh.ellipsisV.setVisibility(View.VISIBLE);
                }
                CartItem cartItem = ListUtils.getItem(cartItemList, 0);
                if (cartItem != null && cartItem.goods != null){
                    ImageUtils.request(cartItem.goods.mainPicUrl).into(vh.firstGoodThumbIV);
                    vh.goodsNameTV.setText(cartItem.goods.goodsName);

                    // Builds "name:value " for each attribute, then the quantity. For example,
                    // attributes color:red and size:L with buyNum 2 give "color:red size:L 数量：X2".
                    // Without attributes, the description stays empty.
                    List<Comment.Sku> skuAttrs = cartItem.goods.skuAttrs;
                    if (skuAttrs != null) {
                        StringBuilder builder = new StringBuilder();
                        for (Comment.Sku sku : skuAttrs) {
                            builder.append(sku.attrName).append(":").append(sku.attrValue).append(" ");
                        }
                        builder.append("数量：X").append(cartItem.buyNum);
                        vh.goodsDesTV.setText(builder.toString());
                    }
                }
            }
            // The price text is inserted as is. A totalPriceShow of "12.50" shows as "实付款：¥12.50".
            vh.paymentTV.setText(String.format("实付款：¥%s", order.totalPriceShow));

            // Switching on an enum throws NullPointerException when orderType is null.
            switch (order.orderType) {
                // ALL leaves the status text blank and every button hidden.
                case ALL:
                    break;
                case UNPAY:
                    vh.orderStatusTV.setText("等待支付");
                    vh.cancelOrderBtn.setVisibility(View.VISIBLE);
                    vh.payBtn.setVisibility(View.VISIBLE);
                    break;
                case UNSHIP:
                    vh.orderStatusTV.setText("等待发货");
                    // Orders awaiting shipment offer no action, so the whole operation bar is
                    // hidden.
                    vh.operationLL.setVisibility(View.GONE);
                    break;
                case UNRECV:
                    vh.orderStatusTV.setText("待收货");
                    vh.viewLogisticsBtn.setVisibility(View.VISIBLE);
                    vh.completeOrderBtn.setVisibility(View.VISIBLE);
                    break;
                // Rated and unrated orders share the same buttons; only the evaluate label
                // differs.
                case RATED:
                case UNRATE:
                    vh.orderStatusTV.setText("交易成功");
                    vh.getCustomerServiceBtn.setVisibility(View.VISIBLE);
                    vh.deleteOrderBtn.setVisibility(View.VISIBLE);
                    vh.evaluateBtn.setVisibility(View.VISIBLE);
                    vh.evaluateBtn.setText(order.orderType == OrderType.UNRATE ? "评价" : "追加评价");
                    break;
                // Closed orders can only be deleted.
                case DEALCLOSE:
                    vh.orderStatusTV.setText("交易关闭");
                    vh.deleteOrderBtn.setVisibility(View.VISIBLE);
                    break;
                // Orders being checked offer no action, so the bar is hidden as for UNSHIP.
                case CHECKING:
                    vh.orderStatusTV.setText("待确认");
                    vh.operationLL.setVisibility(View.GONE);
                    break;
            }
        }
    }


    @Override
    public int getContentItemCount() {
        return orders.size();
    }

    /**
     * The fields are package-private so the binder in this package can assign them.
     */
    static class OrderVH extends RecyclerView.ViewHolder {
        @Bind(R.id.tvGoodsName)
        TextView goodsNameTV;
        @Bind(R.id.tvGoodsDescription)
        TextView goodsDesTV;
        @Bind(R.id.tvOrderStatus)
        TextView orderStatusTV;
        @Bind(R.id.tvPayment)
        TextView paymentTV;

        @Bind(R.id.ivFirstGoodsThumb)
        ImageView firstGoodThumbIV;
        @Bind(R.id.ivSecondGoodsThumb)
        ImageView secondGoodThumbIV;

        @Bind(R.id.btnDeleteOrder)
        Button deleteOrderBtn;
        @Bind(R.id.btnViewLogistics)
        Button viewLogisticsBtn;
        @Bind(R.id.btnCompleteOrder)
        Button completeOrderBtn;
        @Bind(R.id.btnGetCustomerService)
        Button getCustomerServiceBtn;
        @Bind(R.id.btnCancelOrder)
        Button cancelOrderBtn;
        @Bind(R.id.btnPay)
        Button payBtn;
        @Bind(R.id.btnEvaluate)
        Button evaluateBtn;

        @Bind(R.id.llOperation)
        LinearLayout operationLL;

        @Bind(R.id.tvEllipsis)
        View ellipsisV;

        OrderVH(View itemView) {
            super(itemView);
            // Binding happens in the constructor, so every field is set before
            // createOrderViewHolder attaches its listeners.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Each callback receives the order found at the clicked row's current position.
     */
    public interface OrderActionListener{
        void onCancel(Order order);
        void onComplete(Order order);
        void onViewLogistics(Order order);
        void onDelete(Order order);
        void onCustomerService(Order order);
        void onPay(Order order);
        void onEvaluate(Order order);
        void onItemClick(Order order);
    }
}
