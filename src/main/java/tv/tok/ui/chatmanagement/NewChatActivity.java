package tv.tok.ui.chatmanagement;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import tv.tok.R;
import tv.tok.ui.chat.ChatActivity;
import tv.tok.user.User;
import tv.tok.user.UserManager;

/**
 * Starts a chat: pick one of the friends and its chat opens.
 */
public class NewChatActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        FriendPickerAdapter.UserSelectListener {

    private final FriendPickerAdapter adapter = new FriendPickerAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.toktv_main_chats_tab_title);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter.setUserSelectListener(this);
        list.setAdapter(adapter);
        setContentView(list);
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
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
        ChatActivity.start(this, user);
        finish();
    }
}
