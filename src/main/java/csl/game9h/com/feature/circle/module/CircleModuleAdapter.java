/*
 * Feeds the circle grid: position 0 is inflated from the header layout and every later position
 * from the item layout, but all of them are bound the same way from the circle at that position.
 * Backgrounds follow an eight-position cycle that gives a checkerboard across rows of four, and
 * taps go to the OnCircleClickListener.
 */
package csl.game9h.com.feature.circle.module;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.model.circle.Circle;

import java.util.List;

class CircleModuleAdapter extends RecyclerView.Adapter {

    private final List<Circle> circles;
    private OnCircleClickListener listener;

    static class CircleItemVH extends RecyclerView.ViewHolder {
        @Bind(R.id.ivClubLogo)
        ImageView ivClubLogo;
        @Bind(R.id.tvClubName)
        TextView tvClubName;

        CircleItemVH(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Only the inflated layout differs. The header still binds the logo and name views through
     * CircleItemVH, so its layout must contain them.
     */
    static class HeaderVH extends CircleItemVH {

        HeaderVH(View itemView) {
            super(itemView);
        }
    }

    public void bindItem(CircleItemVH holder, int position) {
        int cycleSize = 4 * 2;
        // checkerboard: each row of four swaps which parity gets the white background
        boolean firstCycle = (position % 8) >= 1 && (position % 8) <= 4;
        int color1 = Color.WHITE;
        int color2 = Color.parseColor("#f4f4f4");
        int cyclePosition = position % cycleSize;
        holder.itemView.setBackgroundColor(
                (cyclePosition % 2) == 0 ? firstCycle ? color2 : color1
                : firstCycle ? color1 : color2);
        final Circle circle = circles.get(position);
        holder.tvClubName.setText(circle.title);
        Picasso.with(holder.itemView.getContext())
                .load(circle.logo)
                .fit().into(holder.ivClubLogo);
        holder.itemView.setOnClickListener(v -> {
            // Circles with an empty or null id ignore taps, and so does every circle until a
            // listener is set.
            if (listener != null && !TextUtils.isEmpty(circle.id)) {
                listener.onCircleClick(circle);
            }
        });
    }

    public CircleItemVH createItemViewHolder(ViewGroup parent, int viewType) {
        // View type 0 comes only from position 0, through getItemViewType.
        return viewType == 0 ?
                new HeaderVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_module_header, parent, false))
                :
                new CircleItemVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_module, parent, false));
    }

    CircleModuleAdapter(List<Circle> circles) {
        this.circles = circles;
    }

    void setOnCircleClickListener(OnCircleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows no items rather than failing.
        return circles != null ? circles.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder returns only CircleItemVH or its subclass.
        bindItem((CircleItemVH) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    interface OnCircleClickListener {
        void onCircleClick(Circle circle);
    }
}
