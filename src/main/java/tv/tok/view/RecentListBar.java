/*
 * A vertical bar of three rows: a header rebuilt by setRegistrationStatus for each sign-in state,
 * a horizontal scroller of chat and user buttons, and a hidden actions row that tapping a user
 * fills with Call and Chat. The user row has two modes: outside a call, startRefresh lists chats
 * and friends; setCall switches to call mode, where only users given to addUser or the status
 * setters appear, and clear leaves it and relists if a refresh was requested.
 */
package tv.tok.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.LinkedHashMap;
import java.util.Map;

import tv.tok.TokTv;
import tv.tok.TokTvConfig;
import tv.tok.chat.Chat;
import tv.tok.chat.ChatManager2;
import tv.tok.user.User;
import tv.tok.user.UserManager;
import tv.tok.util.StringUtils;

/**
 * The bar of the panel: the signed-in user (or the sign-in action), the Chats and Friends
 * sections, the recent chats, and the friends and call partners; a tapped chat opens, a tapped
 * user offers call and chat.
 */
public class RecentListBar extends LinearLayout {

    public enum RegistrationStatus {
        NOT_REGISTERED,
        REGISTERING,
        REGISTERED
    }

    public enum UserStatus {
        WAITING,
        CONNECTED
    }

    public interface RecentListBarListener {
        void onLogout();

        void onMeClicked();

        void onChatsClicked();

        void onFriendsClicked();

        void onFriendCall(User friend);

        void onUserCall(User user);

        void onUserChat(User user);

        void onChatOpen(int id);
    }

    private final LinearLayout header;
    private final LinearLayout users;
    private final LinearLayout userActions;
    /**
     * Holds exactly the user buttons in the users row, in the same order; it is cleared whenever
     * that row is emptied so the two stay in step.
     */
    private final Map<User, View> userViews = new LinkedHashMap<>();
    private RecentListBarListener listener;
    /**
     * While true, startRefresh leaves the row alone so call participants aren't replaced by
     * friends.
     */
    private boolean inCall;
    /**
     * Remembers that a refresh was asked for, so clear can relist after a call.
     */
    private boolean refreshing;

    public RecentListBar(Context context) {
        this(context, null);
    }

