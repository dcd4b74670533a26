/*
 * Fetches one club's matches for the "csl-e" competition key and current season and shows them as
 * a schedule list. The club id travels from newInstance through the arguments to onCreate, which
 * also builds the inner loader. createPresenter returns that loader, so it is null if requested
 * before onCreate. A load ends in a match list with a current-match index, an empty state, or a
 * message.
 */
package csl.game9h.com.feature.club.schedule;

import android.os.Bundle;

import csl.game9h.com.WebUrls;
import csl.game9h.com.feature.match.AbsScheduleFragment;
import csl.game9h.com.feature.match.MatchListPresenter;
import csl.game9h.com.feature.match.MatchListView;
import csl.game9h.com.model.match.Match;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.utils.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ClubCelScheduleFragment extends AbsScheduleFragment {
    private CelScheduleLoader loader;
    private String clubId;

    public static ClubCelScheduleFragment newInstance(String clubId) {
        ClubCelScheduleFragment fragment = new ClubCelScheduleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_club_id", clubId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must stay identical to the one written in newInstance.
        clubId = getArguments().getString("bundle_club_id");
        loader = new CelScheduleLoader(this);
    }

    @Override
    public MatchListPresenter createPresenter() {
        return loader;
    }

    @Override
    public boolean isEliteMode() {
        return false;
    }

    private class CelScheduleLoader extends MatchListPresenter {
        /**
         * Reused across loads; each successful response clears it first, so old matches do not
         * remain.
         */
        private ArrayList<Match> matches = new ArrayList<>();

        CelScheduleLoader(MatchListView view) {
            super(view);
        }

        @Override
        protected void loadData() {
            // clubId is read from the enclosing fragment at call time, and responses arriving
            // after the view detaches are filtered out before they reach it.
            RetrofitManager.getInstance().getMatchApi().getClubMatches("csl-e", WebUrls.seasonYear, clubId)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter((Predicate<Response>) response -> isViewAttached())
                    .subscribe((Consumer<Response>) response -> {
                        if (response.requestSuccess() && response.data != null) {
                            matches.clear();
                            // An empty list leaves matches cleared and shows the empty state
                            // instead of calling showMatches.
                            if (ListUtils.isEmpty((List) response.data))
                                view.showEmptyState();
                            else {
                                matches.addAll((Collection) response.data);
                                // Counts the leading matches whose matchStatus is 1, minus one:
                                // statuses 1,0,1 give 0, and a first match with another status
                                // gives -1.
                                int nowMatchIndex = -1;
                                for (int i = 0; i < matches.size(); i++) {
                                    if (matches.get(i).matchStatus == 1) nowMatchIndex++;
                                    else break;
                                }
                                view.showMatches(matches, nowMatchIndex, null,null);
                            }
                        } else {
                            view.showMessage(response.message);
                        }
                    }, e -> {
                        // Any error in the stream shows a fixed message and does not clear
                        // matches.
                        view.showMessage("网络错误，请稍后再试");
                    });
        }
    }
}
