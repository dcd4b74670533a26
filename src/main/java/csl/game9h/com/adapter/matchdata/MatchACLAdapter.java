/*
 * Supplies a two-page pager: page 0 is a MatchACLFragment and page 1 a MatchACLScorerFragment.
 * FragmentStatePagerAdapter calls getItem whenever it needs a page and may discard pages that
 * leave the screen, so each call builds a new fragment through newInstance.
 */
package csl.game9h.com.adapter.matchdata;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.ui.fragment.matchdata.MatchACLFragment;
import csl.game9h.com.ui.fragment.matchdata.MatchACLScorerFragment;

public class MatchACLAdapter extends FragmentStatePagerAdapter {

    public MatchACLAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;

        switch (position) {

            case 0:
                fragment = MatchACLFragment.newInstance();
                break;
            case 1:
                fragment = MatchACLScorerFragment.newInstance();
                break;
            default:
                break;
        }
        return fragment;
    }

}
