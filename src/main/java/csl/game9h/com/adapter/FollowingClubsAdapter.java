/*
 * Feeds a RecyclerView a list of followed clubs, one row per club with its logo, name and a
 * cancel-follow button. RecyclerView calls onCreateViewHolder, which inflates a row and lets the
 * holder bind its views, then onBindViewHolder, which fills that row from the club at the same
 * position. The list is held by reference, so a caller that changes it must notify the adapter
 * itself.
 */
package csl.game9h.com.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import csl.game9h.com.R;
import csl.game9h.com.rest.entity.club.ClubsEntity.Club;
import csl.game9h.com.util.ImageLoader;

import java.util.List;

public class FollowingClubsAdapter extends RecyclerView.Adapter {

    /**
     * May be null; getItemCount then reports zero rows, so bindClub is never reached with it.
     */
    private List<Club> clubs;


    public FollowingClubsAdapter(List<Club> clubs) {
        this.clubs = clubs;
    }


    /**
     * Inflates with attachToRoot false so that RecyclerView attaches and recycles the row itself.
     */
    public FollowingClubsVH inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(2130968688, parent, false);
        FollowingClubsVH viewHolder = new FollowingClubsVH(view);
        return viewHolder;
    }


    /**
     * A null club leaves the recycled holder showing whatever it was last bound to.
     */
    public void bindClub(FollowingClubsVH viewHolder, int position) {
        final Club club = clubs.get(position);
        if (club != null) {
            ImageLoader.load(viewHolder.itemView.getContext(), viewHolder.clubLogoIV, club.logo);
            viewHolder.itemView.setTag(true);
            viewHolder.clubNameTV.setText(club.name);
            // The listener is rebuilt on every bind, so a recycled row's button carries its
            // current club and holder, not the ones it showed before.
            viewHolder.cancelFollowTV.setOnClickListener(new CancelFollowListener(this, viewHolder, club));
        }
    }


    @Override
    public int getItemCount() {
        return clubs != null ? clubs.size() : 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates FollowingClubsVH.
        bindClub((FollowingClubsVH) holder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }


    public static class FollowingClubsVH extends RecyclerView.ViewHolder {

        @Bind(R.id.clubLogoIV)
        ImageView clubLogoIV;

        @Bind(R.id.clubNameTV)
        TextView clubNameTV;

        @Bind(R.id.cancelFollowTV)
        TextView cancelFollowTV;


        public FollowingClubsVH(View itemView) {
            super(itemView);
            // Fills the @Bind fields through the matching ViewBinder; this must happen before
            // bindClub touches any of them.
            ButterKnife.bind(this, itemView);
        }
    }

}
