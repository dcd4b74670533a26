/*
 * Shows a match's events as a list of rows followed by one footer row. Each event row puts its
 * content on either the home or the guest side by the event's club type, and bindEventView fills
 * that side's time, text and icon by the event type and, for goals, the goal type. The row count
 * and view type both depend on the events list taken from the entity in the constructor, with the
 * footer at index events.size().
 */
package csl.game9h.com.adapter.matchdata;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.util.ListUtils;
import csl.game9h.com.rest.entity.match.MatchEventEntity;

import java.util.List;

public class EventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MatchEventEntity.Event> events;

    /**
     * A null entity leaves events null, which makes the list empty with no footer.
     */
    public EventAdapter(MatchEventEntity entity) {
        if (entity != null) {
            events = entity.matchEvents;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Type 1 is the footer, which getItemViewType returns for the position just past the last
        // event.
        if (viewType == 1) {
            viewHolder = new FooterVH(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.footer_match_event, parent, false));
        } else {
            viewHolder = new EventVH(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_event, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EventVH) {
            EventVH viewHolder = (EventVH) holder;

            // Same alternation as the card table: positions 1, 3, 5 and so on are tinted.
            viewHolder.itemView.setBackgroundColor(((position + 1) % 2 == 0) ? Color.parseColor("#F7F8F9") : Color.WHITE);

            // Event rows only appear below events.size(), so the lookup lands on a real index; a
            // null entry leaves the row as it was.
            MatchEventEntity.Event entity = ListUtils.safeGet(events, position);
            if (entity != null) {
                // Club type "1" puts the event on the home side, "2" on the guest side, and any
                // other value falls back to the home side. Each branch also hides the opposite
                // block, since a recycled holder may still be showing the side of its previous
                // event.
                if ("1".equals(entity.clubType)) {//主队
                    viewHolder.rlGuestEvent.setVisibility(View.GONE);
                    viewHolder.rlHomeEvent.setVisibility(View.VISIBLE);
                    //set data
                    bindEventView(entity, viewHolder.tvHomeEventTime,
                            viewHolder.tvHomeEvent, viewHolder.ivHomeEventLogo);
                } else if ("2".equals(entity.clubType)) {//客队
                    viewHolder.rlGuestEvent.setVisibility(View.VISIBLE);
                    viewHolder.rlHomeEvent.setVisibility(View.GONE);
                    //set data
                    bindEventView(entity, viewHolder.tvGuestEventTime,
                            viewHolder.tvGuestEvent, viewHolder.ivGuestEventLogo);
                } else {//默认
                    viewHolder.rlGuestEvent.setVisibility(View.GONE);
                    viewHolder.rlHomeEvent.setVisibility(View.VISIBLE);
                    //set data
                    bindEventView(entity, viewHolder.tvHomeEventTime,
                            viewHolder.tvHomeEvent, viewHolder.ivHomeEventLogo);
                }
            }


        }
    }

    /**
     * The parameters are named for the guest side, but the caller passes the home views too; they
     * are simply the time, text and icon of whichever side is visible. Each handled event type
     * writes all three, overwriting a recycled row; an unmatched event type, or a goal with an
     * unmatched goal type, writes nothing and the previous content stays.
     */
    private void bindEventView(MatchEventEntity.Event entity,
                               TextView tvGuestEventTime, TextView tvGuestEvent, ImageView ivGuestEventLogo) {
        // Types "0" and "6" show only the time and the free text in eventDetails.data, with the
        // icon hidden.
        if ("0".equals(entity.eventType)) {
            tvGuestEvent.setText(entity.eventDetails.data);
            tvGuestEventTime.setText(entity.eventTime);
            ivGuestEventLogo.setVisibility(View.GONE);
        } else if ("1".equals(entity.eventType)) {
            // Goal types "1" to "4" each pick their own suffix and icon: normal goal, penalty
            // goal, own goal and missed penalty.
            if ("1".equals(entity.eventDetails.goalsType)) {
                tvGuestEventTime.setText(entity.eventTime);
                tvGuestEvent.setText(entity.eventDetails.playerName + " - 进球");
                ivGuestEventLogo.setVisibility(View.VISIBLE);
                ivGuestEventLogo.setImageResource(R.drawable.event_goal);
            }
            if ("2".equals(entity.eventDetails.goalsType)) {
                tvGuestEventTime.setText(entity.eventTime);
                tvGuestEvent.setText(entity.eventDetails.playerName + " - 点球进球");
                ivGuestEventLogo.setVisibility(View.VISIBLE);
                ivGuestEventLogo.setImageResource(R.drawable.event_spotkick);
            }
            if ("3".equals(entity.eventDetails.goalsType)) {
                tvGuestEventTime.setText(entity.eventTime);
                tvGuestEvent.setText(entity.eventDetails.playerName + " - 乌龙球");
                ivGuestEventLogo.setVisibility(View.VISIBLE);
                ivGuestEventLogo.setImageResource(R.drawable.event_owngoal);
            }
            if ("4".equals(entity.eventDetails.goalsType)) {
                tvGuestEventTime.setText(entity.eventTime);
                tvGuestEvent.setText(entity.eventDetails.playerName + " - 点球未进");
                ivGuestEventLogo.setVisibility(View.VISIBLE);
                ivGuestEventLogo.setImageResource(R.drawable.event_spotkickmiss);
            }
        } else if ("2".equals(entity.eventType)) {
            // Type "2" shows the player with the assist suffix and icon; types "3", "4" and "7"
            // below follow the same pattern for red, yellow and double-yellow cards.
            tvGuestEventTime.setText(entity.eventTime);
            tvGuestEvent.setText(entity.eventDetails.playerName + " - 助攻");
            ivGuestEventLogo.setVisibility(View.VISIBLE);
            ivGuestEventLogo.setImageResource(R.drawable.event_assistance);

        } else if ("3".equals(entity.eventType)) {
            tvGuestEventTime.setText(entity.eventTime);
            tvGuestEvent.setText(entity.eventDetails.playerName + " - 红牌");
            ivGuestEventLogo.setVisibility(View.VISIBLE);
            ivGuestEventLogo.setImageResource(R.drawable.event_red);
        } else if ("4".equals(entity.eventType)) {
            tvGuestEventTime.setText(entity.eventTime);
            tvGuestEvent.setText(entity.eventDetails.playerName + " - 黄牌");
            ivGuestEventLogo.setVisibility(View.VISIBLE);
            ivGuestEventLogo.setImageResource(R.drawable.event_yellow);
        } else if ("5".equals(entity.eventType)) {
            tvGuestEventTime.setText(entity.eventTime);
            ivGuestEventLogo.setVisibility(View.VISIBLE);
            ivGuestEventLogo.setImageResource(R.drawable.event_substitution);

            // Substitution: Html.fromHtml renders the incoming player on the first line and, after
            // the <br>, the outgoing player prefixed by 换下 in a lighter gray font.
            String replace = "<font color=#b2b2b2>" + "换下" + entity.eventDetails.playerDown + "</font>";

            tvGuestEvent.setText(Html.fromHtml(entity.eventDetails.playerUp + "<br>" + replace));

        } else if ("6".equals(entity.eventType)) {
            tvGuestEvent.setText(entity.eventDetails.data);
            ivGuestEventLogo.setVisibility(View.GONE);
            tvGuestEventTime.setText(entity.eventTime);
        } else if ("7".equals(entity.eventType)) {
            tvGuestEventTime.setText(entity.eventTime);
            tvGuestEvent.setText(entity.eventDetails.playerName + " - 双黄牌");
            ivGuestEventLogo.setVisibility(View.VISIBLE);
            ivGuestEventLogo.setImageResource(R.drawable.event_doubleyellow);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // The index one past the last event is the footer: for 3 events, position 3 returns 1 and
        // positions 0 to 2 return 0. This runs only when events is non-null, because a null list
        // gives a count of 0.
        return position == events.size() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // With events present the count adds one for the footer, so 3 events give 4 rows; a null
        // list gives no rows at all.
        return events != null ? events.size() + 1 : 0;
    }

    public class EventVH extends RecyclerView.ViewHolder {

        @Bind(R.id.rlHomeEvent)
        RelativeLayout rlHomeEvent;
        @Bind(R.id.rlGuestEvent)
        RelativeLayout rlGuestEvent;
        @Bind(R.id.tvGuestEventTime)
        TextView tvGuestEventTime;
        @Bind(R.id.tvHomeEventTime)
        TextView tvHomeEventTime;
        @Bind(R.id.ivHomeEventLogo)
        ImageView ivHomeEventLogo;
        @Bind(R.id.ivGuestEventLogo)
        ImageView ivGuestEventLogo;
        @Bind(R.id.tvHomeEvent)
        TextView tvHomeEvent;
        @Bind(R.id.tvGuestEvent)
        TextView tvGuestEvent;

        public EventVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class FooterVH extends RecyclerView.ViewHolder {

        public FooterVH(View itemView) {
            super(itemView);
        }
    }

}