    public RecentListBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        addView(header);
        HorizontalScrollView scroller = new HorizontalScrollView(context);
        users = new LinearLayout(context);
        users.setOrientation(HORIZONTAL);
        scroller.addView(users);
        addView(scroller);
        userActions = new LinearLayout(context);
        userActions.setOrientation(HORIZONTAL);
        userActions.setVisibility(GONE);
        addView(userActions);
        // The bar starts with the sign-in action.
        setRegistrationStatus(RegistrationStatus.NOT_REGISTERED, null);
    }

    public void setListener(RecentListBarListener listener) {
        this.listener = listener;
    }

    private Button button(CharSequence text, OnClickListener click) {
        Button b = new Button(getContext());
        b.setText(text);
        b.setOnClickListener(click);
        return b;
    }

    /**
     * user is read only in the REGISTERED case, where it must be non-null because its display name
     * labels the first button.
     */
    public void setRegistrationStatus(RegistrationStatus status, User user) {
        header.removeAllViews();
        switch (status) {
            case REGISTERING:
                header.addView(new ProgressBar(getContext()));
                break;

            case NOT_REGISTERED:
                header.addView(button(TokTvConfig.appLabel, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TokTv.requestLogin();
                    }
                }));
                break;

            default:
                header.addView(button(user.getDisplayName(), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onMeClicked();
                        }
                    }
                }));
                if (TokTvConfig.chatEnabled) {
                    header.addView(button("Chats", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onChatsClicked();
                            }
                        }
                    }));
                }
                header.addView(button("Friends", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onFriendsClicked();
                        }
                    }
                }));
                header.addView(button("Logout", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // the host's logout gate, if it has one, signs the user out (TokTv.clearUserIdentity)
                        if (!TokTv.requestLogout() && listener != null) {
                            listener.onLogout();
                        }
                    }
                }));
                break;
        }
    }

    /**
     * Lists the recent chats and the friends again (while the panel is open).
     */
    public void startRefresh() {
        refreshing = true;
        // The flag is set even during a call, so clear runs this refresh once the call ends.
        if (inCall) {
            return;
        }
        // Rebuilt from scratch each time, so repeated calls don't duplicate buttons.
        users.removeAllViews();
        userViews.clear();
        if (TokTvConfig.chatEnabled) {
            // Chats come first, then friends, each in the order their manager returns them.
            for (final Chat chat : ChatManager2.getChats(getContext())) {
                users.addView(button(StringUtils.toDisplayText(chat.getName()), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onChatOpen(chat.getId());
                        }
                    }
                }));
            }
        }
        // Lists FRIENDS_BOTH users sorted by display name ascending.
        for (User friend : UserManager.getUsers(getContext(), null,
                new UserManager.UserSelection[] {UserManager.UserSelection.FRIENDS_BOTH},
                new UserManager.UserSort[] {UserManager.UserSort.DISPLAY_NAME_ASC}, 0)) {
            addUserView(friend);
        }
    }

    public void stopRefresh() {
        refreshing = false;
        hideUserActions();
    }

    public void setCall(boolean isGroup) {
        // Only the first call empties the row; later calls keep participants already added.
        if (!inCall) {
            inCall = true;
            users.removeAllViews();
            userViews.clear();
        }
    }

    public void addUser(User user) {
        // A user already listed is skipped, which lets the status setters call this each time.
        if (!userViews.containsKey(user)) {
            addUserView(user);
        }
    }

    public void setUserStatus(User user, UserStatus status) {
        addUser(user);
        // Waiting users show at half opacity, connected ones fully opaque.
        userViews.get(user).setAlpha(status == UserStatus.CONNECTED ? 1f : 0.5f);
    }

    public void setUserCallStatus(User user, UserStatus status) {
        addUser(user);
        // CONNECTED marks the button selected; WAITING clears it.
        userViews.get(user).setSelected(status == UserStatus.CONNECTED);
    }

    /**
     * Ends the call mode: the bar lists the friends again.
     */
    public void clear() {
        inCall = false;
        users.removeAllViews();
        userViews.clear();
        hideUserActions();
        // Relists only if the panel asked for a refresh; otherwise the row stays empty.
        if (refreshing) {
            startRefresh();
        }
    }

    /**
     * @return true when the back key closed the actions of a user
     */
    public boolean handleBack() {
        // Back first closes an open actions row; false lets the caller handle the key.
        if (userActions.getVisibility() == VISIBLE) {
            hideUserActions();
            return true;
        }
        return false;
    }

    private void addUserView(final User user) {
        View view = button(user.getDisplayName(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserActions(user);
            }
        });
        userViews.put(user, view);
        users.addView(view);
    }

    private void showUserActions(final User user) {
        // Cleared first so tapping another user replaces the previous user's actions.
        userActions.removeAllViews();
        userActions.addView(button("Call", new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideUserActions();
                if (listener != null) {
                    // Mutual friends go to onFriendCall, all other users to onUserCall.
                    if (user.getFriendStatus() == User.FriendStatus.BOTH) {
                        listener.onFriendCall(user);
                    } else {
                        listener.onUserCall(user);
                    }
                }
            }
        }));
        // Chat is offered only when chat is enabled and the user has the CHAT capability;
        // otherwise the row holds just Call.
        if (TokTvConfig.chatEnabled && user.hasCapability(User.Capability.CHAT)) {
            userActions.addView(button("Chat", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideUserActions();
                    if (listener != null) {
                        listener.onUserChat(user);
                    }
                }
            }));
        }
        userActions.setVisibility(VISIBLE);
    }

    private void hideUserActions() {
        userActions.removeAllViews();
        userActions.setVisibility(GONE);
    }
}
