/*
 * One list over two sources: server search results take the first positions and cursor rows
 * follow. Each row is a plain padded TextView showing the name, or the id when the name is null.
 * Tapping a row opens the listener's add-friend dialog for a result or the invite dialog for a
 * contact.
 */
package tv.tok.ui.addfriends;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tv.tok.search.UserSearch;

/**
 * The add-friends list: users found on the server (tap: friendship request), then the phone's
 * contacts (tap: invite them).
 */
class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.RowHolder> {

    interface Listener {
        void showAddFriendDialog(String userId, String userTitle);

        void showInviteContactDialog(String contactId, String displayName);

        void sendEmailInvite(String email);
    }

    private UserSearch.SearchResult[] results;
    private Cursor contacts;
    private Listener listener;

    void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Replaces both sources and redraws the whole list; either one may be null.
     */
    void setData(UserSearch.SearchResult[] results, Cursor contacts, String query) {
        this.results = results;
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    private int resultCount() {
        return results != null ? results.length : 0;
    }

    @Override
    public int getItemCount() {
        // A closed cursor counts as empty, so its rows drop out instead of failing. For example, 3
        // results and 5 contacts give 8 rows.
        return resultCount() + (contacts != null && !contacts.isClosed() ? contacts.getCount() : 0);
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // 16 dp converted to pixels, for example 32 px at density 2.
        int padding = Math.round(16 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return new RowHolder(view);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        final String id;
        final String name;
        // Positions below the result count are results; with 3 results, position 4 reads contact
        // row 1.
        final boolean user = position < resultCount();
        if (user) {
            id = results[position].getId();
            name = results[position].getName();
        } else {
            // Moves the shared cursor; the column lookups throw if the cursor has no _ID or
            // DISPLAY_NAME column.
            contacts.moveToPosition(position - resultCount());
            id = contacts.getString(contacts.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
            name = contacts.getString(contacts.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
        }
        ((TextView)holder.itemView).setText(name != null ? name : id);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is read at click time, so a listener set after binding is still used.
                if (listener == null) {
                    return;
                }
                if (user) {
                    listener.showAddFriendDialog(id, name);
                } else {
                    listener.showInviteContactDialog(id, name);
                }
            }
        });
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
        }
    }
}
