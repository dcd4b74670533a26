/*
 * Shows a league standings list in a RecyclerView, built from a list of clubs and a club-type
 * string. Position 0 is always a header row and each club fills one row below it. For the away and
 * prepare types, one more footer row closes the list. getItemCount and getItemViewType derive this
 * layout from clubType, onCreateViewHolder inflates one of three holders by type, and
 * onBindViewHolder fills club rows, tints them for the default type and sets the header title for
 * home and away.
 */
package csl.game9h.com.adapter.historydata;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.b.af;

import butterknife.Bind;
import butterknife.ButterKnife;
import csl.game9h.com.R;
import csl.game9h.com.rest.entity.club.Club;

import java.util.List;

public class LeagueTableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order, where a row's position doubles as its shown rank; may be null, which
     * leaves only the fixed rows.
     */
    private List<Club> clubs;
    /**
     * Compared against literal type strings; any value other than the away and prepare types gives
     * a list with no footer.
     */
    private String clubType;

    public LeagueTableAdapter(List<Club> clubs, String clubType) {
        this.clubs = clubs;
        this.clubType = clubType;
    }

    /**
     * View-type codes produced by getItemViewType and switched on in onCreateViewHolder.
     */
    private class Type {
        final static int LDEFAULT = 0;
        final static int FOOTER = 1;
        final static int HEADER = 2;
    }

    @Override
    public int getItemCount() {
        // +2 for the header row and footer row (away or prepare type)
        if ("CLUB_TYPE_AWAY".equals(clubType) || "CLUB_TYPE_PREPARE".equals(clubType)) {
            return clubs != null ? clubs.size() + 2 : 2;
        } else {
            return clubs != null ? clubs.size() + 1 : 1;
        }
    }

    /**
     * For example, with 16 clubs and the away type getItemCount is 18, so position 0 is the
     * header, 1 to 16 are clubs and 17 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        int t = Type.LDEFAULT;

        if (position == 0) {
            t = Type.HEADER;
        } else if ("CLUB_TYPE_AWAY".equals(clubType) || "CLUB_TYPE_PREPARE".equals(clubType)) {
            if (position + 1 == getItemCount()) {
                t = Type.FOOTER;
            }
        }

        return t;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater l = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder rv = null;

        // Only the three Type codes ever reach here, since getItemViewType returns nothing else.
        switch (viewType) {
            case Type.LDEFAULT:
                View dv = l.inflate(2130968689, parent, false);
                rv = new LeagueTableVH(dv);
                break;
            case Type.FOOTER:
                View fv = l.inflate(2130968631, parent, false);
                rv = new FooterVH(fv);
                break;
            case Type.HEADER:
                View hv = l.inflate(2130968679, parent, false);
                rv = new HeaderVH(hv);
                break;
        }
        return rv;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LeagueTableVH) {
            LeagueTableVH records = (LeagueTableVH) holder;
            // Holders are recycled, so the background is set on every bind: even positions get the
            // light grey and odd ones white.
            holder.itemView.setBackgroundColor(position % 2 == 0 ? Color.parseColor("#F7F8F9") : Color.WHITE);

            // In the default type these tints override the stripe, and a row matching both
            // conditions ends with the second color.
            if (position < 4 && "CLUB_TYPE_DEFAULT".equals(clubType)) { // [0,3] (First four rows)
                records.itemView.setBackgroundColor(records.itemView.getResources().getColor(2131427382));
            }

            // With 16 clubs, clubs.size() - 2 is 14, so positions 15 and 16, the last two clubs,
            // take this color.
            if (position > clubs.size() - 2 && "CLUB_TYPE_DEFAULT".equals(clubType)) { // Last two rows
                records.itemView.setBackgroundColor(records.itemView.getResources().getColor(2131427412));
            }

            // The header takes position 0, so position 1 maps to the first club.
            Club club = clubs.get(position - 1);

            if (club != null) {
                records.positionTV.setText(position + "");
                records.clubNameTV.setText(club.clubName);
                records.roundTV.setText(club.round);
                records.winTV.setText(club.wins);
                records.tieTV.setText(club.ties);
                records.loseTV.setText(club.loses);
                // Goals scored and conceded share one cell; for example, 30 and 12 show as 30/12.
                records.goalConcedeTV.setText(club.goals + "/" + club.concede);
                records.goalDifferenceTV.setText(club.goalDifference);
                records.pointsTV.setText(club.points);
                // No image request is made when the logo string is null or empty.
                if (!TextUtils.isEmpty(club.clubLogo)) {
                    af.a(records.itemView.getContext())
                            .a(club.clubLogo)
                            .a()
                            .c()
                            .a(2130903040)
                            .a(records.clubLogoIV);
                }
            }
        } else if (holder instanceof HeaderVH) {

            HeaderVH header = (HeaderVH) holder;
            // Other club types keep the title that the header layout provides.
            if ("CLUB_TYPE_HOME".equals(clubType)) {
                header.rankTitleTV.setText("主场");
            } else if ("CLUB_TYPE_AWAY".equals(clubType)) {
                header.rankTitleTV.setText("客场");
            }
        }
    }

    public static class HeaderVH extends RecyclerView.ViewHolder {

        @Bind(R.id.rankTitle)
        TextView rankTitleTV;

        public HeaderVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }


    }

    public static class LeagueTableVH extends RecyclerView.ViewHolder {

        @Bind(R.id.position)
        TextView positionTV;
        @Bind(R.id.clubName)
        TextView clubNameTV;
        @Bind(R.id.clubLogo)
        ImageView clubLogoIV;
        @Bind(R.id.round)
        TextView roundTV;
        @Bind(R.id.win)
        TextView winTV;
        @Bind(R.id.tie)
        TextView tieTV;
        @Bind(R.id.lose)
        TextView loseTV;
        @Bind(R.id.goal_concede)
        TextView goalConcedeTV;
        @Bind(R.id.goal_difference)
        TextView goalDifferenceTV;
        @Bind(R.id.points)
        TextView pointsTV;

        public LeagueTableVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }
}
