/*
 * Feeds a RecyclerView with one fixed row of up to three showing medals, followed by one row per
 * medal, and supplies sticky section headers for them. Position 0 always uses the showing-row
 * holder, and a position p ≥ 1 shows allMedals[p - 1]; both lists are held by reference and read
 * afresh on every bind. Each row's content, button label and colour follow the UserTask's
 * getStatus, useStatus and achieveStatus. Every tap goes to one OnMedalActionListener, which may
 * be null. Header ids group positions as 1 for the showing row, 2 for getStatus 1 and 3 for
 * getStatus 0.
 */
package csl.game9h.com.feature.user.mymedal;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import csl.game9h.com.rest.entity.user.UserTask;
import csl.game9h.com.utils.DensityUtils;
import csl.game9h.com.utils.ListUtils;

import java.util.List;

class MyMedalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter {

    /**
     * These lists are held by reference, so whoever changes them must notify the adapter before
     * the rows refresh.
     */
    private final List<UserTask> allMedals;
    private final List<UserTask> showingMedals;
    /**
     * Captured from the parent in onCreateViewHolder and used for Picasso loads and the header
     * background, so it is null until the first item holder is created.
     */
    private Context context;

    private OnMedalActionListener listener;

    MyMedalAdapter(List<UserTask> allMedals, List<UserTask> showingMedals) {
        this.allMedals = allMedals;
        this.showingMedals = showingMedals;
    }

