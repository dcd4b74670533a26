/*
 * Callbacks through which ClubRankPresenter drives the club ranking screen: the type selector, the
 * club list or its error state, and the end of pull-to-refresh.
 */
package csl.game9h.com.feature.csldata.clubrank;

import csl.game9h.com.feature.BaseView;
import csl.game9h.com.model.data.RankClub;
import csl.game9h.com.model.data.RankType;

import java.util.ArrayList;

interface ClubRankView extends BaseView {
    void showRankTypes(ArrayList<RankType> rankTypes);

    void showClubs(ArrayList<RankClub> clubs, boolean hasCountInfo);

    void hideRankTypes();

    void showError();

    void onRefreshDone();

    void onRefreshFailed();

    void hideLoading();
}
