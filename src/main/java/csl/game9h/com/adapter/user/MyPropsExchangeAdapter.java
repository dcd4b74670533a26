/*
 * Lists exchangeable props in a RecyclerView with at most one row marked as selected, and reports
 * row taps by position to an OnExchangeItemClickListener. The selection is just an index kept in
 * selectedPosition. onBindViewHolder shows the marker only on the row at that index, so the marker
 * moves only after the affected rows are bound again.
 */
package csl.game9h.com.adapter.user;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.rest.entity.user.UserPropExchange;
import csl.game9h.com.utils.ListUtils;

import java.util.List;

public class MyPropsExchangeAdapter extends RecyclerView.Adapter<MyPropsExchangeAdapter.GoodsVH> {

    private List<UserPropExchange> exchanges;
    private final Context context;
    private OnExchangeItemClickListener listener;
    /**
     * -1 matches no position, so no row shows the marker until one is set.
     */
    private int selectedPosition = -1;

    public MyPropsExchangeAdapter(Context context, List<UserPropExchange> exchanges, OnExchangeItemClickListener itemClickListener) {
        this.context = context;
        this.exchanges = exchanges;
        this.listener = itemClickListener;
    }

    @Override
    public GoodsVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsVH(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_exchange, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodsVH holder, final int position) {
        UserPropExchange exchange = ListUtils.getItem(exchanges, position);
        holder.tvName.setText(exchange.name);
        // alternating item backgrounds
        if (position % 8 == 0 || position % 8 == 2 || position % 8 == 5 || position % 8 == 7) {
            // Grey when position % 8 is 0, 2, 5 or 7 (for example 0, 2, 5, 7, 8, 10), and white
            // when it is 1, 3, 4 or 6.
            holder.rlPropItem.setBackgroundColor(0xfff4f4f4);
        } else {
            holder.rlPropItem.setBackgroundColor(Color.WHITE);
        }
        Picasso.with(context).load(exchange.logo).into(holder.ivProp);
        // Both branches set the visibility, so a recycled row never keeps a stale marker.
        if (position == selectedPosition) {
            holder.ivExchangeSelect.setVisibility(View.VISIBLE);
        }else {
            holder.ivExchangeSelect.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return exchanges == null ? 0 : exchanges.size();
    }

    /**
     * Stores the index only and redraws nothing, so the old and new selected rows need rebinding
     * before the change shows.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    static class GoodsVH extends RecyclerView.ViewHolder {

        @Bind(R.id.ivProp)
        ImageView ivProp;
        @Bind(R.id.tvName)
        TextView tvName;
        @Bind(R.id.rlPropItem)
        RelativeLayout rlPropItem;
        @Bind(R.id.ivExchangeSelect)
        ImageView ivExchangeSelect;

        public GoodsVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnExchangeItemClickListener {
        /**
         * Gets the position captured at bind time, and the listener decides whether to pass it on
         * to setSelectedPosition.
         */
        void onItemClick(int position);
    }
}
