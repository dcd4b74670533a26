/*
 * Talks to the match and user APIs for the detail screen and reports results to MatchDetailView.
 * loadMatch delivers one match to showMatch, and checkFollowed searches the user's followed
 * matches for the id. toggleFollow opens the progress dialog and sends an unfollow or follow
 * request; the outcome sets the icon state and shows a message. Every request passes through
 * bindToLifecycle and delivers on the main thread.
 */
package csl.game9h.com.feature.match.detail;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.model.match.Match;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.utils.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

class MatchDetailPresenter extends BasePresenter<MatchDetailView> {

    MatchDetailPresenter(MatchDetailView view) {
        super(view);
    }

    /**
     * Called on create and on every page change. A failure only shows the network-error message
     * and leaves the screen as it was.
     */
    void loadMatch(String matchId) {
        RetrofitManager.getInstance().getMatchApi()
                .getMatch(matchId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(match -> {
                    view.showMatch(match);
                }, e -> {
                    ThrowableExtension.printStackTrace(e);
                    view.showMessage("网络错误，请稍后再试");
                });
    }

    /*** 检查是否已经关注 ***/
    void checkFollowed(String matchId) {
        // A logged-out user gets false without any request.
        if (!UserSession.getInstance().isLoggedIn()) {
            view.setFollowed(false);
        } else {
            RetrofitManager.getInstance().getUserApi()
                    .getMatchStars(UserSession.getInstance().getUserId())
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {

                        // Scans group by group, skipping empty groups, and compares matchId with
                        // each leagueMatchId. The inner break and the check below stop both loops
                        // at the first hit. Example: for groups {A}, {}, {B, matchId}, the first
                        // has no hit, the second is skipped, and the third matches on its second
                        // entry, giving true.
                        boolean hasFollowed = false;
                        List<List<Match>> matches = entity.matchs;
                        if (!ListUtils.isEmpty(matches)) {
                            for (List<Match> list : matches) {
                                if (ListUtils.isEmpty(list)) {
                                    continue;
                                }
                                for (Match match : list) {
                                    if (TextUtils.equals(matchId, match.leagueMatchId)) {
                                        hasFollowed = true;
                                        break;
                                    }
                                }
                                if (hasFollowed) {
                                    break;
                                }
                            }
                            view.setFollowed(hasFollowed);
                        } else {
                            view.setFollowed(false);
                        }
                    }, e -> {
                        // A failed request reports not followed, so the icon stays unchecked.
                        view.setFollowed(false);
                    });
        }
    }

    /**
     * hasFollowed is the icon's current checked state: true sends an unfollow, false a follow.
     */
    void toggleFollow(String matchId, boolean hasFollowed) {
        // Opens the progress dialog. Every success and error callback in follow and unfollow then
        // calls view.hideLoading, which closes it.
        view.setRefreshing(true);
        if (hasFollowed) {
            unfollow(matchId);
        } else {
            follow(matchId);
        }
    }

    /*** 取消关注 ***/
    private void unfollow(String matchId) {
        // Sends the user id and matchId as two separate arguments, whereas follow sends matchId
        // inside a map.
        RetrofitManager.getInstance().getUserApi()
                .unstarMatch(UserSession.getInstance().getUserId(), matchId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Response>) response -> {
                    // Unfollow checks requestSuccess, as follow does.
                    view.hideLoading();
                    if (response.requestSuccess()) {
                        // The icon changes only on success; a refusal shows the server's
                        // response.message and leaves the state as it was.
                        view.setFollowed(false);
                        view.showMessage("已取消关注比赛信息");
                    } else {
                        view.showMessage(response.message);
                    }
                }, e -> {
                    view.showMessage("网络错误，请稍后再试");
                    view.hideLoading();
                });
    }

    /*** 关注比赛 ***/
    private void follow(String matchId) {
        // starMatch receives matchId as the single "matchId" entry of this map.
        HashMap<String, String> params = new HashMap<>();
        params.put("matchId", matchId);

        RetrofitManager.getInstance().getUserApi()
                .starMatch(UserSession.getInstance().getUserId(), params)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Response>) response -> {
                    view.hideLoading();
                    if (response.requestSuccess()) {
                        // Same pattern as unfollow: success checks the icon, and a refusal shows
                        // response.message.
                        view.setFollowed(true);
                        view.showMessage("您已关注本场比赛，将为您推送实时赛事最新动态");
                    } else {
                        view.showMessage(response.message);
                    }
                }, e -> {
                    view.showMessage("网络错误，请稍后再试");
                    view.hideLoading();
                });
    }
}
