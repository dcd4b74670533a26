/*
 * Lists a club's squad in a RecyclerView: an optional coach row first, then all players, with a
 * position label shown only where the position changes. The constructor flattens the entity's
 * grouped player lists into one list. getItemCount adds one row when a coach exists, and
 * onBindViewHolder maps each adapter position to the coach or to a player index before bindItem
 * fills the shared row layout. Row taps go to a PlayerClickListener, which may be set at any time
 * because it is read only when a row is clicked.
 */
package csl.game9h.com.adapter.clubdata;

import android.content.Context;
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

import csl.game9h.com.model.club.Player;
import csl.game9h.com.rest.entity.club.ClubPlayersEntity;

import java.util.ArrayList;
import java.util.List;

public class ClubPlayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Null when the club has no coach; this alone decides whether row 0 is the coach.
     */
    private ClubPlayersEntity.Coach coach;
    /**
     * Players of all groups in group order, e.g. groups [[A,B],[C]] give [A,B,C]; indexes into
     * this list, not adapter positions, are what bindItem and the listener use.
     */
    private ArrayList<Player> players;
    private PlayerClickListener listener;

    public void setListener(PlayerClickListener listener) {
        this.listener = listener;
    }

    public ClubPlayerAdapter(Context context, ClubPlayersEntity clubPlayersEntity) {
        this.context = context;
        coach = clubPlayersEntity.coach;
        players = new ArrayList<>();
        List<List<Player>> groupedPlayers = clubPlayersEntity.players;
        // A null group list leaves players empty, so only the coach row, if any, is shown.
        if (groupedPlayers != null) {
            for (int i = 0; i < groupedPlayers.size(); i++) {
                players.addAll(groupedPlayers.get(i));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_club_player_list, parent, false);
        return new ClubPlayerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClubPlayerViewHolder holderClub = (ClubPlayerViewHolder) holder;
        // Item count equals players.size() only when coach is null, so every row is then a player
        // at the same index.
        if (getItemCount() == players.size()) {
            bindItem(false, holderClub, position);
        } else {
            // the coach, when present, takes the first row
            if (position==0) {
                bindItem(true, holderClub, position);
            } else {
                // With a coach and three players there are four rows: row 0 is the coach and row 2
                // shows players[1].
                bindItem(false, holderClub, position-1);
            }
        }
    }

    @Override
    public int getItemCount() {
        return coach == null ? players.size() : players.size() + 1;
    }


    static class ClubPlayerViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.club_player_rl)
        RelativeLayout rlPlayerInfo;
        @Bind(R.id.tvPosition)
        TextView tvPosition;
        @Bind(R.id.ivAvatar)
        ImageView ivAvatar;
        @Bind(R.id.tvName)
        TextView tvName;
        @Bind(R.id.tvCountry)
        TextView tvCountry;
        @Bind(R.id.tvNumber)
        TextView tvNumber;
        @Bind(R.id.ivArrow)
        ImageView ivArrowRight;

        ClubPlayerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    private void bindItem(boolean isCoach, ClubPlayerViewHolder holder, int position) {
        if (isCoach) {
            // Each view is set in both branches because holders are recycled between coach and
            // player rows; e.g. tvNumber is emptied here so a player's number does not linger.
            holder.tvPosition.setText("教练");
            holder.tvName.setText(coach.coachName);
            holder.tvNumber.setText("");
            holder.tvCountry.setText(coach.coachCountry);
            holder.ivArrowRight.setVisibility(View.VISIBLE);
            Picasso.with(context).load(coach.avatar)
                    .fit().placeholder(R.drawable.ic_default_avatar_square).error(R.drawable.ic_default_avatar_square).into(holder.ivAvatar);
            holder.tvPosition.setVisibility(View.VISIBLE);
            holder.rlPlayerInfo.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onCoachClick(coach.coachReClubId);
                }
            });
        } else {
            Player player = players.get(position);
            holder.tvPosition.setText(player.position);
            holder.tvName.setText(player.name);
            holder.tvCountry.setText(player.country);
            holder.ivArrowRight.setVisibility(View.VISIBLE);
            // A null number gives " - 号" rather than the text "null".
            holder.tvNumber.setText(String.format(" - %s号", player.playerNumber == null ? "" : player.playerNumber));
            Picasso.with(context).load(player.avatar)
                    .fit().placeholder(R.drawable.ic_default_avatar_square).error(R.drawable.ic_default_avatar_square).into(holder.ivAvatar);
            // show the position header only on the first player of each position group
            if (position > 0 && TextUtils.equals(players.get(position).position, players.get(position - 1).position)) {
                holder.tvPosition.setVisibility(View.GONE);
            } else {
                holder.tvPosition.setVisibility(View.VISIBLE);
            }
            holder.rlPlayerInfo.setOnClickListener(view -> {
                if (listener != null) {
                    // Passes the whole list with the player index, which excludes the coach row.
                    listener.onPlayerClick(players, position);
                }
            });
        }
    }


    public interface PlayerClickListener {
        void onCoachClick(String reClubId);

        void onPlayerClick(ArrayList<Player> players, int position);
    }
}
