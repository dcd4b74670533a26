/*
 * Shows reward tasks in a RecyclerView with sticky section headers, one row per UserTask.
 * ItemAdapter supplies the item list and context. onBindItem fills a TaskRewardVH with the name,
 * coin count, icon, optional progress and an action button whose label and background follow the
 * task's claim state. Button taps go to the single OnTaskClickListener, if one is set. getHeaderId
 * and onBindHeaderViewHolder read the same item list, so items that share a header value must be
 * adjacent for a section to stay together.
 */
package csl.game9h.com.feature.user.dragonbean.taskreward;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import csl.game9h.com.feature.ItemAdapter;
import csl.game9h.com.rest.entity.user.UserTask;
import csl.game9h.com.utils.DensityUtils;

import java.util.List;
import java.util.Locale;

class TaskRewardAdapter extends ItemAdapter<UserTask, TaskRewardAdapter.TaskRewardVH> implements StickyRecyclerHeadersAdapter<TaskRewardAdapter.HeaderViewHolder> {

    interface OnTaskClickListener {

        void onTaskClick(UserTask task);
    }

    private OnTaskClickListener listener;

    TaskRewardAdapter(@NonNull List<UserTask> data) {
        super(data);
    }

    void setOnItemClickListener(OnTaskClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected TaskRewardVH onCreateItemViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        return new TaskRewardVH(inflater.inflate(R.layout.item_task_reward, parent, false));
    }

    @Override
    protected void onBindItem(@NonNull UserTask item, TaskRewardVH holder, int position) {
        holder.tvTitle.setText(item.taskName);
        // The subtitle is the coin count followed by the dragon-bean suffix, so coins 20 gives
        // "20龙豆".
        holder.tvSubTitle.setText(String.format("%s龙豆", item.coins));

        Picasso.with(context)
                .load(item.icon)
                .into(holder.ivTaskIcon);

        // Progress appears only for tasks done more than once. completedTimes 2 and totalTimes 5
        // give "2/5", and totalTimes 0 or 1 hides the view.
        if (item.totalTimes > 1) {
            holder.tvProgress.setVisibility(View.VISIBLE);
            holder.tvProgress.setText(String.format(Locale.getDefault(), "%d/%d", item.completedTimes, item.totalTimes));
        } else {
            holder.tvProgress.setVisibility(View.GONE);
        }
        // The listener is read when the button is tapped, not when the row is bound, so a listener
        // set after binding still gets taps. With no listener set, a tap does nothing.
        holder.btnAction.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTaskClick(item);
            }
        });

        // getStatus is checked first, so a task with getStatus 1 shows the disabled "claimed"
        // button whatever its achieveStatus. Otherwise achieveStatus 0 gives "go" and any other
        // value gives "claim".
        if (item.getStatus == 1) {
            holder.btnAction.setEnabled(false);
            holder.btnAction.setText("已领取");
            holder.btnAction.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_shape_gray));
        } else if (item.achieveStatus == 0) {
            holder.btnAction.setEnabled(true);
            holder.btnAction.setText("前往");
            holder.btnAction.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_shape_orange));
        } else {
            holder.btnAction.setEnabled(true);
            holder.btnAction.setText("领取");
            holder.btnAction.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_shape_red));
        }
    }

    @Override
    public long getHeaderId(int position) {
        UserTask item = getItems().get(position);
        // Maps rateType 0 to header id 1 and every other value to 2.
        return item.rateType == 0 ? 1 : 2;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        TextView tv = new TextView(parent.getContext());
        int padding = DensityUtils.dp2px(parent.getContext(), 8.0F);
        // The left padding is twice the 8dp value, so the text sits further from the edge than
        // from the top or bottom.
        tv.setPadding(padding + padding, padding, 0, padding);
        tv.setTextColor(Color.parseColor("#222222"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tv.setBackgroundColor(ContextCompat.getColor(context, R.color.white_background));
        tv.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new HeaderViewHolder(tv);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        // The label is "daily tasks" for rateType 1 and "basic tasks" for any other value.
        UserTask task = getItems().get(position);
        ((TextView) holder.itemView).setText(task.rateType == 1 ? "每日任务" : "基础任务");
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class TaskRewardVH extends ItemAdapter.ItemViewHolder {

        @Bind(R.id.ivTaskIcon)
        ImageView ivTaskIcon;

        @Bind(R.id.tvTitle)
        TextView tvTitle;

        @Bind(R.id.tvSubTitle)
        TextView tvSubTitle;

        @Bind(R.id.tvProgress)
        TextView tvProgress;

        @Bind(R.id.btnAction)
        Button btnAction;

        TaskRewardVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
