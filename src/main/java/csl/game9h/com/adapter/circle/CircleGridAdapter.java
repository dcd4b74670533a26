/*
 * Shows a list of circles in a RecyclerView where the first item uses a lead layout and the rest
 * use a common layout with striped backgrounds. getItemViewType picks the type from the position,
 * and createCircleViewHolder inflates the matching layout and hooks up a click handler. bindCircle
 * fills in the name, the topic count and a resized logo. Clicks are passed back to the
 * OnCircleClickListener given at construction.
 */
package csl.game9h.com.adapter.circle;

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
import com.squareup.a.af;

import csl.game9h.com.util.ImageUrlUtils;
import csl.game9h.com.util.ListUtils;
import csl.game9h.com.rest.entity.circle.Circle;

import java.util.List;

public class CircleGridAdapter extends RecyclerView.Adapter {

    private OnCircleClickListener listener;

    public interface OnCircleClickListener {
        void onCircleClick(Circle circle);
    }

    public static class CircleGridVH extends RecyclerView.ViewHolder {
        @Bind(R.id.ivCircleLogo)
        ImageView circleLogoIV;
        @Bind(R.id.tvCircleName)
        TextView circleNameTV;
        @Bind(R.id.tvTopicCount)
        TextView topicCountTV;

        public CircleGridVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    private List<Circle> circles;

    public CircleGridAdapter(List<Circle> circles, OnCircleClickListener listener) {
        this.circles = circles;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCircleViewHolder(parent, viewType);
    }

    /**
     * View type 0 comes only from position 0, so only the first item gets the lead layout.
     */
    public CircleGridVH createCircleViewHolder(ViewGroup parent, int viewType) {
        View view;
        int layoutId;
        if (viewType == 0) {//头
            layoutId = R.layout.item_circle_lead;
        } else {
            layoutId = R.layout.item_circle_common;
        }
        view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        CircleGridVH holder = new CircleGridVH(view);
        // The handler reads the holder's adapter position at click time, so a holder reused for
        // another row reports that row's circle.
        holder.itemView.setOnClickListener(
                v -> onCircleItemClick(holder, v));
        return holder;
    }

    void onCircleItemClick(CircleGridVH holder, View view) {
        Circle circle = ListUtils.getSafely(circles, holder.getAdapterPosition());
        listener.onCircleClick(circle);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        CircleGridVH viewHolder = (CircleGridVH) holder;
        bindCircle(viewHolder, i);
    }

    public void bindCircle(CircleGridVH holder, int i) {
        // Position 0 keeps the lead layout's own background. The rest alternate in pairs: i / 2
        // gives 0 for 1, 1 for 2 and 3, and 2 for 4 and 5, so items 1, 4, 5, 8 and 9 are dark and
        // items 2, 3, 6 and 7 are white.
        if (i != 0) {
            boolean isDark = (i / 2) % 2 == 0;
            holder.itemView.setBackgroundColor(isDark ? holder.itemView.getResources().getColor(R.color.item_circle_dark_background) : Color.WHITE);
        }
        // The stripe is set before this null check, so a null entry still gets its color.
        final Circle circle = circles.get(i);
        if (circle == null) {
            return;
        }
        holder.circleNameTV.setText(circle.title);
        // The count fills %d, so a count of 12 shows as 帖子:12.
        holder.topicCountTV.setText(String.format("帖子:%d", circle.topicCount));//帖子
        if (!TextUtils.isEmpty(circle.logo)) {
            // the logo view's size is only known after layout
            holder.circleLogoIV.post(
                    () -> {
                        // The lambda captured circle at bind time, while width and height are read
                        // only when the posted task runs, and these sizes go into the requested
                        // URL.
                        String logo = ImageUrlUtils.getResizedUrl(circle.logo, holder.circleLogoIV.getWidth(), holder.circleLogoIV.getHeight());
                        af.a(holder.itemView.getContext())
                                .a(logo)
                                .b()
                                .f()
                                .a(holder.circleLogoIV);
                    });
        }
    }

    @Override
    public int getItemViewType(int i) {
        return i == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no items instead of calling size on null.
        return circles != null ? circles.size() : 0;
    }
}
