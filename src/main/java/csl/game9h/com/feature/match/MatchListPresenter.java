package csl.game9h.com.feature.match;

import com.google.a.a.a.a.a.a_2;

import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.model.match.Match;
import csl.game9h.com.rest.entity.Response;

import io.reactivex.c.g;

import java.util.HashMap;

public abstract class MatchListPresenter extends BasePresenter<MatchListView> {

    protected MatchListPresenter(MatchListView view) {
        super(view);
    }

    protected abstract void loadData();

    /**
     * Does nothing when the user is not logged in. Otherwise it chooses follow or unfollow from
     * the local isFollowed flag.
     */
    void toggleFollow(Match match) {
        if (!LoginManager2.isLoggedIn()) return;
        if (match.isFollowed) {
            unfollow(match);
        } else {
            follow(match);
        }
    }

    private void follow(Match match) {
        view.setRefreshing(false);
        HashMap<String, String> params = new HashMap<>();
        // The match id is sent in a parameter map here, while unfollow passes it as a plain
        // argument.
        params.put("matchId", match.leagueMatchId);

        MatchApi.getService().followMatch(LoginManager2.getUserId(), params)
                .a(bindToLifecycle())
                .a(io.reactivex.a.b.a_2.a())
                .a((g<Response>) response -> {
                    view.hideLoading();
                    // isFollowed changes only on a successful response. Otherwise the server
                    // message is shown and the flag stays false.
                    if (response.requestSuccess()) {
                        match.isFollowed = true;
                        view.showFollowToast(match, "您已关注本场比赛，将为您推送实时赛事最新动态");
                    } else {
                        view.showToast(response.message);
                    }
                }, (g<Throwable>) throwable -> {
                    a_2.a(throwable);
                    view.hideLoading();
                    view.showToast("网络错误，请稍后再试");
                });
    }


    private void unfollow(Match match) {
        view.setRefreshing(false);
        MatchApi.getService().unfollowMatch(LoginManager2.getUserId(), match.leagueMatchId)
                .a(bindToLifecycle())
                .a(io.reactivex.a.b.a_2.a())
                .a((g<Response>) response -> {
                    view.hideLoading();
                    // isFollowed is cleared on any response, without checking requestSuccess. On
                    // error the flag is kept and no message is shown.
                    match.isFollowed = false;
                    view.showFollowToast(match, "已取消关注比赛信息");
                }, (g<Throwable>) throwable -> {
                    a_2.a(throwable);
                    view.hideLoading();
                });
    }
}
