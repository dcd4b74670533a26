/*
 * Lets the user pick friends and start a chat with them. Loader 0 feeds the friend cursor to
 * FriendPickerAdapter. Each tap comes back through onUserSelected, which toggles the user in the
 * picked list that the adapter reads for its check marks. The confirm button then uses the number
 * picked: one opens that friend's private chat, several create a group first and open it when that
 * succeeds.
 */
package tv.tok.ui.chatmanagement;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import tv.tok.R;
import tv.tok.chat.Chat;
import tv.tok.chat.ChatManager2;
import tv.tok.ui.chat.ChatActivity;
import tv.tok.user.User;
import tv.tok.user.UserManager;

/**
 * Starts a chat: tap the friends to pick them, then OK. One friend's chat opens; several make a
 * group of the user and them.
 */
public class NewChatActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        FriendPickerAdapter.UserSelectListener {

    private final FriendPickerAdapter adapter = new FriendPickerAdapter();
    /**
     * Picked users in tap order, shared with the adapter by reference; onUserSelected is the only
     * place that changes it.
     */
    private final List<User> picked = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.toktv_main_chats_tab_title);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter.setUserSelectListener(this);
        adapter.setPicked(picked);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button start = new Button(this);
        start.setText(R.string.toktv_confirm);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChat();
            }
        });
        root.addView(start);
        setContentView(root);
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only users in the FRIENDS_BOTH selection, sorted by DISPLAY_NAME_ASC.
        return UserManager.createUserLoader(this, null,
                new UserManager.UserSelection[] {UserManager.UserSelection.FRIENDS_BOTH},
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

    @Override
    public void onUserSelected(User user) {
        // Toggles the user: remove returns false when the user was not picked, and only then is
        // the user added.
        if (!picked.remove(user)) {
            picked.add(user);
        }
        // The whole list is redrawn because any row's check mark may have changed.
        adapter.notifyDataSetChanged();
    }

    private void startChat() {
        // With nothing picked the button does nothing.
        if (picked.size() == 1) {
            // This start overload gets or creates the private chat with that friend.
            ChatActivity.start(this, picked.get(0));
            finish();
        } else if (picked.size() > 1) {
            // Creating the group is asynchronous. The screen stays open until onSuccess opens the
            // new chat; on failure only a toast appears and the picked list is kept for another
            // try.
            ChatManager2.createGroupChat(this, picked.toArray(new User[picked.size()]), new ChatManager2.ChatResultCallback<Chat>() {
                @Override
                public void onSuccess(Chat chat) {
                    ChatActivity.start(NewChatActivity.this, chat.getId());
                    finish();
                }

                @Override
                public void onFailure(Exception exception) {
                    Toast.makeText(NewChatActivity.this, R.string.toktv_toast_general_error, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
