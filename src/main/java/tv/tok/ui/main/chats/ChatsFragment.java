/*
 * Shows the chat list inside one FrameLayout whose content is swapped among three layouts: a list,
 * an empty view for a signed-in user, or a view for an anonymous user. Data comes from a cursor
 * loader started in onStart, and account changes come through the UserSession listener registered
 * there. Both paths record the empty flag or the user, then call updateContent once the view
 * exists. The host's compose button is shown only when the fragment is resumed, marked visible by
 * onBecomeVisible, and has a user. fabHost and fab are used without null checks, so setFabHost and
 * setFab must be called before any of those paths reach the button.
 */
package tv.tok.ui.main.chats;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import tv.tok.R;
import tv.tok.TokTvAnalyticsHelper;
import tv.tok.TokTvConfig;
import tv.tok.account.UserSession;
import tv.tok.chat.Chat;
import tv.tok.chat.ChatManager2;
import tv.tok.util.ActivityLauncher;
import tv.tok.ui.chat.ChatActivity;
import tv.tok.ui.chatmanagement.NewChatActivity;
import tv.tok.ui.main.MainActivity;
import tv.tok.user.User;

public class ChatsFragment extends Fragment implements LoaderManager.LoaderCallbacks, UserSession.AccountListener, ChatsAdapter.OnChatSelectedListener {

    /**
     * Describes UI status required at every moment.
     */
    private enum UIStatus {
        REGISTERED,
        REGISTERED_EMPTY,
        ANONYMOUS
    }

    private MainActivity.Host fabHost;
    private FloatingActionButton fab;
    private ViewGroup container;
    private ChatsAdapter adapter;
    private UIStatus status;
    /**
     * True when the last cursor was null or had zero rows; it starts false before any load.
     */
    private boolean empty;
    /**
     * Cursor or account events that arrive before onCreateView only record state, because
     * container does not exist yet.
     */
    private boolean viewCreated;
    /**
     * Set by the host through onBecomeVisible and onBecomeHidden, separately from the lifecycle
     * resume state.
     */
    private boolean visible;
    /**
     * A null user means anonymous and selects the anonymous layout.
     */
    private User user;

    public void setFabHost (MainActivity.Host fabHost) {
        this.fabHost = fabHost;
    }

    public void setFab (FloatingActionButton fab) {
        this.fab = fab;
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ChatsAdapter(getActivity());
        adapter.setOnChatSelectedListener(this);
    }

    @Override
    public void onStart () {
        super.onStart();
        // Registered here and removed in onStop, so account callbacks arrive only while the
        // fragment is started.
        UserSession.addAccountListener(this, true);
        adapter.startTimestampUpdates();
        // Id 0 is reused on every start, so initLoader keeps the existing loader rather than
        // creating a new one.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onStop () {
        super.onStop();
        UserSession.removeAccountListener(this);
        adapter.stopTimestampUpdates();
    }

    @Override
    public void onResume () {

        super.onResume();

        if (visible && user != null)
            showComposeButton();
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        viewCreated = true;
        // The new container is empty, so clearing status makes the next updateContent inflate into
        // it even if the state is unchanged.
        status = null;

        container = new FrameLayout(getContext());

        return container;
    }

