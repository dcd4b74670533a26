/*
 * Shows the clubs promoted and relegated in a season as two lists, fetched with one Retrofit call
 * whose callback fills both. A request hides both lists and shows the progress bar; the callback
 * reverses that, and it sets loaded only on a non-null body. Requests start from loadData,
 * onViewCreated or setUserVisibleHint, and only while userVisible is true. The last two skip the
 * request when loaded is already set.
 */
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
import com.squareup.picasso.Picasso;

import csl.game9h.com.feature.csldata.CslDataActivity;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.club.Club;
import csl.game9h.com.rest.entity.data.PromotionRelegationEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PromotionRelegationFragment extends HistoryDataBaseFragment {

    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.rvPromotion)
    RecyclerView promotionRV;
    @Bind(R.id.rvRelegation)
    RecyclerView relegationRV;

    /**
     * Set by the callback after a successful response; while it is false, the next visible moment
     * fetches again.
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
        // Clearing loaded lets a later visibility change request the new year if the fragment is
        // hidden now.
        loaded = false;
        if (userVisible) {
            requestData(year);
        }
    }

    private void requestData(String year) {
        promotionRV.setVisibility(View.GONE);
        relegationRV.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // The callback receives this fragment and checks isAdded before touching its views.
        RetrofitManager.getInstance().getDataService().getPromotionRelegation(year).enqueue(new PromotionRelegationCallback(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        promotionRV.setLayoutManager(new LinearLayoutManager(getContext()));
        relegationRV.setLayoutManager(new LinearLayoutManager(getContext()));
        if (userVisible && !loaded) {
            // Covers a tab that became visible before its view existed, when setUserVisibleHint
            // had to skip the request.
            requestData(((CslDataActivity) getContext()).getCurrentSeasonId());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        // getView() holds the request back until the view exists, and loaded stops repeat fetches
        // of the same year each time the tab is shown again.
        if (isVisibleToUser && !loaded && getView() != null) {
            // Assumes the host is CslDataActivity; any other host makes this cast throw.
            CslDataActivity activity = (CslDataActivity) getContext();
            requestData(activity.getCurrentSeasonId());
        }
    }

    /**
     * Shows the promoted and the relegated clubs, marks the year loaded; a failed request shows the
     * network error.
     */
    private static class PromotionRelegationCallback implements Callback<PromotionRelegationEntity> {
        private final PromotionRelegationFragment fragment;

        PromotionRelegationCallback(PromotionRelegationFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResponse(Call<PromotionRelegationEntity> call, Response<PromotionRelegationEntity> response) {
            // Once the fragment is detached its views must not be touched, so a late response is
            // dropped.
            if (!fragment.isAdded()) return;
            fragment.progressBar.setVisibility(View.GONE);
            // A null body, as Retrofit returns for unsuccessful status codes, shows the error and
            // leaves loaded false, so showing the tab again retries.
            if (response.body() == null) {
                fragment.showToast(R.string.netdata_error);
                return;
            }
            fragment.loaded = true;
            // Each list gets its own adapter over its part of the entity; a null list yields zero
            // rows.
            fragment.promotionRV.setAdapter(new PromotionRelegationAdapter(response.body().promotedClubs));
            fragment.relegationRV.setAdapter(new PromotionRelegationAdapter(response.body().relegatedClubs));
            fragment.promotionRV.setVisibility(View.VISIBLE);
            fragment.relegationRV.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFailure(Call<PromotionRelegationEntity> call, Throwable t) {
            if (!fragment.isAdded()) return;
            // Leaves loaded false, so the next time the tab becomes visible it requests again.
            fragment.progressBar.setVisibility(View.GONE);
            fragment.showToast(R.string.netdata_error);
        }
    }

    /**
     * A plain RecyclerView adapter over a Club list, used for both the promoted and the relegated
     * list.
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
            // Inflated without attaching, since RecyclerView adds the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promotion_relegation, parent, false);
            return new PromotionRelegationVH(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((PromotionRelegationVH) holder, position);
        }

        public void bindItem(PromotionRelegationVH holder, int position) {
            // Even positions get #F7F8F9 and odd ones white, so with three clubs rows 0 and 2 are
            // tinted.
            holder.itemView.setBackgroundColor(position % 2 == 0 ? Color.parseColor("#F7F8F9") : Color.WHITE);
            Club club = clubs.get(position);
            // A null entry still gets its stripe; its name and logo views are cleared.
            holder.clubNameTV.setText(club != null ? club.clubName : null);
            if (club != null) {
                if (!TextUtils.isEmpty(club.clubLogo)) {
                    Picasso.with(holder.itemView.getContext()).load(club.clubLogo)
                            .config(Bitmap.Config.RGB_565)
                            .into(holder.clubLogoIV);
                    // Returning here skips the clearing below, which is only for rows without a
                    // logo.
                    return;
                }
            }
            // Cancelling first stops a load started for this reused holder's previous club from
            // landing after the image is cleared.
            Picasso.with(holder.itemView.getContext()).cancelRequest(holder.clubLogoIV);
            holder.clubLogoIV.setImageDrawable(null);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty rather than throwing.
            return clubs != null ? clubs.size() : 0;
        }

        public static class PromotionRelegationVH extends RecyclerView.ViewHolder {
            @Bind(R.id.tvClubName)
            TextView clubNameTV;
            @Bind(R.id.ivClubLogo)
            ImageView clubLogoIV;

            public PromotionRelegationVH(View itemView) {
                super(itemView);
                // Binding once per holder here lets bindItem use the fields on every reuse.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
