/*
 * Lists the user's friends by display name and opens a chat from a tap. Loader 0 feeds the users
 * cursor to the inner FriendsAdapter, which builds a User from each row as it is bound. A tap
 * opens the chat only when that friendship is FRIENDS_BOTH on the user and the fragment is still
 * attached.
 */
package tv.tok.ui.main.friends;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tv.tok.ui.chat.ChatActivity;
import tv.tok.user.User;
import tv.tok.user.UserManager;

/**
 * The friends page: the user's friends; a tap opens the chat with one.
 */
public class FriendsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private final FriendsAdapter adapter = new FriendsAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loader starts once the activity exists; the adapter already exists, having been
        // created with the fragment.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Lists users in the FRIENDS_ANY selection sorted by DISPLAY_NAME_ASC; the click handler
        // below narrows which of them can be chatted with.
        return UserManager.createUserLoader(getContext(), null,
                new UserManager.UserSelection[] {UserManager.UserSelection.FRIENDS_ANY},
                new UserManager.UserSort[] {UserManager.UserSort.DISPLAY_NAME_ASC}, 0);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.setCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.setCursor(null);
    }

    private class FriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Cursor cursor;

        void setCursor(Cursor cursor) {
            this.cursor = cursor;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A closed cursor counts as empty rather than being read.
            return cursor != null && !cursor.isClosed() ? cursor.getCount() : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            // 16 density-independent pixels of padding on every side, converted to device pixels.
            int padding = Math.round(16 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            cursor.moveToPosition(position);
            // A User is built from the cursor row on each bind, and the click listener captures
            // it, so a reused row opens the user it now shows.
            final User user = UserManager.userFromCursor(getContext(), cursor);
            ((TextView)holder.itemView).setText(user.getDisplayName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a BOTH friendship opens a chat; other rows ignore the tap.
                    // getActivity() is null once the fragment is detached, and the tap is ignored
                    // then too.
                    if (user.getFriendStatus() == User.FriendStatus.BOTH && getActivity() != null) {
                        ChatActivity.start(getActivity(), user);
                    }
                }
            });
        }
    }
}
