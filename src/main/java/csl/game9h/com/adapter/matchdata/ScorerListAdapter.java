/*
 * Feeds a RecyclerView list of scorers or assisters: one row per Player plus a final authorization
 * tip row, under one sticky header. showGoals picks both the header layout and whether each row
 * shows goals or assists, and a clubType of CLUB_TYPE_DEFAULT adds rank colour marks to the first
 * four rows. getItemViewType decides the row kind, onCreateViewHolder builds it and
 * onBindViewHolder fills it; setPlayers swaps the data.
 */
package csl.game9h.com.adapter.matchdata;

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
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import csl.game9h.com.rest.entity.data.Player;

import java.util.List;

public class ScorerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    /**
     * May be null; the list then holds only the tip row.
     */
    private List<Player> players;

    /**
     * True shows goals and false shows assists, in both the header and each row.
     */
    private boolean showGoals;

    private String clubType;

    public ScorerListAdapter(List<Player> players, boolean showGoals, String clubType) {
        this.players = players;
        this.showGoals = showGoals;
        this.clubType = clubType;
    }

    @Override
    public long getHeaderId(int position) {
        // A constant id puts every row under one shared header.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(showGoals ? R.layout.layout_scorer_header : R.layout.layout_assist_header, parent, false);
        return new ScorerHeaderVH(this, view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Type 0 is a player row and 1 the tip row; the 2 branch builds a header holder with the
        // same layout choice as onCreateHeaderViewHolder.
        if (viewType == 0) {
            viewHolder = new ScorerListVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scorer_list, parent, false));
        } else if (viewType == 1) {
            viewHolder = new AuthorizationTipVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.data_authorization_tip_view, parent, false));
        } else if (viewType == 2) {
            viewHolder = new HeaderVH(LayoutInflater.from(parent.getContext()).inflate(showGoals ? R.layout.layout_scorer_header : R.layout.layout_assist_header, parent, false));
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ScorerListVH) {
            ScorerListVH vh = (ScorerListVH) holder;

            // The stripe phase is shifted by one against the standings table: position 0 is white
            // and position 1 gets the tinted colour.
            vh.itemView.setBackgroundColor((position + 1) % 2 == 0 ? Color.parseColor("#F7F8F9") : Color.WHITE);

            // The index stays in range because the last position is always the tip row, so a
            // ScorerListVH position is below players.size().
            Player player = players.get(position);

            // Outside DEFAULT type colorView is not set here; inside it positions 0 to 3 get four
            // fixed colours and the rest are set transparent, so a recycled holder loses an old
            // mark.
            if ("CLUB_TYPE_DEFAULT".equals(clubType)) {
                if (position == 0) {
                    vh.colorView.setBackgroundColor(Color.parseColor("#8fc31f"));
                } else if (position == 1) {
                    vh.colorView.setBackgroundColor(Color.parseColor("#80c269"));
                } else if (position == 2) {
                    vh.colorView.setBackgroundColor(Color.parseColor("#32b16c"));
                } else if (position == 3) {
                    vh.colorView.setBackgroundColor(Color.parseColor("#13b5b1"));
                } else {
                    vh.colorView.setBackgroundColor(Color.TRANSPARENT);
                }
            }
            if (player != null) {
                // The rank text comes from the Player's ranking field, not from the row position.
                vh.positionTV.setText(player.ranking);
                vh.playerNameTV.setText(player.playerName);

                // When the logo is null or empty, a request without a path is made so a recycled
                // holder shows the default logo instead of the previous player's logo.
                if (!TextUtils.isEmpty(player.clubLogo)) {
                    af.a(vh.itemView.getContext()).a(player.clubLogo).b(R.drawable.ic_default_csl_logo).a(R.drawable.ic_default_csl_logo).a(vh.clubLogoIV);
                } else {
                    af.a(vh.itemView.getContext()).a((String) null).b(R.drawable.ic_default_csl_logo).a(R.drawable.ic_default_csl_logo).a(vh.clubLogoIV);
                }
                vh.clubNameTV.setText(player.clubName);
                // e.g. with showGoals false the column shows player.assistants.
                vh.goalAssistTV.setText(showGoals ? player.goals : player.assistants);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One more than the player count; e.g. 10 players give 11 rows, a null list gives 1.
        return this.players != null ? this.players.size() + 1 : 1;
    }

    // The extra last row shows the data authorization tip
    @Override
    public int getItemViewType(int position) {
        // With 10 players, position 10 gives 11 == getItemCount(), so type 1; with a null list
        // position 0 is the tip.
        return position + 1 == getItemCount() ? 1 : 0;
    }

    public void setPlayers(List<Player> players) {
        // Stores the list reference and redraws all rows.
        this.players = players;
        notifyDataSetChanged();
    }

    public static class ScorerListVH extends RecyclerView.ViewHolder {
        @Bind(R.id.tvPosition)
        TextView positionTV;

        @Bind(R.id.tvPlayerName)
        TextView playerNameTV;

        @Bind(R.id.ivClubLogo)
        ImageView clubLogoIV;

        @Bind(R.id.tvClubName)
        TextView clubNameTV;

        @Bind(R.id.tvGoalAssist)
        TextView goalAssistTV;

        @Bind(R.id.colorView)
        View colorView;

        public ScorerListVH(View itemView) {
            super(itemView);
            // Fills the six bound fields through the matching ViewBinder; they are null before
            // this call.
            ButterKnife.bind(this, itemView);
        }
    }

    public static class HeaderVH extends RecyclerView.ViewHolder {

        /**
         * No fields are bound, so the header layout is shown unchanged.
         */
        public HeaderVH(View itemView) {
            super(itemView);
        }
    }

    public static class AuthorizationTipVH extends RecyclerView.ViewHolder {
        public AuthorizationTipVH(View itemView) {
            super(itemView);
        }
    }
}
