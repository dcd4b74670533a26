package csl.game9h.com.ui.fragment.historydata;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;
import com.squareup.a.af;

import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.entity.club.Club;
import csl.game9h.com.ui.activity.data.HistoryDataActivity;

import java.util.List;

public class PromotionRelegationFragment extends HistoryDataBaseFragment {

    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.rvPromotion)
    RecyclerView promotionRV;
    @Bind(R.id.rvRelegation)
    RecyclerView relegationRV;

    /**
     * Cleared by loadData. While false, becoming visible requests data for the activity's year
     * again.
     */
    boolean loaded;
    private boolean userVisible;

    public static PromotionRelegationFragment newInstance() {
        return new PromotionRelegationFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_promotion_relegation;
    }

    @Override
    protected void loadData(String year) {
        loaded = false;
        if (userVisible) {
            requestData(year);
        }
    }

    private void requestData(String year) {
        // Both lists are hidden and the progress bar shown before each request.
        promotionRV.setVisibility(View.GONE);
        relegationRV.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getDataService().getPromotionRelegation(year,  new PromotionRelegationCallback(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        promotionRV.setLayoutManager(new LinearLayoutManager(getContext()));
        relegationRV.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        if (isVisibleToUser && !loaded) {
            // Assumes the host is HistoryDataActivity; any other host makes this cast throw.
            HistoryDataActivity activity = (HistoryDataActivity) getContext();
            requestData(activity.getYear());
        }
    }

    /**
     * Adapter over a club list; a null list gives zero rows.
     */
    public static class PromotionRelegationAdapter extends RecyclerView.Adapter {

        private List<Club> clubs;

        public PromotionRelegationAdapter(List<Club> clubs) {
            this.clubs = clubs;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public PromotionRelegationVH createItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promotion_relegation, parent, false);
            PromotionRelegationVH vh = new PromotionRelegationVH(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((PromotionRelegationVH) holder, position);
        }

        public void bindItem(PromotionRelegationVH holder, int position) {
            // Same striping as the league table: even rows grey, odd rows white.
            holder.itemView.setBackgroundColor(position % 2 == 0 ? Color.parseColor("#F7F8F9") : Color.WHITE);
            Club club = clubs.get(position);
            // A null entry still gets its stripe, but its name and logo views are left untouched.
            if (club != null) {
                holder.clubNameTV.setText(club.clubName);
                if (!TextUtils.isEmpty(club.clubLogo)) {
                    // The logo path is used as given, not passed through ImageUrlUtils as in the
                    // league table.
                    af.a(holder.itemView.getContext()).a(club.clubLogo)
                            .a(Bitmap.Config.RGB_565)
                            .a(holder.clubLogoIV);
                }
            }
        }

        @Override
        public int getItemCount() {
            return clubs != null ? clubs.size() : 0;
        }

        public static class PromotionRelegationVH extends RecyclerView.ViewHolder {
            @Bind(R.id.tvClubName)
            TextView clubNameTV;
            @Bind(R.id.ivClubLogo)
            ImageView clubLogoIV;

            public PromotionRelegationVH(View itemView) {
                super(itemView);
                // Binds the two row views as soon as the holder is constructed.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
