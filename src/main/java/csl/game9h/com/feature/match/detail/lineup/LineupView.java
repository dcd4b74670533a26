/*
 * Screen contract the lineup presenter drives: a filled lineup with each side's substitutes, an
 * empty state, or a toast message.
 */
package csl.game9h.com.feature.match.detail.lineup;

import csl.game9h.com.feature.BaseView;
import csl.game9h.com.rest.entity.match.MatchLineEntity;

import java.util.List;

interface LineupView extends BaseView {
    void showLineup(MatchLineEntity lineEntity, List<MatchLineEntity.Sub> homeSubs, List<MatchLineEntity.Sub> guestSubs);

    void showMessage(String message);

    void showEmpty();
}
