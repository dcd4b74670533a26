/*
 * Turns a match's event list into timeline rows. The constructor trims player names in place,
 * createItemViewHolder inflates a row and caches a margin, and bindItem sets per-position margins,
 * shows the home or away column with time and names, and picks an icon through setEventIcon. The
 * list is held by reference, so its owner can refill it and call notifyDataSetChanged to redraw.
 * Each row's views are found by ItemVH through its generated binder.
 */
package csl.game9h.com.feature.match.detail.event;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.rest.entity.match.MatchEventEntity;
import csl.game9h.com.utils.DensityUtils;

import java.util.List;

class MatchEventAdapter extends RecyclerView.Adapter {

    /**
     * This is the caller's own list, not a copy, and it may be null, which getItemCount treats as
     * no items.
     */
    private final List<MatchEventEntity.Event> events;
    /**
     * The value DensityUtils.dpToPx gives for 12dp; it is set when the first holder is created,
     * which always happens before any bind.
     */
    private int itemMargin;

    /**
     * Shortening writes back into the Event.Detail objects, so the caller's entities see the
     * trimmed names too; events without details are left untouched.
     */
    MatchEventAdapter(List<MatchEventEntity.Event> matchEvents) {
        this.events = matchEvents;
        if (events != null) {
            for (MatchEventEntity.Event event : events) {
                MatchEventEntity.Event.Detail eventDetails = event.eventDetails;
                if (eventDetails != null) {
                    eventDetails.playerDown = shortenName(eventDetails.playerDown);
                    eventDetails.playerUp = shortenName(eventDetails.playerUp);
                    eventDetails.playerSecondaryName = shortenName(eventDetails.playerSecondaryName);
                    eventDetails.playerName = shortenName(eventDetails.playerName);
                }
            }
        }
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself; the parent is still passed
     * so the row gets layout params built for it.
     */
    public ItemVH createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_match_event, parent, false);
        itemMargin = DensityUtils.dpToPx(parent.getContext(), 12.0F);
        return new ItemVH(view);
    }

    public void bindItem(ItemVH holder, int position) {
        MatchEventEntity.Event event = events.get(position);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Every branch sets both margins because a recycled row keeps the previous row's params.
        // With m as itemMargin, five events get top/bottom 0/0, 2m/m, m/m, m/m and m/0. The
        // position 1 test comes first, so in a two-event list the last row gets 2m/m, not m/0.
        if (position == 0) {
            // 第一条
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
        } else if (position == 1) {
            // 第二条
            layoutParams.topMargin = itemMargin * 2;
            layoutParams.bottomMargin = itemMargin;
        } else if (position == getItemCount() - 1) {
            // 最后一条
            layoutParams.topMargin = itemMargin;
            layoutParams.bottomMargin = 0;
        } else {
            layoutParams.topMargin = itemMargin;
            layoutParams.bottomMargin = itemMargin;
        }
        // With details the icon is always set; clubType "1" shows the left column, "2" the right,
        // and any other value hides both, leaving only the icon.
        if (event.eventDetails != null) {

            setEventIcon(holder, event);

            if (TextUtils.equals("1", event.clubType)) {
                holder.llLeft.setVisibility(View.VISIBLE);
                holder.llRight.setVisibility(View.GONE);
                holder.tvLTime.setText(event.eventTime);
                // Substitutions show the incoming player, then the outgoing one on a second line
                // in grey.
                if (event.eventType == 5) {
                    // 上，下
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(event.eventDetails.playerUp);
                    builder.append("\n");
                    builder.append(event.eventDetails.playerDown);
                    // The span starts at the end of playerUp, so it covers the newline and
                    // playerDown: for "Li" and "Wang" the text "Li\nWang" has length 7 and the
                    // grey span is [2, 7).
                    builder.setSpan(new ForegroundColorSpan(0xffB2B2B2), event.eventDetails.playerUp.length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.tvLeft.setText(builder);
                } else if (event.eventType == 1 && !TextUtils.isEmpty(event.eventDetails.playerSecondaryName)) {
                    // 2行
                    holder.tvLeft.setText(String.format("%s\n%s", event.eventDetails.playerName, event.eventDetails.playerSecondaryName));
                } else {
                    holder.tvLeft.setText(event.eventDetails.playerName);
                }
            } else if (TextUtils.equals("2", event.clubType)) {
                holder.llLeft.setVisibility(View.GONE);
                holder.llRight.setVisibility(View.VISIBLE);
                holder.tvRTime.setText(event.eventTime);
                if (event.eventType == 5) {
                    // 上，下
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(event.eventDetails.playerUp);
                    builder.append("\n");
                    builder.append(event.eventDetails.playerDown);
                    builder.setSpan(new ForegroundColorSpan(0xffB2B2B2), event.eventDetails.playerUp.length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.tvRight.setText(builder);
                } else if (event.eventType == 1 && !TextUtils.isEmpty(event.eventDetails.playerSecondaryName)) {
                    // 2行
                    holder.tvRight.setText(String.format("%s\n%s", event.eventDetails.playerName, event.eventDetails.playerSecondaryName));
                } else {
                    holder.tvRight.setText(event.eventDetails.playerName);
                }
            } else {
                holder.llLeft.setVisibility(View.GONE);
                holder.llRight.setVisibility(View.GONE);
            }
        } else {
            // Without details neither column is shown; a goal clears the icon because
            // setEventIcon's goal case reads eventDetails, while other types still get their icon.
            holder.llLeft.setVisibility(View.GONE);
            holder.llRight.setVisibility(View.GONE);
            if (event.eventType == 1) {
                holder.ivType.setImageDrawable(null);
            } else {
                setEventIcon(holder, event);
            }
        }
    }

    /**
     * 设置事件icon
     */
    private void setEventIcon(ItemVH holder, MatchEventEntity.Event event) {
        // Case 1 reads eventDetails, so goals are only passed here with non-null eventDetails. Event types outside
        // 0–7 and goal types outside 1–4 leave whatever image the holder already had.
        switch (event.eventType) {
            case 0:
                // 开场
                holder.ivType.setImageResource(R.drawable.event_start);
                break;
            case 1:
                // 进球
                if (event.eventDetails.goalsType == 1) {
                    // A goal with a secondary player name gets the goal-and-assist icon, otherwise
                    // the plain goal icon.
                    holder.ivType.setImageResource(TextUtils.isEmpty(event.eventDetails.playerSecondaryName) ? R.drawable.event_goal : R.drawable.event_goal_and_assistance);
                } else if (event.eventDetails.goalsType == 2) {
                    holder.ivType.setImageResource(R.drawable.event_spotkick);
                } else if (event.eventDetails.goalsType == 3) {
                    holder.ivType.setImageResource(R.drawable.event_owngoal);
                } else if (event.eventDetails.goalsType == 4) {
                    // 点球未进
                    holder.ivType.setImageResource(R.drawable.event_spotkickmiss);
                }
                break;
            case 2:
                // 助攻
                holder.ivType.setImageResource(R.drawable.event_assistance);
                break;
            case 3:
                // 红牌
                holder.ivType.setImageResource(R.drawable.event_red);
                break;
            case 4:
                // 黄牌
                holder.ivType.setImageResource(R.drawable.event_yellow);
                break;
            case 5:
                // 换人
                holder.ivType.setImageResource(R.drawable.event_substitution);
                break;
            case 6:
                // 结束
                holder.ivType.setImageResource(R.drawable.event_end);
                break;
            case 7:
                // 双黄出局
                holder.ivType.setImageResource(R.drawable.event_doubleyellow);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return events == null ? 0 : events.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns ItemVH, so this cast always holds.
        bindItem((MatchEventAdapter.ItemVH) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * 截断过长的名字
     */
    private String shortenName(String name) {
        // Names over 7 characters keep their first 8, so an 8-character name comes back with the
        // same text and "Alexander" (9) becomes "Alexande"; null and shorter names pass through as
        // they are.
        if (name != null && name.length() > 7) {
            return name.substring(0, 8);
        }
        return name;
    }

    /**
     * Its fields are filled by the generated binder when the constructor runs, and bindItem reads
     * them on every rebind.
     */
    static class ItemVH extends RecyclerView.ViewHolder {

        @Bind(R.id.llLeft)
        LinearLayout llLeft;
        @Bind(R.id.llRight)
        LinearLayout llRight;
        @Bind(R.id.tvLeft)
        TextView tvLeft;
        @Bind(R.id.tvRight)
        TextView tvRight;
        @Bind(R.id.tvLTime)
        TextView tvLTime;
        @Bind(R.id.tvRTime)
        TextView tvRTime;
        @Bind(R.id.ivType)
        ImageView ivType;

        ItemVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
