/*
 * Lists one row per club with its ranking, logo, name and red, yellow and double-yellow card
 * counts, followed by a single authorization-tip row at the end. Through the sticky-headers
 * interface every position shares header id 0, so one header inflated from layout_card_header is
 * pinned above the whole list. setClubs swaps in a new list and refreshes every row.
 */
package csl.game9h.com.adapter.matchdata;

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
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import csl.game9h.com.rest.entity.club.Club;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private List<Club> clubs;

    public CardAdapter(List<Club> clubs) {
        this.clubs = clubs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        // Type 0 is a club row and type 1 the closing tip row, as chosen by getItemViewType; type
        // 2 builds a CardHeaderVH from the header layout.
        if (viewType == 0) {
            vh = new CardTableVH(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_card, parent, false));
        } else if (viewType == 1) {
            vh = new AuthTipVH(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.data_authorization_tip_view, parent, false));
        } else if (viewType == 2) {
            vh = new CardHeaderVH(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_card_header, parent, false));
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CardTableVH) {
            CardTableVH viewHolder = (CardTableVH) holder;
            // Odd positions get the tinted background: position 0 is white, position 1 tinted,
            // position 2 white.
            viewHolder.itemView.setBackgroundColor(((position + 1) % 2 == 0) ? Color.parseColor("#F7F8F9") : Color.WHITE);
            // Club rows occur only at positions below clubs.size(), so this get stays in range; a
            // null entry leaves the row's views untouched.
            Club club = clubs.get(position);
            if (club != null) {
                viewHolder.positionTV.setText(club.ranking);
                Picasso.with(viewHolder.itemView.getContext()).load(club.clubLogo)
                        .b(R.drawable.ic_default_csl_logo)
                        .a(R.drawable.ic_default_csl_logo)
                        .into(viewHolder.clubLogoIV);
                viewHolder.clubNameTV.setText(club.clubName);
                viewHolder.redCardTV.setText(club.redCards);
                viewHolder.yellowCardTV.setText(club.yellowCards);
                viewHolder.doubleYCardTV.setText(club.doubleYCards);
            }
        }
    }

    @Override
    public long getHeaderId(int position) {
        // A constant id puts every row under the same header, so one header is drawn for the whole
        // list.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_card_header, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {

    }

    @Override
    public int getItemCount() {
        // One extra slot holds the tip row; with a null list only the tip is shown. For 16 clubs
        // the count is 17.
        return clubs != null ? clubs.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the tip row: with 16 clubs, position 16 returns 1 and positions 0
        // to 15 return 0.
        if (position + 1 == getItemCount()) {
            return 1;
        }
        return 0;
    }

    public void setClubs(List<Club> clubs) {
        // notifyDataSetChanged rebinds every row, including the new count and tip position,
        // against the replaced list.
        this.clubs = clubs;
        notifyDataSetChanged();
    }

    public class CardTableVH extends RecyclerView.ViewHolder {

        @Bind(R.id.tvPosition)
        TextView positionTV;
        @Bind(R.id.ivClubLogo)
        ImageView clubLogoIV;
        @Bind(R.id.tvClubName)
        TextView clubNameTV;
        @Bind(R.id.tvRedCard)
        TextView redCardTV;
        @Bind(R.id.tvYellowCard)
        TextView yellowCardTV;
        @Bind(R.id.tvDoubleYCard)
        TextView doubleYCardTV;

        public CardTableVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class CardHeaderVH extends RecyclerView.ViewHolder {

        public CardHeaderVH(View itemView) {
            super(itemView);
        }
    }

    public static class AuthTipVH extends RecyclerView.ViewHolder {

        public AuthTipVH(View itemView) {
            super(itemView);
        }
    }

}
