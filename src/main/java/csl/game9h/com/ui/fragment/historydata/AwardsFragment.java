/*
 * Shows a season's awards: named winners with their clubs and logos, a team image, and a list area
 * for clubs. HistoryDataBaseFragment inflates the layout from getLayoutId and binds the annotated
 * fields. onViewCreated then gives the list a vertical layout with dividers. loadData, given a
 * season key, shows the progress bar and asks the data service for the awards through
 * AwardsCallback. FairPlayClubsAdapter turns a list of Club objects into rows, each held by a
 * FairPlayClubsVH.
 */
package csl.game9h.com.ui.fragment.historydata;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.entity.club.Club;
import csl.game9h.com.util.ImageLoader;
import csl.game9h.com.widget.recyclerview.DividerItemDecoration;
import csl.game9h.com.widget.recyclerview.MyRecyclerView;

import java.util.List;

public class AwardsFragment extends HistoryDataBaseFragment {

    /**
     * These fields stay null until the base class binds the inflated view, so nothing may read
     * them before onCreateView returns.
     */
    @Bind(R.id.tvBestPlayerName)
    TextView bestPlayerNameTV;
    @Bind(R.id.tvBestPlayerClubName)
    TextView bestPlayerClubNameTV;
    @Bind(R.id.tvBestPlayerNumber)
    TextView bestPlayerNumberTV;
    @Bind(R.id.ivBestPlayerClubLogo)
    ImageView bestPlayerClubLogoIV;

    @Bind(R.id.tvBestRookieName)
    TextView bestRookieNameTV;
    @Bind(R.id.tvBestRookieClubName)
    TextView bestRookieClubNameTV;
    @Bind(R.id.tvBestRookieNumber)
    TextView bestRookieNumberTV;
    @Bind(R.id.ivBestRookieClubLogo)
    ImageView bestRookieClubLogoIV;

    @Bind(R.id.tvBestCoachName)
    TextView bestCoachNameTV;
    @Bind(R.id.tvBestCoachClubName)
    TextView bestCoachClubNameTV;
    @Bind(R.id.ivBestCoachClubLogo)
    ImageView bestCoachClubLogoIV;

    @Bind(R.id.tvBestRefereeName)
    TextView bestRefereeNameTV;
    @Bind(R.id.tvBestRefereeAge)
    TextView bestRefereeAgeTV;
    @Bind(R.id.tvBestRefereeRegion)
    TextView bestRefereeRegionTV;

    @Bind(R.id.ivTeamOfTheSeason)
    ImageView teamOfTheSeasonIV;

    @Bind(R.id.recyclerView)
    MyRecyclerView recyclerView;

    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_awards;
    }

    /**
     * key is the season string the base class passes on a season change. The progress bar is shown
     * before the request starts, so it covers the whole wait.
     */
    @Override
    protected void loadData(String key) {
        progressBar.setVisibility(View.VISIBLE);
        // The callback fills in the bound views once the awards arrive
        ApiClient.getInstance().getDataService().getAwards(key, new AwardsCallback(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base onCreateView, so recyclerView is already bound when the layout
        // manager and divider are added.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
    }

    public static class FairPlayClubsAdapter extends RecyclerView.Adapter<FairPlayClubsAdapter.FairPlayClubsVH> {

        public static class FairPlayClubsVH extends RecyclerView.ViewHolder {

            @Bind(R.id.ivClubLogo)
            ImageView clubLogoIV;
            @Bind(R.id.tvClubName)
            TextView clubNameTV;
            @Bind(R.id.tvPoints)
            TextView pointsTV;
            @Bind(R.id.tvDockOfCards)
            TextView dockOfCardsTV;
            @Bind(R.id.tvDockOfFouls)
            TextView dockOfFoulsTV;
            @Bind(R.id.tvDockOfSum)
            TextView dockOfSumTV;

            public FairPlayClubsVH(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * Holds the very list passed in rather than a copy, so later changes to it appear only
         * once the adapter is told to refresh.
         */
        private List<Club> clubs;

        public FairPlayClubsAdapter(List<Club> clubs) {
            this.clubs = clubs;
        }

        @Override
        public FairPlayClubsVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fair_play_club, parent, false);
            return new FairPlayClubsVH(view);
        }

        @Override
        public void onBindViewHolder(FairPlayClubsVH holder, int position) {
            // A null entry still counts as a row; its holder's views are left as they were.
            Club club = clubs.get(position);
            if (club != null) {
                ImageLoader.load(holder.itemView.getContext(), holder.clubLogoIV, club.clubLogo);
                holder.clubNameTV.setText(club.clubName);
                holder.pointsTV.setText(club.points);
                holder.dockOfCardsTV.setText(club.dockOfCards);
                holder.dockOfFoulsTV.setText(club.dockOfFouls);
                holder.dockOfSumTV.setText(club.dockOfSum);
            }
        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty; for example, new FairPlayClubsAdapter(null) reports
            // 0 rows instead of throwing.
            return clubs != null ? clubs.size() : 0;
        }
    }
}
