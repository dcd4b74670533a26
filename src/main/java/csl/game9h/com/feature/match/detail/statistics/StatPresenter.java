package csl.game9h.com.feature.match.detail.statistics;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import csl.game9h.com.WebUrls;
import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.model.match.Match;
import csl.game9h.com.rest.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

class StatPresenter extends BasePresenter<StatView> {
    private final Match match;

    StatPresenter(StatView view, Match match) {
        super(view);
        this.match = match;
    }

    /**
     * Requests stats for this match's league and league match id in the WebUrls.seasonYear season,
     * with results handled on the main thread.
     */
    void loadStats() {
        RetrofitManager.getInstance().getMatchApi()
                .getMatchStats(match.leagueId, WebUrls.seasonYear, match.leagueMatchId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> view.showStats(entity), throwable -> {
                    // On failure the empty state replaces the loading state before the error text
                    // is shown; the success path does not call showEmpty here.
                    ThrowableExtension.printStackTrace(throwable);
                    view.showEmpty();
                    view.showError("网络错误，请稍后再试");
                });
    }
}
