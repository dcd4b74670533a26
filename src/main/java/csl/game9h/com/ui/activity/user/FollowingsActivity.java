/*
 * Shows three following categories, matches, clubs and people, as tabs over a view pager. onCreate
 * adds the tabs, gives the pager a FollowingsPagerAdapter and links the two both ways. Swiping the
 * pager updates the tab strip through the page-change listener, and tab selections go to
 * FollowingsTabSelectedListener.
 */
package csl.game9h.com.ui.activity.user;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.cymevio.csl.R;

import csl.game9h.com.adapter.FollowingsPagerAdapter;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.widget.TabLayout;

public class FollowingsActivity extends SlidingMenuActivity {

    @Bind(com.cymevio.csl.R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(com.cymevio.csl.R.id.viewPager)
    ViewPager viewPager;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_followings;
    }

    @Override
    protected String getToolbarTitle() {
        return "关注详情";
    }

    @Override
    protected boolean isSlidingMenuEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tabLayout.setTabMode(1);//配置标签模式
        // The page-change listener pairs pages and tabs by position, so the tab order has to
        // follow the adapter's page order.
        tabLayout.addTab(tabLayout.newTab().setTitle("关注球赛"));
        tabLayout.addTab(tabLayout.newTab().setTitle("关注俱乐部"));
        tabLayout.addTab(tabLayout.newTab().setTitle("关注的人"));
        FollowingsPagerAdapter mFollowingFragmentPagerAdapter = new FollowingsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mFollowingFragmentPagerAdapter);
        // The off-screen limit equals the adapter's page count, so every page is kept once created
        // instead of being rebuilt on each switch.
        viewPager.setOffscreenPageLimit(mFollowingFragmentPagerAdapter.getCount());
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new FollowingsTabSelectedListener(this));
    }
}
