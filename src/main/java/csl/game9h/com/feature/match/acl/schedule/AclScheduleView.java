/*
 * Adds to the match list view a callback that receives the schedule's rounds.
 */
package csl.game9h.com.feature.match.acl.schedule;

import csl.game9h.com.feature.match.MatchListView;
import csl.game9h.com.model.match.Round;

import java.util.List;

interface AclScheduleView extends MatchListView {

    void showRounds(List<Round> rounds);
}
