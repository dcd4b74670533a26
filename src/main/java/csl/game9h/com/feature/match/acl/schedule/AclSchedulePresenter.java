/*
 * Loads the "acl" match list for WebUrls.seasonYear and flattens its grouped matches into the
 * matches field. It passes that list to the view with the index of the last match in the leading
 * run whose matchStatus is 1. The same list backs findRoundPosition, so round jumps index into
 * exactly what was shown. Rounds are forwarded only when non-empty, and a failed request shows a
 * message.
 */
package csl.game9h.com.feature.match.acl.schedule;

import android.text.TextUtils;

import csl.game9h.com.WebUrls;
import csl.game9h.com.feature.match.MatchListPresenter;
import csl.game9h.com.model.match.Match;
import csl.game9h.com.utils.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

class AclSchedulePresenter extends MatchListPresenter {
    private ArrayList<Match> matches = new ArrayList<>();

    AclSchedulePresenter(AclScheduleView view) {
        super(view);
    }

    @Override
    protected void loadData() {
        retrofitManager.getMatchApi()
                .getMatchList("acl", WebUrls.seasonYear, "")
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(matchListEntity -> {
                    // Clearing first keeps a reload from doubling the list; after an empty
                    // response it stays empty and findRoundPosition yields 0.
                    matches.clear();
                    if (ListUtils.isEmpty(matchListEntity.matchs)) {
                        view.showEmptyState();
                    } else {
                        for (List<Match> group : matchListEntity.matchs) {
                            for (Match match : group) {
                                matches.add(match);
                            }
                        }

                        // Counts the unbroken run of status-1 matches from the start, less one.
                        // Statuses 1,1,0,1 give 1, because the loop stops at the 0, and a first
                        // match with any other status leaves -1.
                        int position = -1;
                        for (int i = 0; i < matches.size(); i++) {
                            if (matches.get(i).matchStatus == 1) {
                                position++;
                            } else {
                                break;
                            }
                        }
                        view.showMatches(matches, position, null, null);
                        //轮次
                        if (!ListUtils.isEmpty(matchListEntity.rounds)) {
                            ((AclScheduleView) view).showRounds(matchListEntity.rounds);
                        }
                    }
                }, throwable -> {
                    view.showMessage("网络错误，请稍后再试");
                });
    }

    /**
     * Linear scan for the first match whose round equals roundId; TextUtils.equals treats two
     * nulls as equal. It returns 0 when nothing matches, the same as a hit on the first match.
     */
    int findRoundPosition(String roundId) {
        int position = 0;
        for (int i = 0; i < matches.size(); i++) {
            if (TextUtils.equals(matches.get(i).round, roundId)) {
                position = i;
                break;
            }
        }
        return position;
    }
}
