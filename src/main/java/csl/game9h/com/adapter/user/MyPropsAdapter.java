/*
 * Lists the user's props in a RecyclerView, one row per UserProp, and reports row taps by position
 * to an OnGoodsItemClickListener. onBindViewHolder shades rows in a fixed repeating pattern and
 * picks the status text from itemTypeKey. Three card types show a count or a countdown with a
 * black name. Every other type gets a grey name and shows its countdown only once used.
 */
package csl.game9h.com.adapter.user;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import csl.game9h.com.rest.entity.user.UserProp;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.utils.DateUtils;

import java.util.ArrayList;

public class MyPropsAdapter extends RecyclerView.Adapter<MyPropsAdapter.GoodsVH> {

    private ArrayList<UserProp> props;
    private final Context context;
    /**
     * May be null, and then row taps do nothing.
     */
    private OnGoodsItemClickListener listener;

    public MyPropsAdapter(Context context,
                          ArrayList<UserProp> props, OnGoodsItemClickListener itemClickListener) {
        this.context = context;
        this.props = props;
        this.listener = itemClickListener;
    }

    public interface OnGoodsItemClickListener {
        /**
         * Receives the adapter position captured when the row was bound.
         */
        void onItemClick(int position);
    }

    @Override
    public GoodsVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsVH(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_my_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodsVH holder, final int position) {
        UserProp prop = ListUtils.getItem(props, position);
        holder.tvName.setText(prop.name);
        // alternating item backgrounds
        if ((position-1) % 4 == 0 || (position-2) % 4 == 0) {
            // White for positions 1, 2, 5, 6, …, and light grey for 0, 3, 4, 7, …. For position 0,
            // (0-1) % 4 is -1 in Java, so neither test holds and it is grey.
            holder.rlPropItem.setBackgroundColor(Color.WHITE);
        } else {
            holder.rlPropItem.setBackgroundColor(0xfff4f4f4);
        }
        // Every branch sets the name colour, the status text and the tvDressing visibility again,
        // so a recycled row keeps nothing from its earlier prop.
        if (TextUtils.equals(prop.itemTypeKey, "SupplementaryCard")) {
            holder.tvName.setTextColor(Color.BLACK);
            holder.tvStatus.setText(String.format("剩余: %s", prop.count));
            holder.tvDressing.setVisibility(View.GONE);
        } else if (TextUtils.equals(prop.itemTypeKey, "GuessCardTimeLimit")) {
            holder.tvName.setTextColor(Color.BLACK);
            holder.tvStatus.setText(String.format("剩余:%s", DateUtils.formatCountdown(prop.invalidAt)));
            holder.tvDressing.setVisibility(View.GONE);
        } else if (TextUtils.equals(prop.itemTypeKey, "GuessCardForEver")) {
            holder.tvName.setTextColor(Color.BLACK);
            holder.tvStatus.setText(String.format("剩余: %s", prop.count));
            holder.tvDressing.setVisibility(View.GONE);
        }else {
            holder.tvName.setTextColor(Color.parseColor("#999999"));
            // Only the exact string "1" counts as used, and null or any other value shows "(未使用)".
            if (TextUtils.equals("1",prop.isUsed)) {//已使用
                holder.tvStatus.setText(String.format("剩余:%s", DateUtils.formatCountdown(prop.invalidAt)));
                // The dressing label appears only when isBind is also exactly "1".
                holder.tvDressing.setVisibility(TextUtils.equals("1",prop.isBind)?View.VISIBLE:View.GONE);
            }else {
                holder.tvStatus.setText("(未使用)");
                holder.tvDressing.setVisibility(View.GONE);
            }
        }

        Picasso.with(context).load(prop.icon).into(holder.ivProp);
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return props == null ? 0 : props.size();
    }

    static class GoodsVH extends RecyclerView.ViewHolder {

        @Bind(R.id.ivProp)
        ImageView ivProp;
        @Bind(R.id.tvName)
        TextView tvName;
        @Bind(R.id.tvStatus)
        TextView tvStatus;
        @Bind(R.id.tvDressing)
        TextView tvDressing;
        @Bind(R.id.rlPropItem)
        RelativeLayout rlPropItem;

        public GoodsVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
