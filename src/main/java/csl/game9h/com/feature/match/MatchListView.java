/*
 * Screen callbacks that match list presenters drive: follow-result and error toasts, hiding
 * loading, an empty state, and showing loaded matches with filter and live-link data.
 */
package csl.game9h.com.feature.match;

import csl.game9h.com.feature.BaseView;
import csl.game9h.com.model.match.Match;

import java.util.ArrayList;

public interface MatchListView extends BaseView {
    void showMessage(String message);

    void showFollowToast(Match match, String message);

    void showToast(String message);

    void hideLoading();

    void showEmptyState();

    void showMatches(ArrayList<Match> matches, int defaultSelectedIndex, ArrayList<String> filterOptions, ArrayList<String> liveUrls);
}
