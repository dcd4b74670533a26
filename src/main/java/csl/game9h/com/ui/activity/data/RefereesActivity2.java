/*
 * Shows a two-tab referee screen. A ViewPager holds the supervision web page and the referee list
 * fragment, and the tab strip is linked to the pager. onCreate sets the toolbar background,
 * expands the data group of the side menu and makes the toolbar icon toggle the sliding menu. Back
 * returns to the calling activity when there is one.
 */
package csl.game9h.com.ui.activity.data;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.widget.TabLayout;

public class RefereesActivity2 extends SlidingMenuActivity {
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_csl_data;
    }

    @Override
    protected String getTitleText() {
        return "裁判信息";
    }

    @Override
    protected boolean shouldShowFloatingMenu() {
        return true;
    }

    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setBackgroundResource(R.drawable.img_bg_tool_bar2);
        menuCslData.expand();
        findViewById(R.id.tvReferee).setSelected(true);
        // Tapping the toolbar icon opens or closes the sliding menu.
        toolbarIcon.setOnClickListener(view -> slidingMenu.toggle());
        viewPager.setAdapter(new RefereesPagerAdapter(getSupportFragmentManager()));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
        });
    }

    @Override
    public void onBackPressed() {
        // getCallingActivity is non-null only when this activity was started with
        // startActivityForResult.
        ComponentName componentName = getCallingActivity();
        if (componentName != null) {
            Intent intent = new Intent();
            intent.setComponent(componentName);
            // REORDER_TO_FRONT brings an existing instance of the caller forward instead of
            // creating a new one. This activity is not finished here.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    private static class RefereesPagerAdapter extends FragmentPagerAdapter {

        /**
         * Page count and titles come from this array, so index 0 is the supervision tab and index
         * 1 is the list tab.
         */
        private final String[] titles = new String[]{"裁判监督", "裁判员"};

        RefereesPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the supervision page and any other position gives the referee list.
            // FragmentPagerAdapter calls this only when it has no fragment for that position yet.
            return position == 0 ? SuperviseFragment.newInstance() : InfoFragment.newInstance();
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
