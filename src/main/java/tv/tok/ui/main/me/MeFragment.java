/*
 * Shows the signed-in account's avatar, display name and email in a vertical layout built in code.
 * It registers with UserSession in onStart and unregisters in onStop, so account changes update
 * the views only while the fragment is started. Both account callbacks change the views only after
 * onCreateView has created them. The host and floating button arrive through setters, and show
 * hides the button when the page becomes the visible tab while resumed.
 */
package tv.tok.ui.main.me;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.tok.account.UserSession;
import tv.tok.ui.main.MainActivity;
import tv.tok.user.User;
import tv.tok.view.AvatarView;

/**
 * The "me" page: the signed-in user's picture and names.
 */
public class MeFragment extends Fragment implements UserSession.AccountListener {

    private MainActivity.Host host;
    private FloatingActionButton fab;
    private AvatarView avatar;
    private TextView name;
    private TextView email;

    public void setHost(MainActivity.Host host) {
        this.host = host;
    }

    public void setFab(FloatingActionButton fab) {
        this.fab = fab;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // 96 dp turned into pixels and rounded. For example, a density of 2.625 gives a 252 by 252
        // px avatar.
        int size = Math.round(96 * getResources().getDisplayMetrics().density);
        avatar = new AvatarView(getContext());
        root.addView(avatar, new LinearLayout.LayoutParams(size, size));
        name = new TextView(getContext());
        root.addView(name);
        email = new TextView(getContext());
        root.addView(email);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the removal in onStop, so the session calls this fragment only between start
        // and stop.
        UserSession.addAccountListener(this, true);
    }

    @Override
    public void onStop() {
        super.onStop();
        UserSession.removeAccountListener(this);
    }

    @Override
    public void onAccountChanged(User user) {
        // avatar is assigned only in onCreateView, so a callback before the view exists does
        // nothing; name and email are created with it.
        if (avatar != null) {
            avatar.setUser(user);
            name.setText(user.getDisplayName());
            // A user with no email shows blank text.
            email.setText(user.getEmail() != null ? user.getEmail() : "");
        }
    }

    @Override
    public void onAccountLoggedOut() {
        if (avatar != null) {
            // On logout all three views are cleared rather than left showing the previous account.
            avatar.setUser(null);
            name.setText("");
            email.setText("");
        }
    }

    /**
     * The page became the visible tab: it has no floating action.
     */
    public void show() {
        // Does nothing with no host or while not resumed, and passes no follow-up callback to
        // hideFabThen.
        if (host != null && isResumed()) {
            host.hideFabThen(null);
        }
    }

    public void hide() {
    }

    /**
     * The page has no work in progress, so the screen may close at any time.
     */
    public boolean isReady() {
        return true;
    }
}
