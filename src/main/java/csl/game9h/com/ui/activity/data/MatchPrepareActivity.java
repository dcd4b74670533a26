/*
 * Shows standings and top scorers as two tabs over a ViewPager whose MatchAdapter is configured by
 * the leagueID intent extra. onCreate reads the id, lets the parent build the layout, marks the
 * matching menu entry as selected, and then wires the tabs and pager to each other.
 */
package csl.game9h.com.ui.activity.data;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.cymevio.csl.R;

import csl.game9h.com.adapter.matchdata.MatchAdapter;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.widget.TabLayout;

public class MatchPrepareActivity extends SlidingMenuActivity {
    String leagueId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_match;
    }

    @Override
    protected String getActivityTitle() {
        return "预备队联赛";
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is read before super.onCreate, and setupTabs later compares it with "csl" to tell
        // MatchAdapter which mode to use.
        leagueId = getIntent().getStringExtra("leagueID");
        super.onCreate(savedInstanceState);
        findViewById(R.id.tvReserveLeague).setSelected(true);
        setupTabs();
    }

    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.match_vp)
    ViewPager viewPager;

    private void setupTabs() {
        tabLayout.setTabMode(1);
        tabLayout.addTab(tabLayout.newTab().setText("积分榜"));
        tabLayout.addTab(tabLayout.newTab().setText("射手榜"));

        MatchAdapter adapter = new MatchAdapter(getSupportFragmentManager(), leagueId.equals("csl"));
        viewPager.setAdapter(adapter);
        // Page swipes move the tab highlight, and tab taps go to MatchTabSelectedListener, so the
        // two controls stay in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // The limit equals the page count, so every page is kept alive once created instead of
        // being rebuilt on swipe.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        tabLayout.setOnTabSelectedListener(new MatchTabSelectedListener(this));
    }
}
