package csl.game9h.com.feature.club.main;

import csl.game9h.com.WebUrls;
import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.utils.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * CSL 俱乐部 presenter
 */
class ClubPresenter extends BasePresenter<ClubView> {

    ClubPresenter(ClubView view) {
        super(view);
    }

    /**
     * Requests "csl" clubs for WebUrls.seasonYear as it stands at call time. An empty or null list
     * and an error both end in showLoadError.
     */
    void loadClubs() {
        retrofitManager.getClubService()
                .getLeagueClubs("csl", WebUrls.seasonYear)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wrap -> {
                    if (ListUtils.isEmpty(wrap.clubs)) {
                        view.showLoadError();
                    } else {
                        view.showClubs(wrap.clubs);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    view.showLoadError();
                });
    }
}
