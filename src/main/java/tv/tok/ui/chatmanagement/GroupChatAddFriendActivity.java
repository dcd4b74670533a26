/*
 * Lets the user pick one friend to add to a group chat, and returns that friend's id to the caller
 * as the activity result. A cursor loader with id 0 asks UserManager for users in the FRIENDS_BOTH
 * selection, sorted by display name, and FriendPickerAdapter shows them and reports taps through
 * onUserSelected. Tapping the search action swaps the action bar for a text field, and each edit
 * stores the trimmed text in query and restarts the loader so onCreateLoader filters by it.
 * Clearing the search passes null, which reloads the unfiltered list. A user-change listener is
 * registered only between onStart and onStop so rows are redrawn when user data changes.
 */
package tv.tok.ui.chatmanagement;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import tv.tok.BaseActivity2.ActionCallback;
import tv.tok.BaseActivity2.ActionItem;
import tv.tok.R;
import tv.tok.TokTvAnalyticsHelper;
import csl.game9h.com.utils.KeyboardHelper;
import tv.tok.user.User;
import tv.tok.user.UserManager;

public class GroupChatAddFriendActivity extends ChatManagementActivity implements LoaderManager.LoaderCallbacks<Cursor>, FriendPickerAdapter.UserSelectListener{
    private FriendPickerAdapter memberAdapter;
    /**
     * Search text read by onCreateLoader; null before any search and after clearSearch.
     */
    private String query;
    /**
     * Set only while the search bar is shown; clearSearch nulls it so the keyboard is hidden at
     * most once per search.
     */
    private EditText searchEditText;

    public GroupChatAddFriendActivity() {
        super(R.layout.toktv_activity_groupchat_addfriend);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // UI setup runs only on a fresh launch that is not already finishing.
        if (!isRecreating() && !isFinishing()) {
            setTitleRes(R.string.toktv_action_addfriendtogroupchat);
            setHomeUpEnabled(true);
            setupActions();

            memberAdapter = new FriendPickerAdapter();
            memberAdapter.setUserSelectListener(this);
            ((RecyclerView)findViewById(R.id.toktv_list)).setAdapter(memberAdapter);

            TokTvAnalyticsHelper.trackScreenView(this, "Group Chat Member Picker");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (!isRecreating()) {
            // initLoader reuses loader 0 if it exists, otherwise it calls onCreateLoader;
            // applyQuery restarts the same id, so both paths share one loader.
            getSupportLoaderManager().initLoader(0, null, this);
            UserManager.addUserChangeListener(userChangeListener);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (!isRecreating()) {
            UserManager.removeUserChangeListener(userChangeListener);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return UserManager.createUserLoader(this, query,
                new UserManager.UserSelection[] {
                        UserManager.UserSelection.FRIENDS_BOTH
                },
                new UserManager.UserSort[]{
                        UserManager.UserSort.DISPLAY_NAME_ASC
                },
                0
        );
    }

    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        showCursor(cursorLoader, cursor);
    }

    /**
     * The adapter takes the loader's cursor as is; onLoaderReset hands it null so the adapter
     * drops its reference to a cursor the loader is about to close.
     */
    public void showCursor(Loader<Cursor> loader, Cursor cursor) {
        memberAdapter.setCursor(cursor);
    }

    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        memberAdapter.setCursor(null);
    }

    private void setupActions() {
        List<ActionItem> actions = new ArrayList<ActionItem>();
        actions.add(new ActionItem(R.drawable.toktv_action_search, R.string.toktv_action_search, true, new ActionCallback() {
            public void onAction() {
                showSearchBar();
            }
        }));
        setMenuItemList(actions);
    }

    @SuppressLint("InflateParams")
    private void showSearchBar() {
        // Inflated with no parent, which the lint suppression covers; setCustomActionBarView
        // attaches it below.
        View customView = getLayoutInflater().inflate(R.layout.toktv_view_actionbar_search, null);
        searchEditText = (EditText)customView.findViewById(R.id.toktv_action_search_et);
        searchEditText.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                //nothing to do
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                //nothing to do
            }

            // Every edit restarts the loader with the trimmed text, so typing "  bob " queries
            // "bob".
            public void afterTextChanged(Editable editable) {
                applyQuery(editable.toString().trim());
            }
        });
        setCustomActionBarView(customView);
        // The navigation button now leaves search mode instead of using its normal up behaviour.
        setNavigationCallback(new ActionCallback() {
            public void onAction() {
                clearSearch();
            }
        });

        // The menu is replaced by one clear action; emptying the field fires the watcher, which
        // reloads with an empty query while the search bar stays open.
        List<ActionItem> actions = new ArrayList<ActionItem>();
        actions.add(new ActionItem(R.drawable.toktv_action_clear, R.string.toktv_action_clear, true, new ActionCallback() {
            public void onAction() {
                searchEditText.setText("");
            }
        }));
        setMenuItemList(actions);

        // Focus and keyboard are posted to the main handler so they run after the new action bar
        // view is attached.
        mainHandler.post(new Runnable() {
            public void run() {
                searchEditText.requestFocus();
                KeyboardHelper.showKeyboard(searchEditText);
            }
        });
    }

    /**
     * The keyboard is hidden while the field is still referenced; then the navigation callback,
     * action bar view and search action are restored before the unfiltered reload.
     */
    private void clearSearch() {
        if (searchEditText != null) {
            KeyboardHelper.hideKeyboard(searchEditText);
            searchEditText = null;
        }
        setNavigationCallback(null);
        setCustomActionBarView(null);
        setupActions();
        applyQuery(null);
    }

    private void applyQuery(String query) {
        this.query = query;
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    /**
     * Only users with the CHAT capability are returned, under the "userId" extra that the caller
     * reads; for anyone else a toast names the user and the picker stays open.
     */
    public void onUserSelected(User user) {
        if (user.hasCapability(User.Capability.CHAT)) {
            Intent intent = new Intent();
            intent.putExtra("userId", user.getId());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Toast.makeText(this, getString(R.string.toktv_groupchat_unsupported, user.getDisplayName()), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Redraws the existing rows without restarting the loader.
     */
    private UserManager.UserChangeListener userChangeListener = new UserManager.UserChangeListener() {
        public void onUserChanged() {
            memberAdapter.notifyDataSetChanged();
        }
    };
}
