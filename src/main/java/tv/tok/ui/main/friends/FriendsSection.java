/*
 * Adds the friends list to the main screen as a tab. It supplies the tab's title and icon and
 * hands the activity one FriendsFragment built with the section. On selection it sets the host
 * title and asks the host to show the floating button. The button's image and click action are
 * then pointed at the add-friends screen. The button is passed in rather than owned, so it is set
 * up again on every selection instead of once in the constructor.
 */
package tv.tok.ui.main.friends;

import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.View;

import tv.tok.R;
import tv.tok.ui.addfriends.AddFriendsActivity;
import tv.tok.ui.main.MainActivity;
import tv.tok.util.ActivityLauncher;

/**
 * The "friends" tab: the friends list, and a floating action that adds friends.
 */
public class FriendsSection extends MainActivity.Section {

    /**
     * Built once with the section, so createFragment returns this same instance on every call.
     */
    private final FriendsFragment fragment = new FriendsFragment();
    private final FloatingActionButton fab;

    public FriendsSection(MainActivity activity, MainActivity.Host host, FloatingActionButton fab) {
        super(activity, host);
        this.fab = fab;
    }

    @Override
    public int getTitleRes() {
        return R.string.toktv_friends_tab_title;
    }

    @Override
    public int getIconRes() {
        return R.drawable.toktv_main_friends_tab_icon;
    }

    @Override
    public Fragment createFragment() {
        return fragment;
    }

    @Override
    public void onSelected() {
        host.setTitle(activity.getString(R.string.toktv_friends_tab_title));
        // The image and click listener are set only in the callback given to showFabThen, so the
        // host decides when they take effect.
        host.showFabThen(new Runnable() {
            @Override
            public void run() {
                fab.setImageResource(R.drawable.toktv_action_addfriend);
                fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityLauncher.startWithOrientation(activity, new Intent(activity, AddFriendsActivity.class));
                    }
                });
            }
        });
    }

    @Override
    public void onDeselected() {
    }

    /**
     * Nothing runs in the background for this section; start and stop exist because the
     * activity's onStart and onStop call them.
     */
    public void start() {
    }

    public void stop() {
    }

    /**
     * Returns true with no condition, as nothing in this section is pending.
     */
    public boolean isReady() {
        return true;
    }
}
