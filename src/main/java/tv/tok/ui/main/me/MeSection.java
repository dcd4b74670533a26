/*
 * Me tab section that builds one MeFragment up front, wired to the shared Host and FAB, and hands
 * that same instance to the pager. Selection sets the toolbar title and shows the fragment,
 * deselection hides it, and start and stop do nothing.
 */
package tv.tok.ui.main.me;

import android.annotation.SuppressLint;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;

import tv.tok.R;
import tv.tok.ui.main.MainActivity;

public class MeSection extends MainActivity.Section {
    private MeFragment fragment;

    @SuppressLint("ValidFragment")
    public MeSection(MainActivity activity, MainActivity.Host host, FloatingActionButton fab) {
        super(activity, host);
        fragment = new MeFragment();
        fragment.setHost(host);
        fragment.setFab(fab);
    }

    @Override
    public int getTitleRes() {
        return R.string.toktv_me;
    }

    @Override
    public int getIconRes() {
        return R.drawable.toktv_me;
    }

    public void start() {
    }

    public void stop() {
    }

    @Override
    public Fragment createFragment() {
        return fragment;
    }

    @Override
    public void onSelected() {
        host.setTitle(activity.getString(R.string.toktv_me));
        fragment.show();
    }

    @Override
    public void onDeselected() {
        fragment.hide();
    }

    public boolean isReady() {
        // Counts as ready when there is no fragment; MainActivity's back handler needs this to be
        // true before it finishes the activity.
        return fragment == null || fragment.isReady();
    }
}
