/*
 * Builds the reserve league screen by giving the base match activity a title and a three-page
 * adapter. The pages are the schedule, the standings and the top scorers, and the last two are
 * loaded for the league key "csl-p". onCreate then selects this league's entry, tvReserveLeague,
 * in the layout.
 */
package csl.game9h.com.feature.match.crl.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.cymevio.csl.R;

import csl.game9h.com.feature.csldata.scorerank.ScoreRankFragment;
import csl.game9h.com.feature.match.BaseMatchActivity;
import csl.game9h.com.feature.match.crl.schedule.CrlScheduleFragment;
import csl.game9h.com.feature.match.csl.main.ShooterRankFragment;
import csl.game9h.com.widget.TabLayout;

/**
 * 预备联赛
 */
public class CslReserveActivity extends BaseMatchActivity {

    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;

    @Override
    public PagerAdapter createPagerAdapter() {
        return new CslReservePagerAdapter(getSupportFragmentManager());
    }

    @Override
    protected String getTitleText() {
        return "预备队联赛";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This relies on super.onCreate having set a layout that contains tvReserveLeague;
        // otherwise findViewById returns null.
        findViewById(R.id.tvReserveLeague).setSelected(true);
    }

    private class CslReservePagerAdapter extends FragmentPagerAdapter {

        /**
         * The number of titles sets getCount, so a title added without a matching branch in
         * getItem would show a blank Fragment.
         */
        private final String[] titles = new String[]{"赛程", "积分榜", "射手榜"};

        CslReservePagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0, 1 and 2 give the schedule, the standings and the scorer list, and any
            // other position falls through to an empty Fragment.
            return position == 0 ? CrlScheduleFragment.newInstance() :
                    position == 1 ? ScoreRankFragment.newLeagueInstance("csl-p") :
                            position == 2 ? ShooterRankFragment.newInstance("csl-p") : new Fragment();
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }


}
