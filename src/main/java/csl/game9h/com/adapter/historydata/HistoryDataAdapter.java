/*
 * Supplies the six history-data tabs of a ViewPager, with getItem building a new fragment for each
 * position; FragmentStatePagerAdapter may drop pages and later call getItem again to recreate
 * them.
 */
package csl.game9h.com.adapter.historydata;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import csl.game9h.com.ui.fragment.historydata.AwardsWebFragment;
import csl.game9h.com.ui.fragment.historydata.CardsFragment;
import csl.game9h.com.ui.fragment.historydata.HistoryDataBaseFragment;
import csl.game9h.com.ui.fragment.historydata.LeagueTableFragment;
import csl.game9h.com.ui.fragment.historydata.PlayerListFragment;
import csl.game9h.com.ui.fragment.historydata.PromotionRelegationFragment;

public class HistoryDataAdapter extends FragmentStatePagerAdapter {

    public HistoryDataAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Has to agree with getItem, where positions 0 to 5 each map to one fragment.
        return 6;
    }

    @Override
    public Fragment getItem(int position) {
        HistoryDataBaseFragment fragment = null;
        // Positions 1 and 2 both use PlayerListFragment, told apart only by the boolean; any
        // position outside 0 to 5 returns null.
        switch (position) {
            case 0:
                fragment = LeagueTableFragment.newInstance();
                break;
            case 1:
                fragment = PlayerListFragment.newInstance(true);
                break;
            case 2:
                fragment = PlayerListFragment.newInstance(false);
                break;
            case 3:
                fragment = CardsFragment.newInstance();
                break;
            case 4:
                fragment = PromotionRelegationFragment.newInstance();
                break;
            case 5:
                fragment = AwardsWebFragment.newInstance();
                break;
        }
        return fragment;
    }
}
