package csl.game9h.com.feature.match.detail.statistics;

import csl.game9h.com.feature.BaseView;
import csl.game9h.com.rest.entity.match.MatchStatEntity;

/**
 * Callbacks for the statistics screen: the loaded stats, or an empty state followed by an error
 * message.
 */
interface StatView extends BaseView {

    void showStats(MatchStatEntity stats);

    void showError(String message);

    void showEmpty();
}
