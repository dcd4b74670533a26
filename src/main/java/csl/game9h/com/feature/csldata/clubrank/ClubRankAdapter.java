/*
 * Shows a ranked list of clubs in a RecyclerView, with one row per RankClub and an optional
 * trailing footer row. The list it reads is handed in once and never replaced, so whoever fills it
 * calls notifyDataSetChanged to show new rows. getItemCount and getItemViewType together decide
 * where the footer sits. onBindViewHolder fills the text, loads the logo with Picasso and routes
 * row taps to the listener set with setListener.
 */
package csl.game9h.com.feature.csldata.clubrank;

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

import csl.game9h.com.model.data.RankClub;
import csl.game9h.com.utils.ListUtils;

import java.util.List;

class ClubRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<RankClub> clubs;
    private OnClubClickListener listener;
    /**
     * When true, one extra position is counted after the clubs, and it is drawn as the footer.
     */
    private boolean hasMore;

    ClubRankAdapter(List<RankClub> clubs) {
        this.clubs = clubs;
    }

    void setListener(OnClubClickListener listener) {
        this.listener = listener;
    }

    void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is the footer chosen by getItemViewType; any other type is a normal club row.
        if (viewType == 1) {
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_amisco,
                    parent, false);
            return new FooterViewHolder(footerView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranked_club, parent, false);
            return new ItemVH(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemVH) {
            ItemVH viewHolder = (ItemVH) holder;
            // The null check lets a position with no club keep its holder's previous content
            // instead of failing.
            final RankClub club = ListUtils.getItem(clubs, position);
            if (club != null) {
                viewHolder.tvNum.setText(club.ranking);
                viewHolder.tvClubName.setText(club.clubName);
                viewHolder.tvCount.setText(club.typeValue);
                viewHolder.ivClubLogo.setVisibility(View.VISIBLE);
                Picasso.with(viewHolder.itemView.getContext()).load(club.clubLogo)
                        .into(viewHolder.ivClubLogo);
                // The listener field is read when the tap happens, not when the row is bound, so a
                // listener set later still gets the clubId.
                viewHolder.itemView.setOnClickListener(view -> {
                    if (listener != null) {
                        listener.onClubClick(club.clubId);
                    }
                });
            }
            // The row shade is set outside the null check, so every item row alternates: positions
            // 0, 2, 4 get 0xfff9f9f9 and 1, 3, 5 get 0xffffffff.
            viewHolder.itemView.setBackgroundColor(position % 2 == 0 ? 0xfff9f9f9 : 0xffffffff);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 20 clubs with hasMore true give 21 positions, and position 20 is the footer.
        // With hasMore false, 20 clubs give exactly 20 rows.
        return clubs == null ? 0 : clubs.size() + (hasMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position right after the last club is the footer. When hasMore is false that
        // position is never asked for, so every row has type 0.
        return position == clubs.size() ? 1 : 0;
    }


    interface OnClubClickListener {
        void onClubClick(String clubId);
    }

    static class ItemVH extends RecyclerView.ViewHolder {
        @Bind(R.id.tvNum)
        TextView tvNum;
        @Bind(R.id.tvClubName)
        TextView tvClubName;
        @Bind(R.id.ivClubLogo)
        ImageView ivClubLogo;
        @Bind(R.id.tvCount)
        TextView tvCount;

        ItemVH(View itemview) {
            super(itemview);
            ButterKnife.bind(this, itemview);
        }

    }

    /**
     * The footer holder has no bound fields; onBindViewHolder leaves it alone because it is not an
     * ItemVH.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {

        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
