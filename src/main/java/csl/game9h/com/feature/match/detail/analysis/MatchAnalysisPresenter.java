/*
 * Loads the analysis for one match and routes the result to the view. The request uses the match's
 * league id, league-match id and both club ids plus the shared season year. Results are delivered
 * on the main thread and tied to the view's lifecycle through bindToLifecycle.
 */
package csl.game9h.com.feature.match.detail.analysis;

import csl.game9h.com.WebUrls;
import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.model.match.Match;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.utils.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

class MatchAnalysisPresenter extends BasePresenter<MatchAnalysisView> {
    private final Match match;

    MatchAnalysisPresenter(MatchAnalysisView view, Match match) {
        super(view);
        this.match = match;
    }

    /**
     * On success, showEmpty is called when all five lists are empty, with a null leagueRank or
     * recentMatches counting as empty; otherwise showAnalysis is called. On failure, the empty
     * state is shown first and then a network error message.
     */
    public void loadAnalysis() {
        RetrofitManager.getInstance().getMatchApi().getMatchAnalysis(match.leagueId, WebUrls.seasonYear, match.leagueMatchId, match.homeClubId, match.guestClubId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((matchAnalysisEntity) -> {
                    // Show the empty state only when every section of the analysis is empty
                    if (ListUtils.isEmpty(matchAnalysisEntity.recentBouts)
                            && (matchAnalysisEntity.leagueRank == null || ListUtils.isEmpty(matchAnalysisEntity.leagueRank.guestClubList))
                            && (matchAnalysisEntity.leagueRank == null || ListUtils.isEmpty(matchAnalysisEntity.leagueRank.homeClubList))
                            && (matchAnalysisEntity.recentMatches == null || ListUtils.isEmpty(matchAnalysisEntity.recentMatches.guestMatches))
                            && (matchAnalysisEntity.recentMatches == null || ListUtils.isEmpty(matchAnalysisEntity.recentMatches.homeMatches))) {
                        view.showEmpty();
                    } else {
                        view.showAnalysis(matchAnalysisEntity);
                    }
                }, (Throwable throwable) -> {
                    // Switching to the empty state before the toast means a failed load still
                    // shows the empty tip instead of leaving the screen without content.
                    view.showEmpty();
                    view.showError("网络错误，请稍后再试");
                });
    }
}
