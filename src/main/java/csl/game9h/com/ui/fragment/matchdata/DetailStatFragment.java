/*
 * Shows the statistics of one match. onCreateView binds the views, copies the match from the
 * static MatchDetailActivity.match and calls loadStats. loadStats fills the club names and logos
 * at once, then requests the stats. The reply is observed on the main thread, and bindToLifecycle
 * ties the subscription to the fragment's lifecycle. A reply goes to showStats, which builds a
 * StatAdapter and trims trailing rows the adapter flags as empty; an error goes to showError.
 */
package csl.game9h.com.ui.fragment.matchdata;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.adapter.matchdata.StatAdapter;
import csl.game9h.com.util.ImageLoader;
import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.ApiConstants;
import csl.game9h.com.rest.entity.match.MatchScheduleEntity;
import csl.game9h.com.rest.entity.match.MatchStatEntity;
import csl.game9h.com.ui.activity.data.MatchDetailActivity;
import csl.game9h.com.ui.base.BaseFragment;

import rx.android.schedulers.AndroidSchedulers;

public class DetailStatFragment extends BaseFragment {
    @Bind(R.id.ic_home_s_iv)
    ImageView ic_home_s_iv;
    @Bind(R.id.ic_guest_s_iv)
    ImageView ic_guest_s_iv;
    @Bind(R.id.home_name_tv)
    TextView home_name_tv;
    @Bind(R.id.guest_name_tv)
    TextView guest_name_tv;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Copied from the activity's static field each time the view is created, so a later change
     * there is not seen until the view is rebuilt.
     */
    private MatchScheduleEntity.Match match;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the layout params of its root element are
        // not applied.
        View view = inflater.inflate(R.layout.fragment_match_stat, null);
        ButterKnife.bind(this, view);
        match = MatchDetailActivity.match;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadStats();
        return view;
    }

    private void loadStats() {
        // With no match, the header stays blank and no request is made.
        if (match != null) {
            home_name_tv.setText(match.homeClubName);
            guest_name_tv.setText(match.guestClubName);
            ImageLoader.load(getActivity(), ic_home_s_iv, match.homeClubLogo);
            ImageLoader.load(getActivity(), ic_guest_s_iv, match.guestClubLogo);
            // The request passes a fixed league key, the shared request parameter, the league
            // match id and both club ids.
            ApiClient.getInstance().getMatchService().getMatchStat("csl", ApiConstants.REQUEST_PARAM,
                    match.leagueMatchId, match.homeClubId, match.guestClubId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(this::showStats, this::showError);

        }
    }

    void showStats(MatchStatEntity response) {
        // The reply can arrive after the fragment has been detached; in that case it is dropped.
        if (isAdded()) {
            StatAdapter adapter = new StatAdapter(response);
            recyclerView.setAdapter(adapter);
            // Drop the rows of stats this match has no data for, from the bottom up
            if (adapter.noRunningDis) {
                // itemCount is lowered before each notifyItemRemoved so the adapter's count agrees
                // with the removal. Example: with noRunningDis and noPauses set, a count of 18
                // becomes 16. Row 17 goes first, then row 14, whose position removing 17 did not
                // shift.
                adapter.itemCount--;
                adapter.notifyItemRemoved(17);
            }
            if (adapter.noStealRate) {
                adapter.itemCount--;
                adapter.notifyItemRemoved(16);
            }
            if (adapter.noSteal) {
                adapter.itemCount--;
                adapter.notifyItemRemoved(15);
            }
            if (adapter.noPauses) {
                adapter.itemCount--;
                adapter.notifyItemRemoved(14);
            }
        }
    }

    void showError(Throwable throwable) {
        // The error is logged and a network-error toast is shown; no retry is made.
        throwable.printStackTrace();
        showToast(R.string.error_message_network);
    }

    /**
     * No arguments are set; the match comes from the activity's static field instead.
     */
    public static DetailStatFragment newInstance() {
        return new DetailStatFragment();
    }
}
