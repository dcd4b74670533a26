/*
 * Supplies the pages of a swiped match-data pager, choosing between two fixed page sets by the
 * flag given at construction. With the flag set there are five pages (schedules, standings,
 * scorers, assists, cards); without it there are two (a standings-preparation page and scorers).
 * getCount and getItem read the same flag, so the count and the switch cases must be changed
 * together.
 */
package csl.game9h.com.adapter.matchdata;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import csl.game9h.com.feature.match.csl.matchchedules.MatchSchedulesFragment;
import csl.game9h.com.ui.fragment.matchdata.MatchAssistsFragment;
import csl.game9h.com.ui.fragment.matchdata.MatchCardFragment;
import csl.game9h.com.ui.fragment.matchdata.MatchScorerFragment;
import csl.game9h.com.ui.fragment.matchdata.MatchStandingsFragment;
import csl.game9h.com.ui.fragment.matchdata.MatchStandingsPrepareFragment;

public class MatchAdapter extends FragmentStatePagerAdapter {
    /**
     * Selects the page set; both getItem and getCount read it, so it fixes page count and page
     * order together.
     */
    boolean fullTabs;
    
    public MatchAdapter(FragmentManager fm, boolean fullTabs) {
        super(fm);
        this.fullTabs = fullTabs;
    }
    
    /**
     * Builds a new fragment on each call; a position with no case, such as 2 when fullTabs is
     * false, falls through to the null return.
     */
    @Override
    public Fragment getItem(int position) {
        if (fullTabs) {
            switch (position) {
                case 0:
                    return MatchSchedulesFragment.newInstance();
                case 1:
                    return MatchStandingsFragment.newInstance();
                case 2:
                    return MatchScorerFragment.newInstance();
                case 3:
                    return MatchAssistsFragment.newInstance();
                case 4:
                    return MatchCardFragment.newInstance();
            }
        } else {
            switch (position) {
                case 0:
                    return  MatchStandingsPrepareFragment.newInstance();
                case 1:
                    return MatchScorerFragment.newInstance();
            }
        }
        return null;
    }
    
    @Override
    public int getCount() {
        return fullTabs ? 5 : 2;
    }

}
