/*
 * Renders bill entries in a RecyclerView by overriding the item hooks of LoadMoreBaseAdapter. Each
 * row shows the task name, the creation time and a coloured, signed amount. The base class holds
 * an untyped data list, so onBindItem casts each item to Bill and each holder to BillVH, and an
 * item of any other type fails at that cast.
 */
package csl.game9h.com.feature.user.dragonbean.bill;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.cymevio.csl.R;

import csl.game9h.com.feature.ItemAdapter.ItemViewHolder;
import csl.game9h.com.feature.LoadMoreBaseAdapter;
import csl.game9h.com.rest.entity.user.Bill;

import java.util.List;

class BillAdapter extends LoadMoreBaseAdapter {
    @Override
    protected void onBindItem(@NonNull Object item, ItemViewHolder holder, int position) {
        bindBill((Bill)item,(BillVH) holder,position);
    }

    @Override
    protected ItemViewHolder onCreateItemViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        return inflateBillHolder(parent,inflater,viewType);
    }

    BillAdapter(List<?> data,RecyclerView recyclerView) {
        super(data,recyclerView);
    }

    protected BillVH inflateBillHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        // attachToRoot is false, so the RecyclerView attaches the row itself.
        View itemView = inflater.inflate(R.layout.item_dragon_bean_bill, parent, false);
        return new BillVH(itemView);
    }

    protected void bindBill(@NonNull Bill item, BillVH holder, int position) {
        holder.tvTitle.setText(item.taskName);
        holder.tvTime.setText(item.createTime);
        // Type 1 marks a gain, shown in green with a plus sign: coins 20 gives "+20". Any other
        // type, 0 included, is shown in red, giving "-20".
        if (item.type == 1) {
            holder.tvVariation.setTextColor(ContextCompat.getColor(context, R.color.variation_green));
            holder.tvVariation.setText(String.format("+%s", item.coins));
        } else {
            holder.tvVariation.setTextColor(ContextCompat.getColor(context, R.color.variation_red));
            holder.tvVariation.setText(String.format("-%s", item.coins));
        }
    }


    class BillVH extends ItemViewHolder {
        @Bind(R.id.tvTitle)
        TextView tvTitle;
        @Bind(R.id.tvTime)
        TextView tvTime;
        @Bind(R.id.tvVariation)
        TextView tvVariation;

        BillVH(View itemView) {
            super(itemView);
        }
    }
}
