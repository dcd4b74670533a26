/*
 * Fetches the standings for WebUrls.seasonYear, ties the request to the presenter's lifecycle and
 * delivers the result on the main thread. A successful response with data goes to showRank.
 * Otherwise the server's message goes to showError, and a request failure sends a fixed network
 * message there and prints the stack trace.
 */
package csl.game9h.com.feature.match.acl.scorerank;

import csl.game9h.com.WebUrls;
import csl.game9h.com.feature.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

class AclScoreRankPresenter extends BasePresenter<AclScoreRankView> {
    AclScoreRankPresenter(AclScoreRankView view) {
        super(view);
    }

    void loadRank() {
        retrofitManager.getMatchApi().getAclRank(WebUrls.seasonYear)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rankResponse -> {
                    // Both checks must pass; a response marked successful but carrying null data
                    // still goes to showError with the response message.
                    if (rankResponse.requestSuccess() && rankResponse.data != null) {
                        view.showRank(rankResponse.data);
                    } else {
                        view.showError(rankResponse.message);
                    }
                }, e -> {
                    view.showError("网络错误，请稍后再试");
                    e.printStackTrace();
                });
    }
}
