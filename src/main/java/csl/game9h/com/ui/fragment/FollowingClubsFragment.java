/*
 * Shows the clubs kept by ClubProvider as a vertical list. onCreateView binds the views, gives the
 * RecyclerView a linear layout manager and starts loader 0. That loader's CursorLoader queries the
 * provider's content URI in the background. The loader manager then calls onLoadFinished, which
 * passes the cursor to showClubs. showClubs hides the progress bar, parses the rows into clubs,
 * installs a new adapter and sets the empty text's visibility.
 */
package csl.game9h.com.ui.fragment;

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

import csl.game9h.com.R;
import csl.game9h.com.adapter.FollowingClubsAdapter;
import csl.game9h.com.provider.ClubCursorParser;
import csl.game9h.com.provider.ClubProvider;
import csl.game9h.com.rest.entity.club.ClubsEntity;
import csl.game9h.com.ui.base.BaseFragment;

import java.util.List;

/**
 * Because LoaderCallbacks is used as a raw type, onLoadFinished receives a plain Object. It casts
 * that Object to the Cursor made by onCreateLoader.
 */
public class FollowingClubsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks {

    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    @Bind(R.id.noData)
    TextView emptyView;

    public static FollowingClubsFragment newInstance() {
        FollowingClubsFragment fragment = new FollowingClubsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_following_clubs, container, false);
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Id 0 is the only loader here. initLoader reuses a loader that already has this id, so a
        // recreated view is given the last cursor instead of starting a new query.
        getLoaderManager().initLoader(0, null, this);
        return view;
    }


    /**
     * The empty view is hidden when the parsed list has at least one club and shown for a null or
     * empty result, which still gets a new adapter.
     */
    public void showClubs(Loader<Cursor> loader, Cursor cursor) {
        progressBar.setVisibility(View.GONE);
        ClubCursorParser parser = new ClubCursorParser(getActivity());
        List<ClubsEntity.Club> clubs = parser.parse(cursor);
        recyclerView.setAdapter(new FollowingClubsAdapter(clubs));
        if (clubs != null && clubs.size() != 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // With a null projection, selection, selection arguments and sort order, the query returns
        // every column of every row at the content URI.
        return new CursorLoader(getActivity(), ClubProvider.CONTENT_URI, null, null, null, null);
    }


    @Override
    public void onLoadFinished(Loader loader, Object data) {
        showClubs(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }
}
