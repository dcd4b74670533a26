/*
 * Shows one club's matches for the "csl" competition key and current season, marking the ones the
 * logged-in user follows. newInstance passes the club id through the arguments, and onCreate reads
 * it and builds the loader that createPresenter returns. The loader zips the club schedule with
 * the user's followed matches and flags the entries they share. It then shows the list with a
 * current-match index, or an empty state. Its isEliteMode returns true, where the ACL, CEL and CRL
 * schedule fragments return false.
 */
package csl.game9h.com.feature.club.schedule;

import android.os.Bundle;

import csl.game9h.com.WebUrls;
import csl.game9h.com.feature.match.AbsScheduleFragment;
import csl.game9h.com.feature.match.MatchListPresenter;
import csl.game9h.com.feature.match.MatchListView;
import csl.game9h.com.model.match.Match;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.utils.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ClubCslScheduleFragment extends AbsScheduleFragment {
    private CslScheduleLoader loader;
    private String clubId;

    public static ClubCslScheduleFragment newInstance(String clubId) {
        ClubCslScheduleFragment fragment = new ClubCslScheduleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_club_id", clubId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clubId = getArguments().getString("bundle_club_id");
        loader = new CslScheduleLoader(this);
    }

    @Override
    public MatchListPresenter createPresenter() {
        return loader;
    }

    @Override
    public boolean isEliteMode() {
        return true;
    }

    private class CslScheduleLoader extends MatchListPresenter {
        private ArrayList<Match> matches = new ArrayList<>();

        CslScheduleLoader(MatchListView view) {
            super(view);
        }

        @Override
        protected void loadData() {
            // 合并球队赛程与已关注的比赛，标记已关注
            Observable.zip(
                    loadClubMatches(),
                    loadFollowedMatches(),
                    (list, followedList) -> {
                        // Entries are paired through List.contains and indexOf, so by
                        // Match.equals. Only the first equal entry in the club list is flagged,
                        // and followed matches absent from it are ignored.
                        for (Match item : followedList) {
                            if (list.contains(item)) {
                                list.get(list.indexOf(item)).isFollowed = true;
                            }
                        }
                        return list;
                    })
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(list -> isViewAttached())
                    .subscribe(list -> {
                        // The zipped list reaches here only while the view is attached, and it
                        // replaces the previous content.
                        matches.clear();
                        if (ListUtils.isEmpty(list))
                            view.showEmptyState();
                        else {
                            matches.addAll(list);
                            // Becomes the index of the last match in the leading run with
                            // matchStatus 1; statuses 1,0 give 0 and 0,1 give -1.
                            int nowMatchIndex = -1;
                            for (Match match : matches) {
                                if (match.matchStatus == 1) nowMatchIndex++;
                                else break;
                            }
                            view.showMatches(matches, nowMatchIndex, null,null);
                        }
                    }, e -> {
                        // An error from either source after its retries, or from the combiner,
                        // ends here, because zip fails as soon as one input fails.
                        e.printStackTrace();
                        view.showMessage("网络错误，请稍后再试");
                    });
        }

        private Observable<List<Match>> loadClubMatches() {
            // retry(2L) resubscribes up to two more times on error. Only data is read from the
            // response, and null or empty data yields an empty list.
            return RetrofitManager.getInstance().getMatchApi().getClubMatches("csl", WebUrls.seasonYear, clubId)
                    .retry(2L)
                    .map(response -> {
                        List<Match> list = new ArrayList<>();
                        if (!ListUtils.isEmpty((List) response.data))
                            list.addAll((Collection) response.data);
                        return list;
                    });
        }

        private Observable<List<Match>> loadFollowedMatches() {
            // A logged-out user gets an empty followed list at once, so zip still emits and no
            // match is flagged.
            if (!UserSession.getInstance().isLoggedIn())
                return Observable.<List<Match>>just(new ArrayList<Match>());

            return RetrofitManager.getInstance().getUserApi().getMatchStars(UserSession.getInstance().getUserId())
                    .retry(2L)
                    .map(response -> {
                        List<Match> list = new ArrayList<>();
                        // matchs holds groups of matches, and they are flattened into one list;
                        // groups of 2 and 3 give 5 entries.
                        if (!ListUtils.isEmpty(response.matchs)) {
                            for (List<Match> group : response.matchs) {
                                list.addAll(group);
                            }
                        }
                        return list;
                    });
        }
    }
}
