/*
 * Loads the "csl-e" matches for WebUrls.seasonYear and hands them to the schedule view. The groups
 * in the reply are flattened into one match list, with parallel lists holding each match's date
 * and round at the same index. The view also gets the end of the leading run of matches with
 * matchStatus 1. An empty reply shows the empty state, and a failed request shows a network
 * message.
 */
package csl.game9h.com.feature.match.cel.schedule;

import csl.game9h.com.WebUrls;
import csl.game9h.com.feature.match.MatchListPresenter;
import csl.game9h.com.feature.match.MatchListView;
import csl.game9h.com.model.match.Match;
import csl.game9h.com.utils.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * CEL赛程
 */

class CelSchedulePresenter extends MatchListPresenter {

    /**
     * The three lists are kept between loads, but each reply clears all of them before refilling,
     * so they stay aligned index by index.
     */
    private ArrayList<Match> matches = new ArrayList<>();
    private ArrayList<String> dates = new ArrayList<>();
    private ArrayList<String> rounds = new ArrayList<>();

    CelSchedulePresenter(MatchListView view) {
        super(view);
    }

    @Override
    protected void loadData() {

        // bindToLifecycle ties the request to the presenter's lifecycle, and the reply is handled
        // on the main thread, where the view is updated.
        retrofitManager.getMatchApi().getMatchList("csl-e", WebUrls.seasonYear, "").compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    matches.clear();
                    dates.clear();
                    rounds.clear();

                    if (ListUtils.isEmpty(response.matchs)) {
                        view.showEmptyState();
                    } else {
                        for (List<Match> group : response.matchs) {
                            for (Match matchInfo : group) {
                                matches.add(matchInfo);
                                dates.add(matchInfo.date);
                                rounds.add(matchInfo.round);
                            }
                        }
                        // 开头连续 matchStatus == 1 的比赛中最后一场的下标，没有则为 -1
                        int playedIndex = -1;
                        // For statuses 1, 1, 0, 1 the loop stops at index 2, so playedIndex ends
                        // at 1.
                        for (int i = 0; i < matches.size() && matches.get(i).matchStatus == 1; i++) {
                            playedIndex++;
                        }
                        view.showMatches(matches, playedIndex, dates, rounds);
                    }
                }, error -> {
                    view.showMessage("网络错误，请稍后再试");
                });
    }
}
