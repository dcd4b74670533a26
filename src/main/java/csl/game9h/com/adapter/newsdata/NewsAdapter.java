/*
 * Supplies four pager pages: match news, notices, and two NewsVideosFragment pages built with the
 * arguments 0 and 1. getItem makes a new fragment on each call. The FragmentStatePagerAdapter base
 * decides when to call it and keeps saved state for the pages it removes.
 */
package csl.game9h.com.adapter.newsdata;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.ui.fragment.newsdata.NewsMatchFragment;
import csl.game9h.com.ui.fragment.newsdata.NewsNoticesFragment;
import csl.game9h.com.ui.fragment.newsdata.NewsVideosFragment;

public class NewsAdapter extends FragmentStatePagerAdapter {

    public NewsAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                //赛事新闻
                fragment = NewsMatchFragment.newInstance();
                break;
            case 1:
                //通知公告
                fragment = NewsNoticesFragment.newInstance();
                break;
            case 2:
                fragment = NewsVideosFragment.newInstance(0);
                break;
            case 3:
                fragment = NewsVideosFragment.newInstance(1);
                break;
            // Positions outside 0 to 3 return null, and getCount keeps the pager inside that
            // range, so both must change together.
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 4;
    }
}
