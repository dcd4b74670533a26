/*
 * Shows clubs' card statistics as a RecyclerView list, with one extra row after the data for an
 * authorization tip. getItemCount adds that row and getItemViewType marks the last position as
 * type 1. onCreateViewHolder then inflates either a table row or the tip layout from that type.
 * onBindViewHolder fills only table rows, from the club at the same index, and hands the club id
 * to the listener on tap.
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

import csl.game9h.com.rest.entity.club.Club;

import java.util.List;

public class CardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<Club> clubs;
    /**
     * Read when a row is tapped, not when it is bound, so it may be set or replaced after rows are
     * shown; while it is null, taps do nothing.
     */
    private ClubClickListener listener;

    public interface ClubClickListener{
        void onClubClick(String clubId);
    }

    public void setListener(ClubClickListener listener) {
        this.listener = listener;
    }

    public CardsAdapter(List<Club> clubs){
        this.clubs=clubs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType==0?R.layout.item_card:R.layout.data_authorization_tip_view,parent,false);
        return viewType==0?new CardTableVH(view):new TipVH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof CardTableVH){
            CardTableVH cardTableVH = (CardTableVH) holder;
            // The colour is set before the null check so that a recycled row always gets the
            // stripe for its new position: even positions use the parsed colour and odd ones
            // white.
            cardTableVH.itemView.setBackgroundColor(position%2==0? Color.parseColor("#F7F8F9"):Color.WHITE);
            // Type 0 holders only exist below the last position, so position is always a valid
            // index into clubs here.
            final Club club = clubs.get(position);
            if(club==null) return;
            cardTableVH.positionTV.setText(String.valueOf(club.ranking));
            // The logo is cleared when the URL is null or empty. RGB_565 uses 2 bytes per pixel
            // instead of 4.
            if(!TextUtils.isEmpty(club.clubLogo))Picasso.with(cardTableVH.itemView.getContext()).load(club.clubLogo).config(Bitmap.Config.RGB_565).into(cardTableVH.clubLogoIV);
            else{Picasso.with(cardTableVH.itemView.getContext()).cancelRequest(cardTableVH.clubLogoIV);cardTableVH.clubLogoIV.setImageDrawable(null);}
            cardTableVH.clubNameTV.setText(club.clubName);
            cardTableVH.redCardTV.setText(club.redCards);
            cardTableVH.yellowCardTV.setText(club.yellowCards);
            cardTableVH.doubleYCardTV.setText(club.doubleYCards);

            cardTableVH.itemView.setOnClickListener(v->{
                if(listener!=null)listener.onClubClick(club.clubId);
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list still yields one row, the tip; 4 clubs give 5 rows, and position 4 becomes
        // the tip.
        return clubs!=null?clubs.size()+1:1;
    }

    // the last row is the data authorization tip
    @Override
    public int getItemViewType(int position) {
        return (position+1 == getItemCount())? 1 : 0;
    }

    static class CardTableVH extends RecyclerView.ViewHolder {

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

        CardTableVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

    }

    static class TipVH extends RecyclerView.ViewHolder {
        TipVH(View view) {
            super(view);
        }
    }

}
