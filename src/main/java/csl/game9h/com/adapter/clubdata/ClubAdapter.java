/*
 * Supplies a three-page pager, building a new fragment for each page it is asked for: news at
 * position 0, players at 1 and data at 2.
 */
package csl.game9h.com.adapter.clubdata;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.ui.fragment.clubdata.ClubDataFragment;
import csl.game9h.com.ui.fragment.clubdata.ClubNewsFragment;
import csl.game9h.com.ui.fragment.clubdata.ClubPlayerFragment;

public class ClubAdapter extends FragmentStatePagerAdapter {

    public ClubAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        // Positions outside 0 to 2 leave the fragment null, so getCount must stay at 3.
        switch (position) {
            case 0:
                fragment = ClubNewsFragment.newInstance();
                break;
            case 1:
                fragment = ClubPlayerFragment.newInstance();
                break;
            case 2:
                fragment = ClubDataFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

}
