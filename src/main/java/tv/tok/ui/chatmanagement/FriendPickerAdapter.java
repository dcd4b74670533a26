/*
 * Lists users from a cursor as text rows and hands a tapped user to the listener. The picked
 * collection is kept by reference, not copied. Its owner changes it and calls notifyDataSetChanged
 * to refresh the check marks; the adapter only reads it.
 */
package tv.tok.ui.chatmanagement;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collection;

import tv.tok.user.User;
import tv.tok.user.UserManager;

/**
 * The friends to pick from (a users cursor); a tap selects one. Friends in the picked collection,
 * if one is set, are checked.
 */
class FriendPickerAdapter extends RecyclerView.Adapter<FriendPickerAdapter.RowHolder> {

    interface UserSelectListener {
        void onUserSelected(User user);
    }

    /**
     * Replaced through setCursor; each replacement redraws every row.
     */
    private Cursor cursor;
    private UserSelectListener listener;
    private Collection<User> picked;

    void setUserSelectListener(UserSelectListener listener) {
        this.listener = listener;
    }

    void setPicked(Collection<User> picked) {
        this.picked = picked;
    }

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
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // 16 density-independent pixels of padding on every side, converted to device pixels.
        int padding = Math.round(16 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return new RowHolder(view);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        cursor.moveToPosition(position);
        // A User is built from the cursor row on each bind. The check mark depends on
        // picked.contains, which compares by User.equals.
        final User user = UserManager.userFromCursor(holder.itemView.getContext(), cursor);
        ((TextView)holder.itemView).setText(picked != null && picked.contains(user) ? "\u2713 " + user.getDisplayName()
                : user.getDisplayName());
        // The click listener is set again on each bind with that row's user, so a reused row
        // reports the user it now shows. With no listener set, a tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserSelected(user);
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
