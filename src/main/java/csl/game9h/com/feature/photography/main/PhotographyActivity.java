/*
 * Builds the photography hub: a sliding-menu screen with four fixed tabs kept in step with a pager
 * of theme fragments, one fragment per match code. The view binder fills the tab strip and pager
 * before onCreate uses them. ThemePagerAdapter maps each position to a code passed to
 * PhotoThemeFragment. Listeners in both directions keep the selected tab and the current page
 * aligned.
 */
package csl.game9h.com.feature.photography.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.cymevio.csl.R;

import csl.game9h.com.feature.RuleDialog;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.utils.NetworkUtils;
import csl.game9h.com.widget.TabLayout;

public class PhotographyActivity extends SlidingMenuActivity {

    @Bind(R.id.tabLayout)
    TabLayout mTabLayout;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_photography;
    }

    @Override
    protected String getTitleText() {
        return "摄影专区";
    }

    @Override
    protected boolean shouldShowFloatingMenu() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the tvPhotography view as selected. It is looked up directly rather than through a
        // bound field.
        findViewById(R.id.tvPhotography).setSelected(true);

        addTextOption("规则", pair -> {
            // The rules dialog loads a web page, so it opens only when a network is available.
            // Otherwise a warning toast is shown.
            if(NetworkUtils.isNetworkAvailable(this)){
                RuleDialog.newInstance("随手拍规则","http://static.example/suishoupai/shootrule.html")
                        .show(getSupportFragmentManager(), "rule");
            }else{
                showToast(R.string.warn_message_check_network);
            }
        });

        // Tab order must match the positions in ThemePagerAdapter.getItem, since tab i selects
        // page i. Adding or reordering a tab needs the same change in the switch and in getCount.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.addTab(mTabLayout.newTab().setText("随手拍"));
        mTabLayout.addTab(mTabLayout.newTab().setText("专业组"));
        mTabLayout.addTab(mTabLayout.newTab().setText("业余组"));
        mTabLayout.addTab(mTabLayout.newTab().setText("老照片"));



        ThemePagerAdapter pagerAdapter = new ThemePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // The limit equals getCount, which is 4, so all pages stay alive off screen. Switching
        // tabs then does not destroy and reload a theme list.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // Page swipes update the selected tab. The tab listener below does the reverse.
        mViewPager.addOnPageChangeListener(
                new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Maps pager positions 0 to 3 to theme fragments by match code, building a new fragment on
     * each getItem call.
     */
    class ThemePagerAdapter extends FragmentStatePagerAdapter{

        public ThemePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            PhotoThemeFragment fragment;
            switch (position){
                case 0:
                    fragment = PhotoThemeFragment.newInstance("ssp");
                    break;
                case 1:
                    fragment = PhotoThemeFragment.newInstance("zyz");
                    break;
                case 2:
                    fragment = PhotoThemeFragment.newInstance("yyz");
                    break;
                case 3:
                    fragment = PhotoThemeFragment.newInstance("lzp");
                    break;
                // Reaching this means getCount and the switch disagree.
                default:
                    throw new IllegalArgumentException("illegal position:" + position);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 4;
        }
    }

}
