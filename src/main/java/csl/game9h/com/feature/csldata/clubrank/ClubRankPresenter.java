/*
 * Fetches club ranking statistics for a season, region and ranking type from the data service, and
 * keeps the results in lists that it hands to the view. loadFirstPage sends an empty type and also
 * fills the type list. loadClubs and refreshClubs reuse the selected type. Each request is
 * composed with bindToLifecycle and observed on the Android main thread. The season and region ids
 * are read when each request is built, so set them before loading.
 */
package csl.game9h.com.feature.csldata.clubrank;

import android.text.TextUtils;

import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.model.data.RankClub;
import csl.game9h.com.model.data.RankClubsEntity;
import csl.game9h.com.model.data.RankType;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.utils.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * All view callbacks run inside response handlers observed on the main thread.
 */
class ClubRankPresenter extends BasePresenter<ClubRankView> {

    private ArrayList<RankType> rankTypes = new ArrayList<>();
    /**
     * The same list object is passed to showClubs and kept by the adapter, so it is cleared and
     * refilled here, never replaced.
     */
    private ArrayList<RankClub> clubs = new ArrayList<>();
    private String seasonId;
    private String regionId = "";
    /**
     * Empty until loadFirstPage or loadClubs picks a type. An empty value asks the service for its
     * default ranking.
     */
    private String selectedTypeId = "";

    ClubRankPresenter(ClubRankView view) {
        super(view);
    }

    void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    /**
     * A failed or empty response and any error leave the screen as it was, because neither branch
     * calls the view.
     */
    void loadFirstPage() {
        RetrofitManager.getInstance().getDataService().getClubStats(seasonId, "", regionId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Response>) response -> {
                    if (response.requestSuccess() && response.data != null) {
                        rankTypes.clear();
                        clubs.clear();
                        if (!ListUtils.isEmpty(((RankClubsEntity) response.data).typeList)) {
                            rankTypes.addAll(((RankClubsEntity) response.data).typeList);
                            view.showRankTypes(rankTypes);
                            // The first type becomes the selection, matching the headers the
                            // fragment shows for rankTypes.get(0).
                            selectedTypeId = rankTypes.get(0).typeId;
                        } else {
                            selectedTypeId = "";
                            view.hideRankTypes();
                        }
                        if (!ListUtils.isEmpty(((RankClubsEntity) response.data).clubList)) {
                            clubs.addAll(((RankClubsEntity) response.data).clubList);
                            // Example: a selected type id of "1" passes false, so no footer row
                            // appears; "2" or "" passes true.
                            view.showClubs(clubs, !TextUtils.equals(selectedTypeId, "1"));
                        } else {
                            view.showError();
                        }
                    }
                }, e -> {
                });
    }

    /**
     * A null type reloads with the current selection, which is how a region change keeps the
     * chosen type.
     */
    void loadClubs(RankType type) {
        if (type != null) {
            selectedTypeId = type.typeId;
        }
        RetrofitManager.getInstance().getDataService().getClubStats(seasonId, selectedTypeId, regionId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Response>) response -> {
                    // The list is cleared before success is checked, so a failed request empties
                    // it before the empty state is shown.
                    clubs.clear();
                    if (response.requestSuccess() && response.data != null) {
                        if (ListUtils.isEmpty(((RankClubsEntity) response.data).clubList)) {
                            view.showError();
                        } else {
                            clubs.addAll(((RankClubsEntity) response.data).clubList);
                            view.showClubs(clubs, !TextUtils.equals(selectedTypeId, "1"));
                        }
                    } else {
                        view.showError();
                    }
                }, e -> view.showError());
    }

    /**
     * Unlike loadClubs, this clears the list only after a non-empty success, so a failed pull
     * keeps the old rows on screen.
     */
    void refreshClubs() {
        RetrofitManager.getInstance().getDataService().getClubStats(seasonId, selectedTypeId, regionId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Response>) response -> {
                    if (response.requestSuccess() && response.data != null) {
                        if (ListUtils.isEmpty(((RankClubsEntity) response.data).clubList)) {
                            view.onRefreshFailed();
                        } else {
                            clubs.clear();
                            clubs.addAll(((RankClubsEntity) response.data).clubList);
                            view.onRefreshDone();
                        }
                    } else {
                        view.onRefreshFailed();
                    }
                }, e -> view.onRefreshFailed());
    }
}
