/*
 * Loads player statistics for a season, rank type and round through the data service and passes
 * the results to a PlayerRankView on the Android main thread. It keeps the current type id and
 * owns the rankTypes and players lists. The players list is the one handed to the view, so
 * clearing and refilling it changes what the adapter shows. loadInitialData fetches types and
 * players together, loadPlayers reloads for a new type or round, and refreshPlayers serves
 * pull-to-refresh. seasonId has no default, so the fragment sets it before the first load.
 */
package csl.game9h.com.feature.csldata.playerrank;

import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.model.data.RankPlayer;
import csl.game9h.com.model.data.RankType;
import csl.game9h.com.utils.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

class PlayerRankPresenter extends BasePresenter<PlayerRankView> {

    private ArrayList<RankType> rankTypes = new ArrayList<>();
    private ArrayList<RankPlayer> players = new ArrayList<>();

    /**
     * Empty until a loaded type list supplies one; an empty type list resets it to empty.
     */
    private String typeId = "";
    private String seasonId;
    private String roundId = "";

    PlayerRankPresenter(PlayerRankView view) {
        super(view);
    }

    void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    void setRoundId(String roundId) {
        this.roundId = roundId;
    }

    void loadInitialData() {
        // The type id is sent empty here even if one is held, and on success typeId is reset from
        // the returned type list.
        retrofitManager.getDataService().getPlayerStats(seasonId, "", roundId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.requestSuccess() && response.data != null) {
                        // Both lists are cleared before refilling, so a new season never shows
                        // types or players from the previous one.
                        rankTypes.clear();
                        players.clear();

                        if (ListUtils.isEmpty(response.data.typeList)) {
                            typeId = "";
                            view.hideRankTypes();
                        } else {
                            rankTypes.addAll(response.data.typeList);
                            view.showRankTypes(rankTypes);
                            // The first type becomes the current one, which matches the titles the
                            // view shows for rankTypes.get(0).
                            typeId = rankTypes.get(0).typeId;
                        }
                        if (ListUtils.isEmpty(response.data.playerList)) {
                            view.showEmptyState();
                        } else {
                            players.addAll(response.data.playerList);
                            view.showPlayers(players);
                        }
                    }
                }, error -> {

                });
    }


    /**
     * A null type reloads with the type id already held, for example after a round change.
     */
    void loadPlayers(RankType type) {
        if (type != null) {
            typeId = type.typeId;
        }

        retrofitManager.getDataService().getPlayerStats(seasonId, typeId, roundId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The list is cleared before the result is checked, so a failed or empty
                    // response leaves no old players behind while the view shows the empty state.
                    players.clear();
                    if (response.requestSuccess() && response.data != null) {
                        if (ListUtils.isEmpty(response.data.playerList)) {
                            view.showEmptyState();
                        } else {
                            players.addAll(response.data.playerList);
                            view.showPlayers(players);

                        }
                    } else {
                        view.showEmptyState();
                    }
                }, error -> {
                    view.showEmptyState();
                });
    }


    void refreshPlayers() {

        retrofitManager.getDataService().getPlayerStats(seasonId, typeId, roundId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.requestSuccess() && response.data != null) {
                        // An empty refresh result counts as a failure, and the old players stay in
                        // the list.
                        if (ListUtils.isEmpty(response.data.playerList)) {
                            view.onRefreshFailed();
                        } else {
                            players.clear();
                            players.addAll(response.data.playerList);
                            view.onRefreshSuccess();
                        }
                    } else {
                        view.onRefreshFailed();
                    }
                }, error -> {
                    view.onRefreshFailed();
                });
    }


}
