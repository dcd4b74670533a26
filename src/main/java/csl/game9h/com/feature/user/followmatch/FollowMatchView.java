/*
 * Screen contract for the followed-matches list: shows the list or the empty state, redraws one
 * match, and reports load and follow errors.
 */
package csl.game9h.com.feature.user.followmatch;

import csl.game9h.com.feature.BaseView;
import csl.game9h.com.model.match.Match;

import java.util.List;

interface FollowMatchView extends BaseView {

    void showMessage(String message);

    void showMatches(List<Match> matches);

    void refreshMatch(Match match);

    void showFollowError(String message);

    void showEmpty();

    void hideLoading();
}