    void setListener(OnMedalActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        // viewType comes from getItemViewType, which returns only 0 or 1, so the null return below
        // is not reached.
        if (viewType == 0)
            return new MedalShowingVH(inflater.inflate(R.layout.layout_showing_medal, parent, false));
        else if (viewType == 1)
            return new MedalCommonVH(inflater.inflate(R.layout.item_medal, parent, false));
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MedalShowingVH) {
            MedalShowingVH vh = (MedalShowingVH) viewHolder;
            // A slot whose task is null, because fewer than three medals are showing, gets the add
            // placeholder and a hidden delete button. A filled slot shows the medal icon and
            // forwards delete taps for that exact task.
            final UserTask task0 = ListUtils.getItem(showingMedals, 0);
            final UserTask task1 = ListUtils.getItem(showingMedals, 1);
            final UserTask task2 = ListUtils.getItem(showingMedals, 2);
            if (task0 != null) {
                Picasso.with(context).load(task0.icon).into(vh.ivMedal0);
                vh.ivDelete0.setVisibility(View.VISIBLE);
                vh.ivDelete0.setOnClickListener(view -> {
                    if (listener != null) listener.onDeleteMedal(task0);
                });
            } else {
                Picasso.with(context).load(R.drawable.ic_add_square).into(vh.ivMedal0);
                vh.ivDelete0.setVisibility(View.GONE);
            }
            if (task1 != null) {
                Picasso.with(context).load(task1.icon).into(vh.ivMedal1);
                vh.ivDelete1.setVisibility(View.VISIBLE);
                vh.ivDelete1.setOnClickListener(view -> {
                    if (listener != null) listener.onDeleteMedal(task1);
                });
            } else {
                Picasso.with(context).load(R.drawable.ic_add_square).into(vh.ivMedal1);
                vh.ivDelete1.setVisibility(View.GONE);
            }
            if (task2 != null) {
                Picasso.with(context).load(task2.icon).into(vh.ivMedal2);
                vh.ivDelete2.setVisibility(View.VISIBLE);
                vh.ivDelete2.setOnClickListener(view -> {
                    if (listener != null) listener.onDeleteMedal(task2);
                });
            } else {
                Picasso.with(context).load(R.drawable.ic_add_square).into(vh.ivMedal2);
                vh.ivDelete2.setVisibility(View.GONE);
            }
        } else if (viewHolder instanceof MedalCommonVH) {
            final MedalCommonVH vh = (MedalCommonVH) viewHolder;
            // Position 0 is the showing row, so position 1 maps to index 0; for example, position
            // 4 binds allMedals.get(3).
            final UserTask task = ListUtils.getItem(allMedals, position - 1);
            if (task != null) {
                Picasso.with(context).load(task.icon).into(vh.ivMedalIcon);
                vh.tvSubTitle.setText(task.description);
                // A getStatus 1 row shows the plain name, and its button follows useStatus: 1
                // disables it, while 0 enables it with the label that routes to onUseMedal.
                if (task.getStatus == 1) {
                    vh.tvTitle.setText(task.taskName);
                    if (task.useStatus == 1) {
                        vh.btnAction.setEnabled(false);
                        vh.btnAction.setText("已使用");
                        vh.btnAction.setBackgroundColor(0xFFC2C2C2);
                    } else if (task.useStatus == 0) {
                        vh.btnAction.setEnabled(true);
                        vh.btnAction.setText("使用");
                        vh.btnAction.setBackgroundColor(0xFFFE845F);
                    }
                    vh.ivMedalIcon.setOnClickListener(view -> {
                        if (listener != null) listener.onShowDetail(task);
                    });
                    // Clears any row tap listener that a recycled holder may still carry from a
                    // getStatus 0 binding.
                    vh.itemView.setOnClickListener(null);
                } else if (task.getStatus == 0) {
                    // Progress is added to the name; for example, completedTimes 2 and totalTimes
                    // 5 give name(2/5).
                    vh.tvTitle.setText(String.format("%s(%d/%d)", task.taskName, task.completedTimes, task.totalTimes));
                    // achieveStatus 0 and 1 differ only in label and colour, and that label alone
                    // decides whether a tap calls onAcquireMedal or onReceiveMedal.
                    if (task.achieveStatus == 0) {
                        vh.btnAction.setEnabled(true);
                        vh.btnAction.setText("获取");
                        vh.btnAction.setBackgroundColor(0xFFF9BB17);
                    } else if (task.achieveStatus == 1) {
                        vh.btnAction.setEnabled(true);
                        vh.btnAction.setText("领取");
                        vh.btnAction.setBackgroundColor(0xFFFE845F);
                    }
                    // Icon and row taps read the button's label at tap time rather than the task
                    // fields, so they always match the label set just above.
                    vh.ivMedalIcon.setOnClickListener(view -> {
                        if (TextUtils.equals(vh.btnAction.getText(), "获取")) {
                            if (listener != null) {
                                listener.onAcquireMedal(task);
                            }
                        } else if (TextUtils.equals(vh.btnAction.getText(), "领取")) {
                            if (listener != null) {
                                listener.onReceiveMedal(task);
                            }
                        }
                    });
                    vh.itemView.setOnClickListener(view -> {
                        if (TextUtils.equals(vh.btnAction.getText(), "获取")) {
                            if (listener != null) {
                                listener.onAcquireMedal(task);
                            }
                        } else if (TextUtils.equals(vh.btnAction.getText(), "领取")) {
                            if (listener != null) {
                                listener.onReceiveMedal(task);
                            }
                        }
                    });
                }
                // The button dispatches on its label: the achieveStatus 0 label goes to
                // onAcquireMedal, the achieveStatus 1 label to onReceiveMedal, and the useStatus 0
                // label to onUseMedal. The useStatus 1 label matches none of them, and that button
                // is disabled anyway.
                vh.btnAction.setOnClickListener(view -> {
                    if (TextUtils.equals(vh.btnAction.getText(), "获取")) {
                        if (listener != null)
                            listener.onAcquireMedal(task);
                    } else if (TextUtils.equals(vh.btnAction.getText(), "领取")) {
                        if (listener != null)
                            listener.onReceiveMedal(task);
                    } else if (TextUtils.equals(vh.btnAction.getText(), "使用")) {
                        if (listener != null)
                            listener.onUseMedal(task);
                    }
                });
            }
        }
    }

    // 1: showing medals, 2: obtained medals, 3: not yet obtained medals
    @Override
    public long getHeaderId(int position) {
        // Positions that share an id share one sticky header. A task whose getStatus is neither 0
        // nor 1, or a missing task, gets -1.
        if (position == 0) return 1L;
        final UserTask task = ListUtils.getItem(allMedals, position - 1);
        if (task != null && task.getStatus == 1) return 2L;
        else if (task != null && task.getStatus == 0) return 3L;
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateHeaderViewHolder only returns a HeaderViewHolder.
        bindHeader((HeaderViewHolder) holder, position);
    }

    public void bindHeader(HeaderViewHolder holder, int position) {
        final TextView itemView = (TextView) holder.itemView;
        // A getStatus other than 0 or 1 leaves the TextView's previous text in place.
        if (position == 0) {
            itemView.setText("展示勋章");
        } else {
            final UserTask task = ListUtils.getItem(allMedals, position - 1);
            if (task != null && task.getStatus == 1) {
                itemView.setText("已获得的勋章");
            } else if (task != null && task.getStatus == 0) {
                itemView.setText("未获得的勋章");
            }
        }
    }

    public HeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
        final TextView tv = new TextView(parent.getContext());
        // The 8 dp base is used for top and bottom, the left side gets twice that, and the right
        // side gets none.
        final int padding = DensityUtils.dpToPx(parent.getContext(), 8.0F);
        tv.setPadding(padding + padding, padding, 0, padding);
        tv.setTextColor(Color.parseColor("#222222"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // Uses the context field rather than the parent's, so it relies on onCreateViewHolder
        // having run first.
        tv.setBackgroundColor(ContextCompat.getColor(context, R.color.white_background));
        tv.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new HeaderViewHolder(tv);
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the showing row, which is present even with no medals: a null or empty
        // allMedals gives 1, and five medals give 6.
        return ListUtils.isEmpty(allMedals) ? 1 : allMedals.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    static class MedalShowingVH extends RecyclerView.ViewHolder {
        @Bind(R.id.ivMedal0) ImageView ivMedal0;
        @Bind(R.id.ivMedal1) ImageView ivMedal1;
        @Bind(R.id.ivMedal2) ImageView ivMedal2;

        @Bind(R.id.ivDelete0) ImageView ivDelete0;
        @Bind(R.id.ivDelete1) ImageView ivDelete1;
        @Bind(R.id.ivDelete2) ImageView ivDelete2;

        MedalShowingVH(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    static class MedalCommonVH extends RecyclerView.ViewHolder {
        @Bind(R.id.ivMedalIcon) ImageView ivMedalIcon;
        @Bind(R.id.tvTitle) TextView tvTitle;
        @Bind(R.id.tvSubTitle) TextView tvSubTitle;
        /**
         * Its text doubles as the row's action state, which the click listeners read.
         */
        @Bind(R.id.btnAction) TextView btnAction;

        MedalCommonVH(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Every call site checks for a null listener first, so leaving it unset makes taps do nothing.
     */
    interface OnMedalActionListener {

        void onDeleteMedal(UserTask task);

        void onUseMedal(UserTask task);

        void onReceiveMedal(UserTask task);

        void onAcquireMedal(UserTask task);

        void onShowDetail(UserTask task);
    }
}
