/*
 * Fetches one match's lineup from the match API, keyed by the match's league id, the shared season
 * year and the league match id, and passes the outcome to a LineupView. A null match, an empty
 * substitute list on either side, or a failed request each end in the empty state; only a response
 * with both substitute lists filled reaches showLineup.
 */
package csl.game9h.com.feature.match.detail.lineup;

import csl.game9h.com.WebUrls;
import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.model.match.Match;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.utils.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

class LineupPresenter extends BasePresenter<LineupView> {

    private final Match match;

    LineupPresenter(LineupView view, Match match) {
        super(view);
        this.match = match;
    }

    void loadLineup() {
        if (match == null) {
            view.showEmpty();
            return;
        }
        // Results are observed on the Android main thread because both callbacks update views.
        RetrofitManager.getInstance().getMatchApi().getMatchLineup(match.leagueId, WebUrls.seasonYear, match.leagueMatchId).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(matchLineEntity -> {
                    // One empty side is enough to hide the whole lineup, image included.
                    if (ListUtils.isEmpty(matchLineEntity.homeSubs)
                            || ListUtils.isEmpty(matchLineEntity.guestSubs)) {
                        view.showEmpty();
                    } else {
                        view.showLineup(matchLineEntity, matchLineEntity.homeSubs, matchLineEntity.guestSubs);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    view.showEmpty();
                    view.showMessage("网络错误，请稍后再试");
                });
    }
}
