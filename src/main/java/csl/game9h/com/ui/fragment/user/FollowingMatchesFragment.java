/*
 * Shows the matches the current user follows. onCreateView binds the views, gives the list a
 * linear layout with a divider, and starts the request with the session's user id. The result goes
 * to a MatchesCallback built with this fragment, so handling of the response is not in this class.
 * The two list fields start as empty lists, so they are non-null before any result arrives.
 */
package csl.game9h.com.ui.fragment.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.adapter.SectionedAdapter;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.entity.match.MatchScheduleEntity;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.widget.recyclerview.ItemDivider;

import java.util.ArrayList;
import java.util.List;

public class FollowingMatchesFragment extends BaseFragment {
	@Bind(R.id.recyclerView)
	RecyclerView recyclerView;
	@Bind(R.id.progressBar)
	ProgressBar progressBar;
	@Bind(R.id.tvEmptyTip)
	TextView emptyTipTV;

	List<MatchScheduleEntity.Match> matches = new ArrayList<>();
	List<SectionedAdapter.Section> items = new ArrayList<>();

	public FollowingMatchesFragment() {
	}

	public static FollowingMatchesFragment newInstance() {
		return new FollowingMatchesFragment();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_following_matches, container, false);
		ButterKnife.bind(this, rootView);

		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		// The divider is added once, when the view is created, so it is not stacked on the same
		// list.
		ItemDivider divider = new ItemDivider(getContext(), 1);
		recyclerView.addItemDecoration(divider);

		// The request is sent on every view creation, so a recreated view fetches the list again.
		ApiClient
				.getInstance()
				.matchService()
				.getFollowingMatches(
						UserSession.getInstance().getUserId(),
						new MatchesCallback(this)
				);
		return rootView;
	}

}
