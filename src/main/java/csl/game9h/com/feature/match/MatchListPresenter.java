/*
 * Base presenter for match list screens that turns a tap on a match's follow star into a follow or
 * unfollow request for the logged-in user. toggleFollow picks the request from the match's
 * isFollowed flag. Each request is tied to the base class's lifecycle transformer and delivers its
 * result on the Android main thread. On success it flips the flag on the same Match object the
 * list holds, then hands that match to the view. Subclasses supply loadData.
 */
package csl.game9h.com.feature.match;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.model.match.Match;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.session.UserSession;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

public abstract class MatchListPresenter extends BasePresenter<MatchListView> {

    protected MatchListPresenter(MatchListView view) {
        super(view);
    }

    protected abstract void loadData();

    void toggleFollow(Match match) {
        // When no user is logged in the tap is ignored: no request is sent and the view is not
        // called.
        if (!UserSession.getInstance().isLoggedIn()) return;
        if (match.isFollowed) {
            unfollow(match);
        } else {
            follow(match);
        }
    }

    private void follow(Match match) {
        // Stops the pull-to-refresh indicator before the request; hideLoading is then called in
        // both the success and the error callback.
        view.setRefreshing(false);
        HashMap<String, String> params = new HashMap<>();
        // The follow call sends the match id in a parameter map, while unfollow passes it as a
        // direct argument.
        params.put("matchId", match.leagueMatchId);

        RetrofitManager.getInstance().getUserApi().starMatch(UserSession.getInstance().getUserId(), params)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Response>) response -> {
                    view.hideLoading();
                    if (response.requestSuccess()) {
                        // Changes the shared Match instance in place, so the row shows the new
                        // star icon the next time the adapter binds it.
                        match.isFollowed = true;
                        view.showFollowToast(match, "您已关注本场比赛，将为您推送实时赛事最新动态");
                    } else {
                        view.showToast(response.message);
                    }
                }, throwable -> {
                    ThrowableExtension.printStackTrace(throwable);
                    view.hideLoading();
                    // A network failure leaves isFollowed unchanged and shows a generic retry
                    // message.
                    view.showToast("网络错误，请稍后再试");
                });
    }


    private void unfollow(Match match) {
        view.setRefreshing(false);
        // Uses the same user id and leagueMatchId as follow, so a match followed here can be
        // unfollowed with the same pair.
        RetrofitManager.getInstance().getUserApi().unstarMatch(UserSession.getInstance().getUserId(), match.leagueMatchId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Response>) response -> {
                    view.hideLoading();
                    // isFollowed is cleared only on a successful response; otherwise the server
                    // message is shown. On error the flag is kept and no message is shown.
                    if (response.requestSuccess()) {
                        match.isFollowed = false;
                        view.showFollowToast(match, "已取消关注比赛信息");
                    } else {
                        view.showToast(response.message);
                    }
                }, throwable -> {
                    ThrowableExtension.printStackTrace(throwable);
                    view.hideLoading();
                });
    }
}
