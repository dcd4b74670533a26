/*
 * Supplies the four pages of a club's detail screen to a ViewPager: news, schedule, players and
 * club data, each built from fields of the one Club given at construction.
 * FragmentStatePagerAdapter calls getItem whenever a page has to be created, so each call returns
 * a new fragment instance.
 */
package csl.game9h.com.adapter.clubdata;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import csl.game9h.com.feature.club.clubnews.ClubNewsFragment;
import csl.game9h.com.feature.club.schedule.ClubScheduleFragment;
import csl.game9h.com.model.club.Club;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.ui.fragment.clubdata.ClubDataFragment;
import csl.game9h.com.ui.fragment.clubdata.ClubPlayersFragment;

public class ClubDetailPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Read on every getItem call, so it must be non-null before the pager first asks for a page.
     */
    private Club club;

    public ClubDetailPagerAdapter(FragmentManager fm, Club club) {
        super(fm);
        this.club = club;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        // Positions outside 0 to 3 match no case and return null; getCount keeps the pager inside
        // that range.
        switch (position) {
            case 0:
                fragment = ClubNewsFragment.newInstance(club.clubId);
                break;
            case 1:
                fragment = ClubScheduleFragment.newInstance(club.clubId);
                break;
            case 2:
                fragment = ClubPlayersFragment.newInstance(club.clubId, club.bgPlayerImage);
                break;
            case 3:
                fragment = ClubDataFragment.newInstance(club.introUrl);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must equal the number of cases handled in getItem.
        return 4;
    }

}
