/*
 * Feeds the club grid: each row shows a club's logo and name and opens that club's detail screen
 * on tap. The base load-more adapter calls createContentViewHolder and bindContentViewHolder for
 * the content rows. getContentItemCount tells it how many rows the club list holds.
 */
package csl.game9h.com.feature.club.main;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.imageloader.ImageUtils;
import csl.game9h.com.model.club.Club;
import csl.game9h.com.recyclerview.LoadMoreRecyclerAdapter;
import csl.game9h.com.ui.activity.club.ClubDetailActivity;

import java.util.List;

/**
 * CSL 俱乐部列表适配器
 */

class ClubAdapter extends LoadMoreRecyclerAdapter {
    /**
     * Held as given, not copied, so the list must not change behind the adapter.
     */
    @NonNull
    private List<Club> clubs;

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        return createItemVH(parent, viewType);
    }

    ClubAdapter(@NonNull List<Club> clubs) {
        this.clubs = clubs;
    }

    public ClubAdapter.ItemVH createItemVH(ViewGroup parent, int viewType) {
        return new ItemVH(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_club, parent, false));
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every content holder comes from createItemVH. The click listener
        // is reset on each bind, so a recycled row opens the club it now shows.
        ClubAdapter.ItemVH itemVH = (ClubAdapter.ItemVH) holder;
        Club club = clubs.get(position);

        ImageUtils.request(club.logo).into(itemVH.ivLogo);
        itemVH.tvName.setText(club.name);
        itemVH.itemView.setOnClickListener(v -> ClubDetailActivity.launch(v.getContext(), club.clubId));
    }

    @Override
    public int getContentItemCount() {
        return clubs.size();
    }

    static class ItemVH extends RecyclerView.ViewHolder {
        @Bind(R.id.ivLogo)
        ImageView ivLogo;

        @Bind(R.id.tvName)
        TextView tvName;

        ItemVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