    private void updateContent () {

        View view;

        if (user != null) {
            if (empty) {
                // Re-inflating only on a state change keeps the list, its decoration and its
                // scroll listener across repeated cursor updates.
                if (!UIStatus.REGISTERED_EMPTY.equals(status)) {
                    status = UIStatus.REGISTERED_EMPTY;
                    container.removeAllViews();
                    LayoutInflater.from(getContext()).inflate(R.layout.toktv_activity_main_fragment_chats_empty, container, true);
                }
            } else {
                if (!UIStatus.REGISTERED.equals(status)) {

                    status = UIStatus.REGISTERED;
                    container.removeAllViews();
                    LayoutInflater.from(getContext()).inflate(R.layout.toktv_activity_main_fragment_chats, container, true);

                    RecyclerView list = (RecyclerView) container.findViewById(R.id.toktv_list);
                    list.setAdapter(adapter);

                    RecyclerView.ItemDecoration spaceAfterLast = new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            // With 5 items, only position 4 gets the extra bottom offset, so the
                            // last row can scroll clear of the floating button.
                            if(parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                                outRect.bottom = Math.round(getResources().getDimension(R.dimen.toktv_list_space_after_last));
                            }
                        }
                    };
                    list.addItemDecoration(spaceAfterLast);

                    list.addOnScrollListener(new RecyclerView.OnScrollListener() {

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            final int dragOffset = recyclerView.computeVerticalScrollOffset();

                            if (isResumed() && visible && user != null) {
                                // Hides when scrolled away from the top and moving down or not
                                // moving; shows when moving up or back at the top. For example,
                                // offset 120 with dy 8 hides, and dy -8 shows.
                                if (dragOffset != 0 && dy >= 0) {
                                    fabHost.hideFabThen(null);
                                } else {
                                    fabHost.showFabThen(null);
                                }
                            }
                        }
                    });
                }
            }
        }
        else {
            if (!UIStatus.ANONYMOUS.equals(status)) {
                status = UIStatus.ANONYMOUS;
                container.removeAllViews();
                LayoutInflater.from(getContext()).inflate(R.layout.toktv_activity_main_fragment_chats_anonymous, container, true);

                RecyclerView list = (RecyclerView) container.findViewById(R.id.toktv_list);
                list.setAdapter(adapter);
                // The anonymous layout keeps its list but hides it when there are no chats.
                list.setVisibility(empty ? View.GONE : View.VISIBLE);
            }
            else {
                // The anonymous layout is already inflated, so only the list's visibility follows
                // the new empty flag.
                view = container.findViewById(R.id.toktv_list);
                view.setVisibility(empty ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader (int id, Bundle args) {
        return ChatManager2.createChatsLoader(getContext());
    }

    public void swapCursor (Loader<Cursor> loader, Cursor cursor) {

        adapter.swapCursor(cursor);

        // Computed after the adapter swap; it decides between the list and the empty layout for a
        // signed-in user.
        empty = cursor == null || cursor.getCount() == 0;

        if (viewCreated)
            updateContent();
    }

    @Override
    public void onLoadFinished (Loader loader, Object data) {
        swapCursor(loader, (Cursor)data);
    }

    @Override
    public void onLoaderReset (Loader loader) {
        // Only the adapter is cleared; empty and the layout keep their last values until the next
        // load.
        adapter.swapCursor(null);
    }

    @Override
    public void onChatClicked(Chat chat) {
        Activity activity = getActivity();
        if (activity != null) {

            User chatUser = chat.getUser();
            // A private chat whose user lacks the CHAT capability shows a toast instead; other
            // chat types, or a null chat user, always open the chat.
            if (Chat.Type.PRIVATE.equals(chat.getType()) && chatUser != null && !chatUser.hasCapability(User.Capability.CHAT)) {
                Toast.makeText(activity,  activity.getString(R.string.toktv_chat_unsupported, chatUser.getDisplayName()), Toast.LENGTH_LONG).show();
            }
            else {
                ChatActivity.start(activity, chat.getId());
            }
        }
    }

    public void onBecomeVisible () {

        visible = true;

        if (isResumed() && user != null)
            showComposeButton();

        TokTvAnalyticsHelper.trackScreenView(TokTvConfig.appContext, "Chats");
    }

    public void onBecomeHidden () {

        visible = false;

        if (isResumed())
            fabHost.hideFabThen(null);
    }

    @Override
    public void onAccountChanged (User user) {

        // Compared by reference, so a different User object for the same account still refreshes
        // the layout and the button.
        if (this.user != user) {

            this.user = user;

            if (viewCreated)
                updateContent();

            if (visible && isResumed())
                showComposeButton();
        }
    }

    @Override
    public void onAccountLoggedOut () {

        // Logout clears the user without comparing, and then refreshes the layout and hides the
        // button.
        user = null;

        if (viewCreated)
            updateContent();

        if (visible && isResumed())
            fabHost.hideFabThen(null);
    }

    private void showComposeButton () {

        // The button setup is passed to the host's showFabThen rather than run directly.
        Runnable setupButtonRun = new Runnable() {

            @Override
            public void run () {

                fab.setImageResource(R.drawable.toktv_action_compose);
                fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentActivity parent = getActivity();

                        // The user is checked again at click time because the session may have
                        // logged out since the button was set up.
                        if (parent != null && user != null)
                        ActivityLauncher.startWithOrientation(parent, new Intent(parent, NewChatActivity.class));
                    }
                });

                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)fab.getLayoutParams();

                // Clears any anchor and pins the shared button to the bottom-end corner of its
                // CoordinatorLayout.
                layoutParams.setAnchorId(View.NO_ID);
                layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
                layoutParams.anchorGravity = Gravity.BOTTOM | Gravity.END;

                fab.setLayoutParams(layoutParams);
            }
        };

        fabHost.showFabThen(setupButtonRun);
    }

}
