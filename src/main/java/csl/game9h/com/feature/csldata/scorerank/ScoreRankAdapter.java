/*
 * Renders a flat list of league table rows in a RecyclerView and supplies sticky section headers
 * for it. The list holds the overall, home and away sections back to back. getHeaderId groups
 * consecutive rows by type so that each section gets one header, and bindHeader fills that header
 * from a row of the section. Row clicks go to an optional listener along with the club id. The
 * list is kept by reference, so the owner can change it in place and then call
 * notifyDataSetChanged.
 */
package csl.game9h.com.feature.csldata.scorerank;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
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
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import csl.game9h.com.rest.entity.club.Club;
import csl.game9h.com.utils.ListUtils;

import java.util.List;

class ScoreRankAdapter extends RecyclerView.Adapter<ScoreRankAdapter.ItemHolder> implements StickyRecyclerHeadersAdapter<ScoreRankAdapter.HeaderHolder> {

    /**
     * Shared with the caller, not copied. It may be null, and then getItemCount reports 0.
     */
    private List<LeagueTableItem> items;

    private ClubClickListener listener;

    ScoreRankAdapter(List<LeagueTableItem> items) {
        this.items = items;
    }

    public void setListener(ClubClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * All rows share one layout regardless of viewType. Passing false for attachToRoot lets the
     * RecyclerView add the view itself.
     */
    public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_league_table, parent, false);
        return new ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * A null from ListUtils.getItem leaves the holder showing whatever it was last bound to.
     */
    public void bindItem(ItemHolder holder, int position) {
        LeagueTableItem item = ListUtils.getItem(items, position);
        if (item != null) {
            bindClubItem(holder, item, position);
        }
    }

    private void bindClubItem(ItemHolder holder, @NonNull LeagueTableItem item, int position) {
        // Striping uses the position in the combined list, so it continues across sections. With
        // 16 overall rows, the first home row sits at position 16 and gets the tinted background.
        holder.itemView.setBackgroundColor(position % 2 == 0 ? ContextCompat.getColor(holder.itemView.getContext(), R.color.club_odd_position) : Color.WHITE);
        // Rows that never ran assignIndicatorColor or assignLevelIcon pass 0 for both values.
        holder.indicatorView.setBackgroundColor(item.getIndicatorColor());
        holder.indicatorView.setImageResource(item.getLevelIconRes());
        // Shows the divider only under the final row of each section, the row that setLast marked.
        holder.extraDivider.setVisibility(item.isLast() ? View.VISIBLE : View.GONE);
        Club club = item.getClub();
        if (club != null) {
            holder.positionTV.setText(String.valueOf(club.ranking));
            holder.clubNameTV.setText(club.clubName);
            holder.roundTV.setText(club.round);
            holder.winTV.setText(club.wins);
            holder.tieTV.setText(club.ties);
            holder.loseTV.setText(club.loses);
            holder.goalConcedeTV.setText(club.goals + "/" + club.concede);
            holder.goalDiffTV.setText(club.goalDifference);
            holder.pointsTV.setText(club.points);

            // A null or empty logo URL skips the image load and clears the previous logo.
            if (!TextUtils.isEmpty(club.clubLogo)) {
                Picasso.with(holder.itemView.getContext())
                        .load(club.clubLogo)
                        .fit()
                        .centerInside()
                        .into(holder.clubLogoIV);
            } else {
                Picasso.with(holder.itemView.getContext()).cancelRequest(holder.clubLogoIV);
                holder.clubLogoIV.setImageDrawable(null);
            }
            // The lambda captures this binding's club. listener is read at click time, so a
            // listener set later still receives the clicks.
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClubSelected(club.clubId);
                }
            });
        }
    }

    @Override
    public long getHeaderId(int position) {
        LeagueTableItem item = ListUtils.getItem(items, position);
        // Returns ordinals 0, 1 and 2 for overall, home and away, and -1 for a position with no
        // item.
        return item != null ? item.getType().ordinal() : -1;
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderHolder(parent);
    }

    public HeaderHolder createHeaderHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_league_table, parent, false);
        return new HeaderHolder(v);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder holder, int position) {
        bindHeader(holder, position);
    }

    /**
     * Any row of a section gives the same title, because the title depends only on the row's type.
     */
    public void bindHeader(HeaderHolder holder, int position) {
        LeagueTableItem item = ListUtils.getItem(items, position);
        if (item != null) {
            holder.rankTitleTV.setText(item.getTitle());
            holder.gfAndGATV.setVisibility(View.VISIBLE);
            holder.goalDiffTV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * ButterKnife.bind in the constructor fills these fields from the inflated item_league_table
     * layout.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.extraDivider)
        View extraDivider;
        @Bind(R.id.colorView)
        ImageView indicatorView;
        @Bind(R.id.tvPosition)
        TextView positionTV;
        @Bind(R.id.tvClubName)
        TextView clubNameTV;
        @Bind(R.id.ivClubLogo)
        ImageView clubLogoIV;
        @Bind(R.id.tvRound)
        TextView roundTV;
        @Bind(R.id.tvWin)
        TextView winTV;
        @Bind(R.id.tvTie)
        TextView tieTV;
        @Bind(R.id.tvLose)
        TextView loseTV;
        @Bind(R.id.tvGoalConcede)
        TextView goalConcedeTV;
        @Bind(R.id.tvGoalDifference)
        TextView goalDiffTV;
        @Bind(R.id.tvPoints)
        TextView pointsTV;

        ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Header views from header_league_table, bound the same way in the constructor.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tvRankTitle)
        TextView rankTitleTV;
        @Bind(R.id.tvGFAndGA)
        TextView gfAndGATV;
        @Bind(R.id.tvGD)
        TextView goalDiffTV;

        HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ClubClickListener {
        void onClubSelected(String clubId);
    }
}
