/*
 * Shows one text row per group member in a cursor. Each member is read with
 * ChatManager2.memberFromCursor when its row is bound, and admins get an "(admin)" suffix.
 */
package tv.tok.ui.chatmanagement;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tv.tok.chat.ChatManager2;
import tv.tok.chat.GroupChatMember;

/**
 * The members of a group chat (a members cursor), admins marked.
 */
class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.RowHolder> {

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
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int padding = Math.round(16 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return new RowHolder(view);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        cursor.moveToPosition(position);
        GroupChatMember member = ChatManager2.memberFromCursor(cursor);
        // A row that yields no member is shown as an empty line, without the admin suffix.
        String name = member != null ? member.getUser().getDisplayName() : "";
        if (member != null && member.getRole() == GroupChatMember.Role.ADMIN) {
            name += " (admin)";
        }
        ((TextView)holder.itemView).setText(name);
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
        }
    }
}
