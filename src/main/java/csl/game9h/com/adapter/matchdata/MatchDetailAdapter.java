/*
 * Supplies four fixed pages for a match-detail pager: events, lineup, statistics and analysis, in
 * that order. Each page is a new fragment built when the pager asks for its position.
 */
package csl.game9h.com.adapter.matchdata;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.ui.fragment.matchdata.DetailAnalysisFragment;
import csl.game9h.com.ui.fragment.matchdata.DetailEventFragment;
import csl.game9h.com.ui.fragment.matchdata.DetailLineFragment;
import csl.game9h.com.ui.fragment.matchdata.DetailStatFragment;

public class MatchDetailAdapter extends FragmentStatePagerAdapter {

    public MatchDetailAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The chosen fragment is held in a BaseFragment local; any position outside 0 to 3 leaves it
     * null. The 4 in getCount must match these four cases.
     */
    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = DetailEventFragment.newInstance();
                break;
            case 1:
                fragment = DetailLineFragment.newInstance();
                break;
            case 2:
                fragment = DetailStatFragment.newInstance();
                break;
            case 3:
                fragment = DetailAnalysisFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 4;
    }
}
