/*
 * Shows one row per Player entry in a RecyclerView as career history: year, club name and logo,
 * appearances, goals and league. onCreateViewHolder inflates the row and binds its views, and
 * onBindViewHolder fills them from the list entry at the same index and shades alternate rows.
 */
package csl.game9h.com.adapter.clubdata;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.model.club.Player;

import java.util.List;

public class ClubPlayerDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The caller's list itself is kept; its size is the row count.
     */
    private List<Player> players;

    public ClubPlayerDetailAdapter(Context context, List<Player> players) {
        this.context = context;
        this.players = players;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_club_player_detail, parent, false);
        return new PlayerHistoryVH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlayerHistoryVH playerHistoryVH = (PlayerHistoryVH) holder;
        Player player = players.get(position);
        playerHistoryVH.tvItemYear.setText(player.year);
        playerHistoryVH.tvItemClubName.setText(player.clubName);
        // Joins the two appearance fields with a slash, e.g. 12 and 3 give "12/3".
        playerHistoryVH.tvItemCountAndLast.setText(player.onfield + "/" + player.onfieldLast);
        playerHistoryVH.tvItemGoals.setText(player.goals);
        playerHistoryVH.tvItemLeagueName.setText(player.leagueName);
        Picasso.with(context).load(player.clubLogo).into(playerHistoryVH.ivItemClubLogo);
        // alternate row backgrounds
        if (position%2 == 0) {
            playerHistoryVH.ll_ItemPlayerDetail.setBackgroundColor(0xFFFFFFFF);
        } else {
            playerHistoryVH.ll_ItemPlayerDetail.setBackgroundColor(Color.parseColor("#F8F8F8"));
        }
    }

    @Override
    public int getItemCount() {
        return players.size();
    }


    static class PlayerHistoryVH extends RecyclerView.ViewHolder {
        @Bind(R.id.tvItemYear)
        TextView tvItemYear;
        @Bind(R.id.ivItemClubLogo)
        ImageView ivItemClubLogo;
        @Bind(R.id.tvItemClubName)
        TextView tvItemClubName;
        @Bind(R.id.tvItemCountAndLast)
        TextView tvItemCountAndLast;
        @Bind(R.id.tvItemLeagueName)
        TextView tvItemLeagueName;
        @Bind(R.id.tvItemGoals)
        TextView tvItemGoals;
        @Bind(R.id.ll_ItemPlayerDetail)
        LinearLayout ll_ItemPlayerDetail;

        /**
         * Binding here lets onBindViewHolder use the fields directly on every rebind.
         */
        public PlayerHistoryVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
