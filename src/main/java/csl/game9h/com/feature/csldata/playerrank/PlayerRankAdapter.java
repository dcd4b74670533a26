/*
 * Shows a ranked list of players as RecyclerView rows followed by one footer row, and reports row
 * taps through OnPlayerClickListener. The player list is stored by reference, so when the
 * presenter clears and refills that same list, a notifyDataSetChanged call is enough to redraw.
 * getItemCount and getItemViewType together place the footer at the index equal to the list size.
 * onCreateViewHolder picks the layout from that view type, and onBindViewHolder fills only player
 * rows.
 */
package csl.game9h.com.feature.csldata.playerrank;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.model.data.RankPlayer;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.utils.image.CircleTransformation;

import java.util.ArrayList;

class PlayerRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    interface OnPlayerClickListener {
        void onPlayerClick(String clubId, String playerId);
    }

    private ArrayList<RankPlayer> players;

    private Context context;

    private OnPlayerClickListener listener;

    PlayerRankAdapter(ArrayList<RankPlayer> players, Context context) {
        this.players = players;
        this.context = context;
    }

    void setOnPlayerClickListener(OnPlayerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 1 ? new FooterViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.layout_footer_amisco, parent, false)) :
                new ItemVH(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_ranked_player, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemVH) {
            final ItemVH vh = (ItemVH) holder;
            final RankPlayer item = ListUtils.getItem(players, position);

            if (item != null) {
                vh.tvNum.setText(item.ranking);
                vh.tvPlayerName.setText(item.playerName);
                vh.tvClubName.setText(item.clubName);
                vh.tvCount.setText(item.typeValue);

                // The lambda captures this row's item, so each bind with a non-null item replaces
                // the holder's listener. listener is read at click time, so it may be set after
                // binding.
                vh.itemView.setOnClickListener(view -> {
                    if (listener != null) {
                        listener.onPlayerClick(item.clubId, item.playerId);
                    }
                });
            }

            // Even positions get a light grey background and odd ones white, so rows 0, 2 and 4
            // are grey.
            vh.itemView.setBackgroundColor(position % 2 == 0 ? 0xFFF9F9F9 : Color.WHITE);
            Picasso.with(context).load(item.avatar)
                    .transform(new CircleTransformation()).fit().centerCrop().placeholder(R.drawable.ic_default_avatar)
                    .error(R.drawable.ic_default_avatar)
                    .into(vh.ivPlayerAvatar);

        }
    }

    @Override
    public int getItemCount() {
        // For example 10 players give 11 rows: rows 0 to 9 are players and row 10 is the footer.
        // An empty or null list shows nothing, not even the footer.
        return players == null || players.isEmpty() ? 0 : players.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // view type 1 marks the footer after the last player
        return position == players.size() ? 1 : 0;
    }


    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Player row holder; ButterKnife.bind in the constructor fills its five views.
     */
    static class ItemVH extends RecyclerView.ViewHolder {
        @Bind(R.id.tvNum)
        TextView tvNum;
        @Bind(R.id.tvPlayerName)
        TextView tvPlayerName;
        @Bind(R.id.tvClubName)
        TextView tvClubName;
        @Bind(R.id.tvCount)
        TextView tvCount;
        @Bind(R.id.ivPlayerAvatar)
        ImageView ivPlayerAvatar;

        ItemVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
