/*
 * Builds the followed-matches screen. onCreateView inflates the layout and binds the progress bar,
 * list and empty-tip views. It then gives the RecyclerView a SafeLinearLayoutManager and a divider
 * decoration. Last, it asks the follow service for the followed matches of the user id held in
 * AppConfig. The answer goes to a MatchesLoadCallback built around this fragment.
 */
package csl.game9h.com.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import csl.game9h.com.R;
import csl.game9h.com.adapter.MatchRowItem;
import csl.game9h.com.config.AppConfig;
import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.entity.match.MatchScheduleEntity;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.widget.recyclerview.DividerItemDecoration;
import csl.game9h.com.widget.recyclerview.SafeLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注赛事
 */
public class FollowingMatchesFragment extends BaseFragment {

    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    @Bind(2131558649)
    TextView emptyTipTV;

    List<MatchScheduleEntity.Match> matches = new ArrayList<>();

    List<MatchRowItem> matchRows = new ArrayList<MatchRowItem>();

    public static FollowingMatchesFragment newInstance() {
        FollowingMatchesFragment fragment = new FollowingMatchesFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_following_matches, container, false);
        // Binding has to come first, because the next lines use recyclerView.
        ButterKnife.bind(this, view);

        recyclerView.setLayoutManager(new SafeLinearLayoutManager(getContext()));
        DividerItemDecoration dividerItem = new DividerItemDecoration(getContext(), 1);
        recyclerView.addItemDecoration(dividerItem);
        // The request is sent on every onCreateView, so a recreated view fetches again. The user
        // id is read from AppConfig at the moment of the call.
        ApiClient.getInstance().followService().getFollowingMatches(AppConfig.getInstance().getUserId(),new MatchesLoadCallback(this));
        return view;
    }
}
