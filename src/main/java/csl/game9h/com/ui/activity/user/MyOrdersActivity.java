/*
 * Order list screen with a fixed row of five status tabs above a ViewPager whose pages come from
 * MyOrdersCategoryAdapter. Tabs and pages are linked both ways: a page-change listener moves the
 * tab indicator, and the tab-selected listener moves the pager. Callers go through start, whose
 * flag opens the second tab instead of the first. The base class's sliding menu and floating menu
 * are turned off here.
 */
package csl.game9h.com.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.cymevio.csl.R;

import csl.game9h.com.adapter.MyOrdersCategoryAdapter;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.widget.TabLayout;

/**
 * 我的订单
 */
public class MyOrdersActivity extends SlidingMenuActivity {

    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Boolean extra written by start and read in onCreate; when it is absent the value is false,
     * so the list opens on the first tab.
     */
    private static final String EXTRA_GO_UNPAY_TAB = "extra_go_unpay_tab";

    public static void start(Activity activity, boolean goUnpayTab) {
        Intent intent = new Intent(activity, MyOrdersActivity.class);
        intent.putExtra(EXTRA_GO_UNPAY_TAB, goUnpayTab);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_orders;
    }

    @Override
    protected String getTitleText() {
        return "我的订单";
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected boolean shouldShowFloatingMenu() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tabs are added in page order. The selected tab's position is passed to setCurrentItem,
        // so this order must match MyOrdersCategoryAdapter's pages.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText("全部"));
        tabLayout.addTab(tabLayout.newTab().setText("待支付"));
        tabLayout.addTab(tabLayout.newTab().setText("待发货"));
        tabLayout.addTab(tabLayout.newTab().setText("待收货"));
        tabLayout.addTab(tabLayout.newTab().setText("待评价"));
        // Moves the tab indicator as the user swipes between pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });

        MyOrdersCategoryAdapter adapter = new MyOrdersCategoryAdapter(getSupportFragmentManager());
        // An offscreen limit equal to the page count keeps every page alive, so switching tabs
        // does not recreate any page.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);

        if (getIntent().getBooleanExtra(EXTRA_GO_UNPAY_TAB, false)) {
            // Set after setAdapter, because the pager has no pages before that; index 1 is the
            // second tab.
            viewPager.setCurrentItem(1);
        }
    }

}
