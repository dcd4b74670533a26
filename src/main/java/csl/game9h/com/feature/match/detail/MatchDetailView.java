/*
 * Screen callbacks through which MatchDetailPresenter delivers the match, messages, follow state
 * and the end of loading.
 */
package csl.game9h.com.feature.match.detail;

import csl.game9h.com.feature.BaseView;
import csl.game9h.com.model.match.Match;

interface MatchDetailView extends BaseView{

    void showMatch(Match match);

    void showMessage(String message);

    void setFollowed(boolean hasFollowed);

    void hideLoading();
}
