/*
 * Feeds the news home's pager four tab fragments, creating a new one whenever the pager asks for a
 * position; as a FragmentStatePagerAdapter it may destroy fragments that leave the window and ask
 * for them again.
 */
package csl.game9h.com.feature.news.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import csl.game9h.com.feature.news.officialnotice.OfficialNoticeFragment;
import csl.game9h.com.feature.news.professionalcomment.ProfessionalCommentFragment;
import csl.game9h.com.ui.fragment.newsdata.NewsMatchFragment;
import csl.game9h.com.ui.fragment.newsdata.NewsVideosFragment;

/**
 * The four news tabs: match news (section 101), official notices (102), videos (103) and
 * professional comments (104).
 */
class NewsPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Order must match the cases in getItem; getCount uses this length, and any position past 2
     * falls to the default case, so an extra title without a case shows another
     * ProfessionalCommentFragment.
     */
    private static final String[] TITLES = {"赛事新闻", "官方公告", "精彩视频", "专家评球"};

    NewsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return NewsMatchFragment.newInstance();
            case 1:
                return OfficialNoticeFragment.newInstance();
            case 2:
                return NewsVideosFragment.newInstance(0);
            default:
                return ProfessionalCommentFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
