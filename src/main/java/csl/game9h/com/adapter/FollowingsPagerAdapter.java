/*
 * Supplies the three pages of a followings pager: matches at position 0, clubs at 1 and users at
 * 2. FragmentStatePagerAdapter calls getItem only when a page needs a fresh fragment, and getCount
 * bounds the positions it asks for.
 */
package csl.game9h.com.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.ui.fragment.user.FollowingClubsFragment;
import csl.game9h.com.ui.fragment.user.FollowingMatchesFragment;
import csl.game9h.com.ui.fragment.user.FollowingUsersFragment;

/**
 * 关注列表
 */
public class FollowingsPagerAdapter extends FragmentStatePagerAdapter {

    public FollowingsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;
        // Each call builds a new fragment through newInstance, and the case order fixes which tab
        // shows which list.
        switch (position) {
            case 0:
                fragment = FollowingMatchesFragment.newInstance();
                break;
            case 1:
                fragment = FollowingClubsFragment.newInstance();
                break;
            case 2:
                fragment = FollowingUsersFragment.newInstance();
                break;
            default:
                // Reached only for a position outside 0 to 2, such as position 3 when the count is
                // 3.
                throw new IllegalArgumentException("position:" + position + ",count:" + getCount());
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
