/*
 * Callbacks through which MatchEventPresenter puts the event list, the empty state or an error
 * message on screen.
 */
package csl.game9h.com.feature.match.detail.event;

import csl.game9h.com.feature.BaseView;
import csl.game9h.com.rest.entity.match.MatchEventEntity;

import java.util.List;

interface MatchEventView extends BaseView {

    void showEvents(List<MatchEventEntity.Event> events);

    void showEmpty();

    void showError(String message);
}
