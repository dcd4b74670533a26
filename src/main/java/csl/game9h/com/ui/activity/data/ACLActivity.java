/*
 * Shows the Asian Champions League screen as two tabs over a pager, inside the sliding-menu base
 * screen. onCreate needs the base onCreate to have inflated the layout and bound the fields before
 * it can touch them. It then links tabs and pager both ways: swiping a page moves the tab
 * indicator through the page-change listener, and tapping a tab goes to ACLTabSelectListener,
 * which is given this activity.
 */
package csl.game9h.com.ui.activity.data;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.cymevio.csl.R;

import csl.game9h.com.adapter.matchdata.MatchACLAdapter;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.widget.TabLayout;

public class ACLActivity extends SlidingMenuActivity {


    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.match_vp)
    ViewPager viewPager;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_match;
    }

    @Override
    protected String getTitleText() {
        return "亚冠联赛";
    }

    @Override
    protected boolean isTabbed() {
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.tvChampionsLeague).setSelected(true);
        // Tabs are added in the adapter's page order, because the page-change listener selects
        // tabs by index.
        tabLayout.addTab(tabLayout.newTab().setText("赛程"));
        tabLayout.addTab(tabLayout.newTab().setText("射手榜"));
        // fixed tab mode
        tabLayout.setTabMode(1);

        viewPager.setAdapter(new MatchACLAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new ACLTabSelectListener(this));

    }

}
