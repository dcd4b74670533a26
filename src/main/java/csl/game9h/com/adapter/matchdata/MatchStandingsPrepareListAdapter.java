/*
 * Feeds a RecyclerView standings table with one row per Club plus one extra last row, all under a
 * single sticky header. clubType is compared against the CLUB_TYPE_DEFAULT, HOME, AWAY and PREPARE
 * strings to choose row colouring, the header title and whether the extra row is the authorization
 * tip. getItemViewType picks the holder kind, onCreateViewHolder builds it and onBindViewHolder
 * fills it; setClubs swaps the list and redraws every row.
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
import com.squareup.a.af;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import csl.game9h.com.rest.entity.club.Club;

import java.util.List;

public class MatchStandingsPrepareListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /**
     * May be null; getItemCount and onBindViewHolder check for null, so a null list shows only the
     * extra row.
     */
    private List<Club> clubs;

    /**
     * Always compared as constant.equals(clubType), so a null or unknown value matches no type and
     * takes the plain path everywhere.
     */
    private String clubType;

    public MatchStandingsPrepareListAdapter(List<Club> clubs, String clubType) {
        this.clubs = clubs;
        this.clubType = clubType;
    }

    @Override
    public long getHeaderId(int position) {
        // Every position reports header id 0, so the sticky header library treats the whole list
        // as one section with one header.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_league_table, parent, false);
        return new LeagueTableHeaderVH(this, view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // View type 0 is a club row and 1 the authorization tip; any value without a case leaves
        // viewHolder null.
        switch (viewType) {
            case 0:
                viewHolder = new LeagueTableVH(layoutInflater.inflate(R.layout.item_league_table, parent, false));
                break;
            case 1:
                viewHolder = new AuthorizationTipVH(layoutInflater.inflate(R.layout.data_authorization_tip_view, parent, false));
                break;

            case 2:
                viewHolder = new HeaderVH(layoutInflater.inflate(R.layout.header_league_table, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof LeagueTableVH) {
            LeagueTableVH vh = (LeagueTableVH) holder;

            // The background steps run in order and later ones win: stripe, then top-five
            // highlight, then last-rows colour; e.g. with 16 clubs in DEFAULT type, position 2 is
            // highlighted while positions 15 and 16 get rank_last.
            holder.itemView.setBackgroundColor(position % 2 == 0 ? Color.parseColor("#F7F8F9") : Color.WHITE);
            if (position < 5 && "CLUB_TYPE_DEFAULT".equals(clubType)) {
                vh.itemView.setBackgroundColor(vh.itemView.getResources().getColor(R.color.list_item_highlight_color));
            }

            if(clubs != null && position > clubs.size() - 2 && "CLUB_TYPE_DEFAULT".equals(clubType)){
                vh.itemView.setBackgroundColor(vh.itemView.getResources().getColor(R.color.rank_last));
            }

            // In DEFAULT and HOME types the extra last row is a LeagueTableVH at position
            // clubs.size(), so club is null there and no text is set.
            Club club = clubs != null && position < clubs.size() ? clubs.get(position) : null;
            if (club != null) {
                // The rank shown is the row position plus one, not a field of Club.
                vh.positionTV.setText("" + (position + 1));
                vh.clubNameTV.setText(club.clubName);
                vh.roundTV.setText(club.round);
                vh.winTV.setText(club.wins);
                vh.tieTV.setText(club.ties);
                vh.loseTV.setText(club.loses);
                vh.goalConcedeTV.setText(club.goals + "/" + club.concede);
                vh.goalDifferenceTV.setText(club.goalDifference);
                vh.pointsTV.setText(club.points);
                af.a(vh.itemView.getContext())
                        .a(club.clubLogo)
                        .b(R.drawable.ic_default_csl_logo)
                        .a(R.drawable.ic_default_csl_logo)
                        .a(vh.clubLogoIV);
            }

        } else if (holder instanceof HeaderVH) {
            HeaderVH vh = (HeaderVH) holder;
            // Only HOME and AWAY change the title; other types keep the layout's text.
            if ("CLUB_TYPE_HOME".equals(clubType)) {
                vh.rankTitleTV.setText("主场");
            } else if ("CLUB_TYPE_AWAY".equals(clubType)) {
                vh.rankTitleTV.setText("客场");
            }
        }


    }

    @Override
    public int getItemCount() {
        // One more than the club count for the extra last row; e.g. 16 clubs give 17 rows, a null
        // list gives 1.
        return clubs != null ? clubs.size() + 1 : 1;
    }

    // For away and prepare tables the extra last row shows the data authorization tip
    @Override
    public int getItemViewType(int position) {
        // e.g. 16 clubs in AWAY type: position 16 gives 17 == getItemCount(), so type 1.
        return (("CLUB_TYPE_AWAY".equals(clubType) || "CLUB_TYPE_PREPARE".equals(clubType)) && position + 1 == getItemCount()) ? 1 : 0;
    }

    public void setClubs(List<Club> clubs) {
        // Stores the given list reference and redraws every row, including the extra last row.
        this.clubs = clubs;
        notifyDataSetChanged();
    }

    public static class LeagueTableVH extends RecyclerView.ViewHolder {
        //球队排名
        @Bind(R.id.tvPosition)
        TextView positionTV;

        //俱乐部名称
        @Bind(R.id.tvClubName)
        TextView clubNameTV;

        //球队Logo
        @Bind(R.id.ivClubLogo)
        ImageView clubLogoIV;

        //轮次
        @Bind(R.id.tvRound)
        TextView roundTV;

        //胜场
        @Bind(R.id.tvWin)
        TextView winTV;

        //平场
        @Bind(R.id.tvTie)
        TextView tieTV;

        //负场
        @Bind(R.id.tvLose)
        TextView loseTV;

        //进/失
        @Bind(R.id.tvGoalConcede)
        TextView goalConcedeTV;
        //净胜
        @Bind(R.id.tvGoalDifference)
        TextView goalDifferenceTV;

        //积分
        @Bind(R.id.tvPoints)
        TextView pointsTV;

        /**
         * ButterKnife.bind fills the annotated fields from itemView through the matching
         * ViewBinder, so the fields are usable only after this call.
         */
        public LeagueTableVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class HeaderVH extends RecyclerView.ViewHolder {

        @Bind(R.id.tvRankTitle)
        TextView rankTitleTV;

        public HeaderVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the authorization tip layout as inflated; nothing in it is bound.
     */
    public static class AuthorizationTipVH extends RecyclerView.ViewHolder {
        public AuthorizationTipVH(View itemView) {
            super(itemView);
        }
    }

}
