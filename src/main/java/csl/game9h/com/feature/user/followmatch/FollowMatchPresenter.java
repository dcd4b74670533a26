/*
 * Loads the matches the session's user follows and lets the user follow or unfollow any one of
 * them. loadMatches flattens the server's grouped list into one list and hands it to the view, or
 * shows the empty state. toggleFollow picks follow or unfollow from the match's own isFollowed
 * flag. Each request changes that flag only on its success path and then asks the view to redraw
 * that match. Results are observed on the Android main thread, so every view call runs there.
 */
package csl.game9h.com.feature.user.followmatch;

import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.model.match.Match;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.utils.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FollowMatchPresenter extends BasePresenter<FollowMatchView> {

    /**
     * One list reused across loads: it is cleared and refilled, and this same instance is passed
     * to showMatches each time.
     */
    private List<Match> matches = new ArrayList<>();

    FollowMatchPresenter(FollowMatchView mView) {
        super(mView);
    }

    void loadMatches() {
        retrofitManager.getUserApi()
                .getMatchStars(userSession.getUserId())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(matchListEntity -> {
                    // When the response has no groups, the list is left as it was, so an earlier
                    // load's matches are shown again rather than the empty state.
                    if (!ListUtils.isEmpty(matchListEntity.matchs)) {
                        matches.clear();
                        for (List<Match> group : matchListEntity.matchs) {
                            // Null or empty groups are skipped; for example groups [[A, B], [],
                            // [C]] give the list [A, B, C].
                            if (!ListUtils.isEmpty(group)) {
                                matches.addAll(group);
                            }
                        }
                        // Every match in this list is one the user follows; isFollowed is
                        // transient and comes back false from parsing.
                        for (Match match : matches) {
                            match.isFollowed = true;
                        }
                    }
                    if (!matches.isEmpty()) {
                        view.showMatches(matches);
                    } else {
                        view.showEmpty();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    view.showMessage("网络错误，请稍后再试");
                });
    }

    void toggleFollow(Match match) {
        // The dialog is hidden from the callbacks of follow and unfollow.
        view.setRefreshing(false);
        if (match.isFollowed) {
            unfollow(match);
        } else {
            follow(match);
        }
    }

    private void follow(Match match) {
        Map<String, String> params = new HashMap<>();
        // The match is sent by its leagueMatchId under the form key matchId.
        params.put("matchId", match.leagueMatchId);
        retrofitManager.getUserApi().starMatch(UserSession.getInstance().getUserId(), params)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Any response that arrives counts as success here; only a stream error leaves
                    // isFollowed unchanged.
                    match.isFollowed = true;
                    view.hideLoading();
                    view.refreshMatch(match);
                }, throwable -> {
                    throwable.printStackTrace();
                    view.hideLoading();
                    view.showFollowError("网络错误，请稍后再试");
                });
    }

    private void unfollow(Match match) {
        retrofitManager.getUserApi().unstarMatch(userSession.getUserId(), match.leagueMatchId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Unlike follow, the response must report requestSuccess before the flag is
                    // cleared.
                    if (response.requestSuccess()) {
                        match.isFollowed = false;
                        view.hideLoading();
                        view.refreshMatch(match);
                    } else {
                        view.hideLoading();
                        view.showFollowError("取消关注失败，请稍后再试");
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    view.hideLoading();
                    view.showFollowError("网络错误，请稍后再试");
                });
    }
}
