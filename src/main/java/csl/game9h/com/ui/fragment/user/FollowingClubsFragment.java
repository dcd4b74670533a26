/*
 * Lists the clubs the user follows, read from the local content provider through a CursorLoader.
 * The loader is started once the views are bound. When it delivers, the cursor is parsed into club
 * objects, the adapter is replaced, and the progress and empty views are updated. The callbacks
 * are declared with raw types, so onLoadFinished casts before delegating to onClubsLoaded.
 */
package csl.game9h.com.ui.fragment.user;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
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

import csl.game9h.com.adapter.user.FollowingClubsAdapter;
import csl.game9h.com.provider.ClubsCursorParser;
import csl.game9h.com.provider.CslContract;
import csl.game9h.com.rest.entity.club.ClubsEntity;
import csl.game9h.com.ui.base.BaseFragment;

import java.util.List;

public class FollowingClubsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks {
	@Bind(R.id.progressBar)
	ProgressBar progressBar;
	@Bind(R.id.recyclerView)
	RecyclerView recyclerView;
	@Bind(R.id.tvEmpty)
	TextView emptyView;

	public static FollowingClubsFragment newInstance() {
		return new FollowingClubsFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_following_clubs, container, false);
		ButterKnife.bind(this, rootView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		// Loader id 0 lets the loader manager reuse an existing loader when the view is recreated
		// instead of starting a new query.
		getLoaderManager().initLoader(0, null, this);
		return rootView;
	}


	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Null projection, selection and sort order request every column and row in the provider's
		// default order.
		CursorLoader cursorLoader = new CursorLoader(getActivity(), CslContract.FollowingClubs.CONTENT_URI,
				null, null, null, null);
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// The casts are needed because the interface is implemented without type arguments.
		onClubsLoaded((Loader<Cursor>) loader, (Cursor) data);
	}

	/**
	 * Nothing is released here; the adapter is given the parsed list rather than the cursor.
	 */
	@Override public void onLoaderReset(Loader loader) {
	}

	public void onClubsLoaded(Loader<Cursor> loader, Cursor cursor) {
		// The progress bar is hidden on every delivery, including an empty or null result.
		progressBar.setVisibility(View.GONE);
		List<ClubsEntity.Club> clubs = new ClubsCursorParser(getActivity()).parse(cursor);
		recyclerView.setAdapter(new FollowingClubsAdapter(clubs));

		// The empty view is hidden for a non-empty result and shown for a null or empty result.
		if (clubs != null && clubs.size() != 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}
}
