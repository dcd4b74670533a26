/*
 * Fetches a match's events by league, season and match ids, drops events of type 2 and hands the
 * result to the view on the main thread. Its list is the same one the adapter shows, so each load
 * clears and refills it in place rather than replacing it.
 */
package csl.game9h.com.feature.match.detail.event;

import csl.game9h.com.WebUrls;
import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.model.match.Match;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.match.MatchEventEntity;
import csl.game9h.com.utils.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

class MatchEventPresenter extends BasePresenter<MatchEventView> {

    private final Match match;
    private List<MatchEventEntity.Event> events = new ArrayList<>();

    MatchEventPresenter(MatchEventView view, Match match) {
        super(view);
        this.match = match;
    }

    void loadEvents() {
        RetrofitManager.getInstance().getMatchApi().getMatchEvents(match.leagueId, WebUrls.seasonYear, match.leagueMatchId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // An empty response shows the empty state only if nothing was shown before;
                    // once events have been shown they are left as they are.
                    if (ListUtils.isEmpty(entity.matchEvents) && events.isEmpty()) {
                        view.showEmpty();
                    } else {
                        if (!ListUtils.isEmpty(entity.matchEvents)) {
                            events.clear();
                            events.addAll(filterEvents(entity.matchEvents));
                            view.showEvents(events);
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // A failed request shows the empty state, then toasts the message.
                    view.showEmpty();
                    view.showError("网络错误，请稍后再试");
                });
    }

    /**
     * 过滤掉“助攻”事件
     */
    private List<MatchEventEntity.Event> filterEvents(List<MatchEventEntity.Event> list) {
        List<MatchEventEntity.Event> events = new ArrayList<>();
        for (MatchEventEntity.Event event : list) {
            // Only type 2 is dropped; every other type, including unknown ones, is kept.
            if (event.eventType != 2) {
                events.add(event);
            }
        }
        return events;
    }
}
