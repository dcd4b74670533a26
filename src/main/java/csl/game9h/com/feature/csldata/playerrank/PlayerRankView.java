/*
 * Screen operations a PlayerRankPresenter calls to show or hide rank types, show players or the
 * empty state, and end a pull-to-refresh.
 */
package csl.game9h.com.feature.csldata.playerrank;

import csl.game9h.com.feature.BaseView;
import csl.game9h.com.model.data.RankPlayer;
import csl.game9h.com.model.data.RankType;

import java.util.ArrayList;

interface PlayerRankView extends BaseView {
    void showRankTypes(ArrayList<RankType> rankTypes);

    void showPlayers(ArrayList<RankPlayer> players);

    void onRefreshSuccess();

    void onRefreshFailed();

    void hideRankTypes();

    void showEmptyState();

    void hideLoading();
}
