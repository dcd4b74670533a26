/*
 * Lists ranked players for either a goals table or an assists table, chosen once in the
 * constructor, with an authorization tip row appended after the data. getItemCount counts that
 * extra row, getItemViewType gives type 1 only to the last position, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder colours the marker on the top four rows, fills
 * the player's texts and club logo, and passes the whole Player to the listener on tap.
 */
package csl.game9h.com.adapter.historydata;

import android.graphics.Bitmap;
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

import csl.game9h.com.rest.entity.data.Player;

import java.util.List;

public class PlayerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Player> players;
    private PlayerClickListener listener;
    /**
     * When true, goalAssistTV shows each player's goals; when false, it shows assistants. The
     * value is fixed for the adapter's life.
     */
    private boolean isScorer;

    public interface PlayerClickListener {
        void onPlayerClick(Player player);
    }

    public void setListener(PlayerClickListener listener) {
        this.listener = listener;
    }

    public PlayerListAdapter(List<Player> players, boolean isScoreList) {
        this.players = players;
        isScorer = isScoreList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType == 0 ? R.layout.item_scorer_list : R.layout.data_authorization_tip_view, parent, false);
        return viewType == 0 ? new ScorerListVH(view) : new TipVH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ScorerListVH) {
            ScorerListVH vh = (ScorerListVH) holder;
            vh.itemView.setBackgroundColor(position % 2 == 0 ? Color.parseColor("#F7F8F9") : Color.WHITE);
            // Markers depend only on position, so they are set before the null-player check.
            // Positions 0 to 3 each get their own parsed colour and positions from 4 onward are
            // transparent, which also clears a colour left on a recycled row.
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
            // Only type 0 rows reach here, and those sit below players.size(), so the index is in
            // range.
            final Player player = players.get(position);
            if (player == null) return;
            vh.positionTV.setText(player.ranking);
            vh.playerNameTV.setText(player.playerName);
            vh.clubNameTV.setText(player.clubName);
            vh.goalAssistTV.setText(isScorer ? player.goals : player.assistants);
            // fit() waits until clubLogoIV is measured and resizes to its bounds, centerInside
            // keeps the whole logo visible inside them, and the placeholder shows until the image
            // arrives.
            if (!TextUtils.isEmpty(player.clubLogo))
                Picasso.with(vh.itemView.getContext())
                        .load(player.clubLogo)
                        .config(Bitmap.Config.RGB_565)
                        .fit()
                        .centerInside()
                        .placeholder(R.drawable.ic_default_csl_logo)
                        .into(vh.clubLogoIV);
            // The listener field is read at tap time and receives the Player captured for this
            // bind, not one looked up later by position.
            vh.itemView.setOnClickListener(v -> {
                if (listener != null) listener.onPlayerClick(player);
            });
        }
    }

    @Override
    public int getItemCount() {
        return players != null ? players.size() + 1 : 1;
    }

    // the last row is the data authorization tip
    @Override
    public int getItemViewType(int position) {
        return (position + 1 == getItemCount()) ? 1 : 0;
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
            ButterKnife.bind(this, itemView);
        }
    }

    public static class TipVH extends RecyclerView.ViewHolder {
        public TipVH(View view) {
            super(view);
        }
    }
}
