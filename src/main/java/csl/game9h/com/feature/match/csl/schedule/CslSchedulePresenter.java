/*
 * Loads the CSL season schedule, marks the matches the signed-in user follows, and hands the
 * result to the list view. loadData zips two requests, the flattened CSL match list and the
 * flattened followed list, and sets isFollowed on the shared entries. On the main thread it then
 * fills three parallel lists and calls showMatches, or calls showEmptyState when there are no
 * matches. If either request still fails after its retries, the whole zip fails and only a
 * network-error message is shown.
 */
package csl.game9h.com.feature.match.csl.schedule;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import csl.game9h.com.WebUrls;
import csl.game9h.com.feature.match.MatchListPresenter;
import csl.game9h.com.feature.match.MatchListView;
import csl.game9h.com.model.match.Match;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.utils.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class CslSchedulePresenter extends MatchListPresenter {

    /**
     * matches, dates and rounds are parallel: index i of dates and rounds comes from
     * matches.get(i). The same list objects go to showMatches on every load, so they are cleared
     * and refilled in place.
     */
    private ArrayList<Match> matches = new ArrayList<>();
    private ArrayList<String> dates = new ArrayList<>();
    private ArrayList<String> rounds = new ArrayList<>();

    CslSchedulePresenter(MatchListView view) {
        super(view);
    }

    @Override
    protected void loadData() {
        Observable.zip(fetchCslMatches(), fetchFollowedMatches(), (list, followedList) -> {
            for (Match followedMatch : followedList) {
                // contains and indexOf rely on Match.equals. If a match appears twice, indexOf
                // finds the first copy, so only that one is marked followed.
                if (list.contains(followedMatch)) {
                    Match currentMatch = list.get(list.indexOf(followedMatch));
                    currentMatch.isFollowed = true;
                }
            }
            return list;
        })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(list -> {
                    return isViewAttached();
                })
                .subscribe(list -> {
                    matches.clear();
                    dates.clear();
                    rounds.clear();
                    if (ListUtils.isEmpty(list)) {
                        view.showEmptyState();
                    } else {
                        matches.addAll(list);
                        int scrollIndex = -1;
                        for (Match match : matches) {
                            dates.add(match.date);
                            rounds.add(match.round);
                        }
                        // index of the last match in the leading run of ended matches (status 1)
                        Iterator<Match> iterator = matches.iterator();
                        // Example: statuses 1,1,2,3 give scrollIndex 1, and a list whose first
                        // status is not 1 leaves it at -1. The loop stops at the first status
                        // other than 1 even if later matches have status 1.
                        while (iterator.hasNext() && iterator.next().matchStatus == 1) {
                            scrollIndex++;
                        }
                        view.showMatches(matches, scrollIndex, dates, rounds);
                    }
                }, e -> {
                    ThrowableExtension.printStackTrace(e);
                    view.showMessage("网络错误，请稍后再试");
                });
    }

    private Observable<List<Match>> fetchCslMatches() {
        return RetrofitManager.getInstance().getMatchApi()
                .getMatchList("csl", WebUrls.seasonYear, "")
                .retry(2L)
                .map(entity -> {
                    // entity.matchs is a list of groups, which are concatenated in order. When
                    // ListUtils.isEmpty reports it empty, the result is an empty list, which ends
                    // in showEmptyState.
                    List<Match> allMatches = new ArrayList<>();
                    if (!ListUtils.isEmpty(entity.matchs)) {
                        for (List<Match> group : entity.matchs) {
                            allMatches.addAll(group);
                        }
                    }
                    return allMatches;
                });
    }

    private Observable<List<Match>> fetchFollowedMatches() {
        if (!UserSession.getInstance().isLoggedIn()) {
            // A logged-out user gets one empty list rather than no emission, because zip emits
            // only once both sources have emitted. No followed-matches request is made in that
            // case.
            return Observable.<List<Match>>just(new ArrayList<Match>());
        } else {
            return RetrofitManager.getInstance().getUserApi()
                    .getMatchStars(UserSession.getInstance().getUserId())
                    .retry(2L)
                    .map(entity -> {
                        List<Match> allMatches = new ArrayList<>();
                        if (!ListUtils.isEmpty(entity.matchs)) {
                            for (List<Match> group : entity.matchs) {
                                allMatches.addAll(group);
                            }
                        }
                        return allMatches;
                    });
        }
    }
}
